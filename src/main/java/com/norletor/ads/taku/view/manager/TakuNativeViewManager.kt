/*
 * Exposes SelfRenderView to React Native as the "TakuNativeView" component and creates one view
 * per instance. A JS config map passed through the loadNativeRenderView prop sets the view's
 * requestId and sizes, then starts a load. The manager declares a bubbling onAdLoaded event so JS
 * can listen for it.
 */
package com.norletor.ads.taku.view.manager

import android.util.Log
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.norletor.ads.taku.view.SelfRenderView

class TakuNativeViewManager : SimpleViewManager<SelfRenderView>() {
  override fun getName(): String {
    return "TakuNativeView"
  }

  override fun createViewInstance(context: ThemedReactContext): SelfRenderView {
    return SelfRenderView(context); //结构渲染
  }

  /**
   * 导出事件
   */
  override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
    // Registers onAdLoaded as a bubbling event, so JS receives it under the prop name onAdLoaded.
    return mapOf(
      "onAdLoaded" to
      mapOf(
        "phasedRegistrationNames" to
        mapOf("bubbled" to "onAdLoaded")
      )
    )
  }

  @ReactProp(name = "loadNativeRenderView")
  fun loadNativeRenderView(
    view: SelfRenderView,
    config: ReadableMap?
  ) {
    Log.d(name, "loadNativeRenderView1: $config")

    // A null config, such as when the prop is cleared, leaves the view untouched.
    if (config != null) {
      Log.d(name, "loadNativeRenderView2: $config")
      // A null requestId is skipped, so any earlier id stays on the view.
      if (config.hasKey("requestId") && !config.isNull("requestId")) {
        val requestId = config.getString("requestId");
        requestId?.let {
          view.setRequestId(it)
        }
      }
      // A missing or non-number size skips the setter, so a string such as "300" is ignored.
      if (config.hasKey("expressViewWidth") && config.getType("expressViewWidth") == ReadableType.Number) {
        view.setExpressViewWidth(config.getInt("expressViewWidth"));
      }
      if (config.hasKey("expressViewHeight") && config.getType("expressViewHeight") == ReadableType.Number) {
        view.setExpressViewHeight(config.getInt("expressViewHeight"));
      }
      // Loads only when codeId is non-null, after requestId and sizes are set on the view, with
      // the sizes the view holds.
      config.getString("codeId")?.let {
        view.loadAd(view.expressViewWidth,view.expressViewHeight,it);
      };
    }
  }
}
