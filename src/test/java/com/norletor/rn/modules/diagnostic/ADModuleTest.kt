/*
 * Tests ADModule, reached as NativeAD through Rn, on two fronts. getAdIdentification is read
 * through identification(), which waits until the test promise settles. It must report status
 * "unknown" and an empty oaid when no maker service answers, and "authorized" with the provider's
 * value when a Meizu content provider is registered. loadNativeAd must post exactly one parsed
 * ADEvent on the event bus for a known ad type and a non-empty code, and nothing while the main
 * page is not yet resumed.
 */
package com.norletor.rn.modules.diagnostic

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.R
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.Rn
import com.norletor.ads.pangle.data.ADLoadData
import com.norletor.ads.pangle.data.ADType
import com.norletor.ads.pangle.model.ADEvent
import com.norletor.libs.common.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ADModuleTest {
    @get:Rule
    val process = AppProcess()

    /** Whoever loads ads listens for ADEvent. */
    class AdLoads {
        // A copy-on-write list, so the test can read events even if the bus delivers them on
        // another thread.
        val events = CopyOnWriteArrayList<ADEvent>()

        @Subscribe
        fun onADEvent(event: ADEvent) {
            events.add(event)
        }
    }

    /** The OAID service of a Meizu device. */
    class MeizuOaidProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query answers one row: value "meizu-0001", code 0, expired 0; the test expects
         * that value back as the oaid.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("value", "code", "expired")).apply { addRow(arrayOf<Any>("meizu-0001", 0, 0L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun identification(): ReadableMap {
        val promise = Rn.TestPromise()
        Rn.module<ADModule>("NativeAD").getAdIdentification(promise)
        // getAdIdentification answers asynchronously, so the promise is polled until it has
        // settled at least once.
        AppProcess.waitUntil { promise.settled > 0 }
        return promise.value as ReadableMap
    }

    @Test
    fun adIdentificationIsUnknownWithoutAMakerService() {
        AppFlow.agreeAndOpenMainPage()
        val answer = identification()
        assertEquals("unknown", answer.getString("status"))
        assertEquals("", answer.getString("oaid"))
    }

    @Test
    fun adIdentificationComesFromTheMakersService() {
        // With the manufacturer set to Meizu, the test expects the oaid to come from the provider
        // registered at this authority.
        ShadowBuild.setManufacturer("Meizu")
        val authority = "com.meizu.flyme.openidsdk"
        val provider = ProviderInfo().apply {
            this.authority = authority
            packageName = authority
            name = MeizuOaidProvider::class.java.name
        }
        // The provider is made known to the package manager and then created, so a lookup by this
        // authority finds a running instance.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addOrUpdateProvider(provider)
        Robolectric.buildContentProvider(MeizuOaidProvider::class.java).create(provider)
        AppFlow.agreeAndOpenMainPage()
        val answer = identification()
        assertEquals("authorized", answer.getString("status"))
        assertEquals("meizu-0001", answer.getString("oaid"))
    }

    @Test
    fun adIdentificationIsUnknownWhenTheMakersServiceNeverConnects() {
        // No service is registered for ZTE here, so the lookup never connects and the answer stays
        // unknown.
        ShadowBuild.setManufacturer("ZTE")
        AppFlow.agreeAndOpenMainPage()
        val answer = identification()
        assertEquals("unknown", answer.getString("status"))
        assertEquals("", answer.getString("oaid"))
    }

    @Test
    fun loadNativeAdPostsTheParsedRequestOnly() {
        AppFlow.agreeAndOpenMainPage()
        val loads = AdLoads().also { EventBusUtils.register(it) }
        val module = Rn.module<ADModule>("NativeAD")
        // The request's own parameters sit under the "params" key; only that inner map appears in
        // ADLoadData.
        val params = JavaOnlyMap.of("params", JavaOnlyMap.of("width", 300, "scene", "home"))

        module.loadNativeAd("code-1", "NativeRender", params)
        // Of these three calls only the first posts: "Unknown" is not an ADType, and an empty code
        // is refused.
        module.loadNativeAd("code-1", "Unknown", params)
        module.loadNativeAd("", "NativeRender", params)
        assertEquals(
            listOf(ADLoadData("code-1", ADType.NativeRender, mapOf("width" to 300, "scene" to "home"))),
            loads.events.map { it.adLoadData }
        )
    }

    @Test
    fun loadNativeAdBeforeReactIsReadyPostsNothing() {
        val splash = AppFlow.launchSplash()
        AppFlow.tap(AppFlow.consentDialog(splash.get())!!, R.id.btnAgree)
        // Started but not resumed, so React is not ready when loadNativeAd runs.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).create().start()
        val loads = AdLoads().also { EventBusUtils.register(it) }

        Rn.module<ADModule>("NativeAD").loadNativeAd("code-1", "NativeRender", JavaOnlyMap())
        assertTrue(loads.events.isEmpty())
    }
}
