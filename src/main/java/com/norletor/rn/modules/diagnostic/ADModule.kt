/*
 * Bridges ad calls from JavaScript to the injected ADInterface as the NativeAD module.
 * getAdIdentification asks LiteOAIDHelper for the device OAID and resolves a map of status and
 * oaid. The three view methods drop a call when its id is empty or ReactContextProvider reports
 * React not ready. Otherwise they post the call to the UI queue thread, so the interface runs
 * there.
 */
package com.norletor.rn.modules.diagnostic

import android.text.TextUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.modules.AndroidModulePrefix
import com.norletor.rn.oaid.LiteOAIDHelper
import java.util.HashMap

class ADModule(private val reactContext: ReactApplicationContext, private val adInterface: ADInterface) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "${AndroidModulePrefix}AD"
    }

    override fun getConstants(): MutableMap<String, Any> {
        return HashMap()
    }

    var OAIDInitialized: Boolean = false

    @ReactMethod
    fun getAdIdentification(promise: Promise?) {
        // The result arrives through a callback; a null oaid or "" gives status "unknown", any
        // other value gives "authorized", and the raw oaid is returned alongside.
        LiteOAIDHelper.getAppOAID(reactContext) { oaid: String? ->
            val status = if (TextUtils.isEmpty(oaid)) "unknown" else "authorized"
            // When JavaScript passes no promise, the OAID is fetched but the result is discarded.
            promise?.run {
                val map = Arguments.createMap()
                map.putString("status", status)
                map.putString("oaid", oaid)
                resolve(map)
            }
        }
    }

    @ReactMethod
    fun loadNativeAd(codeId: String, adType: String, params: ReadableMap) {
        if (codeId.isEmpty() || !ReactContextProvider.isReactReady())
            return
        reactApplicationContext.runOnUiQueueThread {
            adInterface.loadNativeAd(codeId, adType, params)
        }
    }

    @ReactMethod
    fun removeNativeRenderView(requestId: String?) {
        // isNullOrEmpty rules out null here, so the non-null assertion inside the posted block
        // cannot throw.
        if (requestId.isNullOrEmpty() || !ReactContextProvider.isReactReady())
            return
        reactApplicationContext.runOnUiQueueThread {
            adInterface.removeNativeRenderView(requestId!!)
        }
    }

    @ReactMethod
    fun clickNativeRenderView(sourceId: String) {
        if (sourceId.isEmpty() || !ReactContextProvider.isReactReady())
            return
        reactApplicationContext.runOnUiQueueThread {
            adInterface.clickNativeRenderView(sourceId)
        }
    }

}
