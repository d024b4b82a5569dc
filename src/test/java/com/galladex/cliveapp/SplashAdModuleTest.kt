package com.galladex.cliveapp

import android.widget.FrameLayout
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.Rn
import com.galladex.cliveapp.support.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashAdModuleTest {
    @get:Rule
    val process = AppProcess()

    @Test
    fun splashAdShowsOverTheMainPageAndResolvesEveryCallerWhenItCloses() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        val module = Rn.module<SplashAdModule>("SplashAD")
        val first = Rn.TestPromise().also { module.loadAndShowSplash(it) }

        // The ad is counted as shown once its container holds at least one child view.
        AppProcess.waitUntil {
            val splash = main.supportFragmentManager.findFragmentByTag("splash") as GMSplashFragment?
            (splash?.view?.findViewById<FrameLayout>(R.id.fl_container)?.childCount ?: 0) > 0
        }
        val second = Rn.TestPromise().also { module.loadAndShowSplash(it) }
        // The first call stays unsettled while the ad is on screen; the second call joins it.
        assertNull(first.value)

        // Allows 8000 ms for the ad to close on its own; settled counts resolve and reject calls.
        AppProcess.waitUntil(8000) { first.settled > 0 }
        assertEquals("completed", first.value)
        assertEquals("completed", second.value)
        assertNull(main.supportFragmentManager.findFragmentByTag("splash"))
        AppProcess.waitUntil {
            val scenes = TestServer.reports().filter { it["event"].asJsonObject["key"].asString == "clive-ad-android" }
                .map { it["event"].asJsonObject["attr"].asJsonObject["scenes"].asString }
            // containsAll ignores order and extra scenes, so each of the three stages only has to
            // be reported once.
            scenes.containsAll(listOf("请求", "请求成功", "展示成功"))
        }
    }

    @Test
    fun withoutAScreenInFrontItResolvesAtOnce() {
        val main = AppFlow.agreeAndOpenMainPage()
        // After pause and stop, no activity is in front.
        main.pause().stop()
        val promise = Rn.TestPromise().also { Rn.module<SplashAdModule>("SplashAD").loadAndShowSplash(it) }
        assertEquals("completed", promise.value)
    }
}
