/*
 * Mounts SelfRenderView through the TakuNativeView view manager with a loadNativeRenderView prop,
 * then checks what reaches the front end and the server. A load emits one ADPlayEvent carrying the
 * requestId and the ad material as JSON text, plus a receiveEvent onAdLoaded for the view's tag.
 * An empty codeId makes the load fail. The NativeAD module finds a view by requestId to click or
 * remove it, and clicks are reported to TestServer with their placement id. The loaded NativeAd is
 * read from the view's private mNativeAd field to see when it is destroyed.
 */
package com.norletor.ads.taku.view

import android.widget.ImageView
import android.widget.TextView
import com.anythink.nativead.api.NativeAd
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.Rn
import com.galladex.cliveapp.support.TestServer
import com.google.gson.JsonParser
import com.norletor.ads.R
import com.norletor.rn.modules.diagnostic.ADModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TakuNativeViewTest {
    @get:Rule
    val process = AppProcess()

    /**
     * Each call takes its own view tag and passes the ids with a 320 × 180 size.
     */
    private fun mount(main: MainActivity, tag: Int, requestId: String, codeId: String): SelfRenderView =
        Rn.mount(main, "TakuNativeView", tag, JavaOnlyMap.of(
            "loadNativeRenderView",
            JavaOnlyMap.of("requestId", requestId, "codeId", codeId, "expressViewWidth", 320, "expressViewHeight", 180)
        ))

    /**
     * Returns null until the ad has loaded, so the tests wait on it before acting.
     */
    private fun ad(view: SelfRenderView): NativeAd? =
        SelfRenderView::class.java.getDeclaredField("mNativeAd").apply { isAccessible = true }.get(view) as NativeAd?

    private fun plays(): List<ReadableMap> = Rn.emitted("ADPlayEvent").map { it.payload() as ReadableMap }

    /**
     * Keeps the ad_id of each report whose scenes value is the click scene. Attributes without
     * scenes become null through the safe call and are dropped.
     */
    private fun clickedPlacements(): List<String> = TestServer.reports()
        .map { it["event"].asJsonObject["attr"].asJsonObject }
        .filter { it["scenes"]?.asString == "点击" }
        .map { it["ad_id"].asString }

    @Test
    fun nativeViewRendersAnAdAndTellsTheFrontEnd() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        val view = mount(main, 11, "req-1", "placement-1")
        AppProcess.waitUntil { plays().isNotEmpty() }

        val play = plays().single()
        assertEquals("NativeRender", play.getString("type"))
        assertTrue(play.getBoolean("result"))
        assertEquals("req-1", play.getMap("data")!!.getString("requestId"))
        // message is JSON text. Its requestId repeats the prop, and its title ends with the
        // codeId.
        val material = JsonParser.parseString(play.getMap("data")!!.getString("message")).asJsonObject
        assertEquals("req-1", material["requestId"].asString)
        assertEquals("示例广告 placement-1", material["title"].asString)

        // single() fails unless exactly one receiveEvent went out. Its first two arguments are the
        // view tag 11 and the event name.
        val loaded = Rn.context().emitted.single { it.method == "receiveEvent" }
        assertEquals(listOf<Any>(11, "onAdLoaded"), loaded.args.take(2))
        assertEquals("示例广告 placement-1", (loaded.payload() as ReadableMap).getString("title"))
        assertEquals("示例广告 placement-1", view.findViewById<TextView>(R.id.native_ad_title).text.toString())
    }

    @Test
    fun failingAdSourceSendsItsFailure() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        // An empty codeId makes the ad source fail. The play event's message then begins with
        // onAdSourceLoadFail.
        mount(main, 12, "req-9", "")
        AppProcess.waitUntil { plays().isNotEmpty() }

        val play = plays().single()
        assertFalse(play.getBoolean("result"))
        assertEquals("req-9", play.getMap("data")!!.getString("requestId"))
        assertTrue(play.getMap("data")!!.getString("message")!!.startsWith("onAdSourceLoadFail"))
        // The view still sends its onAdLoaded event on failure, with result false.
        val failure = Rn.last("onAdLoaded")!!
        assertFalse(failure.getBoolean("result"))
    }

    @Test
    fun clickAndRemoveReachOnlyTheViewWithThatRequestId() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        val first = mount(main, 21, "req-1", "placement-1")
        val second = mount(main, 22, "req-2", "placement-2")
        // Both ads must load first, so each requestId lookup below finds a view that holds an ad.
        AppProcess.waitUntil { ad(first) != null && ad(second) != null }
        val module = Rn.module<ADModule>("NativeAD")

        module.clickNativeRenderView("req-1")
        AppProcess.waitUntil { clickedPlacements().isNotEmpty() }
        // Only placement-1 is reported, so the click reached the req-1 view alone.
        assertEquals(listOf("placement-1"), clickedPlacements())

        // The ad is held before removal so its destroyed state can still be read afterwards.
        val removed = ad(second)!!
        module.removeNativeRenderView("req-2")
        AppProcess.waitUntil { true }
        assertTrue(removed.isDestroyed)
        assertFalse(ad(first)!!.isDestroyed)
    }

    @Test
    fun closeButtonReleasesTheAd() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        val view = mount(main, 31, "req-1", "placement-1")
        AppProcess.waitUntil { ad(view) != null }

        val shown = ad(view)!!
        view.findViewById<ImageView>(R.id.native_ad_close).performClick()
        // Destruction happens inside the click itself; no wait is needed.
        assertTrue(shown.isDestroyed)
    }

    @Test
    fun aSizeLeftOutOfTheConfigLoadsWithTheSizeTheViewHolds() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        // The prop gives only a width; expressViewHeight is left out.
        Rn.mount<SelfRenderView>(main, "TakuNativeView", 41, JavaOnlyMap.of(
            "loadNativeRenderView", JavaOnlyMap.of("requestId", "req-4", "codeId", "placement-4", "expressViewWidth", 320)
        ))
        AppProcess.waitUntil { plays().isNotEmpty() }

        val material = JsonParser.parseString(plays().single().getMap("data")!!.getString("message")).asJsonObject
        // The width 320 comes from the config. The missing height is taken from the view, which
        // reports 0 here.
        assertEquals(320, material["mainImageWidth"].asInt)
        assertEquals(0, material["mainImageHeight"].asInt)
    }
}
