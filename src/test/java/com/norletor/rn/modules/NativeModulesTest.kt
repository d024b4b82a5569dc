/*
 * Drives the app's React Native modules under Robolectric through the Rn, AppFlow and AppProcess
 * helpers. One test checks that the callback and promise modules answer with echoed text plus a
 * timestamp. Another sends a message while the main page is not yet resumed and checks that it is
 * emitted only on resume, ahead of later messages. The third checks CommonModule's toasts, log
 * levels, package name and channel.
 */
package com.norletor.rn.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.R
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.Rn
import com.norletor.libs.common.util.Path
import com.norletor.rn.modules.common.CommonModule
import com.norletor.rn.modules.diagnostic.CallbackModule
import com.norletor.rn.modules.diagnostic.PromisesModule
import com.norletor.rn.modules.diagnostic.SendToReactModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NativeModulesTest {
    @get:Rule
    val process = AppProcess()

    /**
     * Matches the time value both modules return: two groups of six digits joined by an
     * underscore.
     */
    private val time = Regex("\\d{6}_\\d{6}")

    @Test
    fun callbackAndPromiseAnswerWithOutputAndTime() {
        AppFlow.agreeAndOpenMainPage()
        var answer: List<Any?> = emptyList()
        Rn.module<CallbackModule>("NativeCallback")
            .callback("ping", Callback { answer = it.toList() }, Callback { answer = listOf("error") })
        assertEquals("I'm output from ping", answer[0])
        assertTrue(answer[1].toString(), time.matches(answer[1].toString()))

        val promise = Rn.TestPromise()
        Rn.module<PromisesModule>("NativePromises").doSomethingAsync("pong", promise)
        val result = promise.value as ReadableMap
        assertEquals("I'm output from pong", result.getString("output"))
        assertTrue(time.matches(result.getString("time")!!))
    }

    @Test
    fun messageSentBeforeReactIsReadyArrivesWhenTheMainPageResumes() {
        val splash = AppFlow.launchSplash()
        AppFlow.tap(AppFlow.consentDialog(splash.get())!!, R.id.btnAgree)
        // The main page is created and started but not resumed, so the message below is sent while
        // it is still waiting.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).create().start()

        Rn.module<SendToReactModule>("NativeSendToReact").sendToReact("early")
        assertTrue(Rn.emitted("DiagnosticEvent").isEmpty())
        main.resume()
        assertEquals("early", Rn.last("DiagnosticEvent")!!.getString("message"))

        Rn.module<SendToReactModule>("NativeSendToReact").sendToReact("now")
        // Both messages are checked in emission order, with the held one first.
        assertEquals(listOf("early", "now"), Rn.emitted("DiagnosticEvent").map { (it.payload() as ReadableMap).getString("message") })
    }

    @Test
    fun commonModuleToastsLogsAndNamesTheApp() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        val common = Rn.module<CommonModule>("NativeCommon")

        common.toast("已保存")
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
        // A null text shows an empty toast rather than failing.
        common.toast(null)
        assertEquals("", ShadowToast.getTextOfLatestToast())

        common.logI("info line")
        common.logD("debug line")
        common.logW("warn line")
        common.logE("error line")
        common.logF("fatal line")
        common.logRaw("raw line")
        // Every file in the log folder under the inner log path is read and joined, so each
        // level's line is found in whichever file it went to.
        val log = File(Path.logPathInner(main), "log").listFiles()!!.joinToString("") { it.readText() }
        // logRaw is expected under level D, the same as logD.
        for ((level, text) in listOf("I" to "info", "D" to "debug", "W" to "warn", "E" to "error", "F" to "fatal", "D" to "raw")) {
            assertTrue(log, Regex("\\[$level]\\[[^]]+]\\[frontend] $text line").containsMatchIn(log))
        }

        val name = Rn.TestPromise().also { common.packageName(it) }
        assertEquals("com.galladex.cliveapp", name.value)
        val channel = Rn.TestPromise().also { common.getChannel(it) }
        assertEquals("common", channel.value)
    }
}
