/*
 * Registers one native ad view manager and two native modules with React Native, and turns the ad
 * module's JavaScript calls into EventBus events. A load request matches its ad type string
 * against the ADType entries, takes an optional nested "params" map, and posts an ADEvent. Click
 * and remove requests post ADClickEvent and ADRemoveEvent, keyed by source id and request id. No
 * state is kept here, so the actual ad work is done by whatever subscribes to these events on the
 * bus.
 */
package com.galladex.rn

import android.util.Log
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.ViewManager
import com.norletor.ads.pangle.data.ADClickData
import com.norletor.ads.pangle.data.ADLoadData
import com.norletor.ads.pangle.data.ADRemoveData
import com.norletor.ads.pangle.data.ADType
import com.norletor.ads.pangle.model.ADClickEvent
import com.norletor.ads.pangle.model.ADEvent
import com.norletor.ads.pangle.model.ADRemoveEvent
import com.norletor.ads.taku.view.manager.TakuNativeViewManager
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.rn.modules.diagnostic.ADInterface
import com.norletor.rn.modules.diagnostic.ADModule
import com.galladex.cliveapp.SplashAdModule

class ADReactPackage : ReactPackage {

    /**
     * Each call builds a new view manager instance.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(TakuNativeViewManager())
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        Log.d("ADReactPackage","createNativeModules")
        return mutableListOf<NativeModule>().apply {
            add(SplashAdModule())
            add(ADModule(reactContext, object : ADInterface {
                override fun loadNativeAd(codeId: String, adType: String, params: ReadableMap) {
                    Log.d("ADReactPackage","loadNativeAd  codeId = $codeId")
                    // Compares the string with each ADType's type field and takes the first match;
                    // an unknown string leaves type null.
                    val type=ADType.values().firstOrNull {
                        it.type==adType
                    }
                    // Unknown ad types are dropped without posting an event or reporting anything
                    // back to JavaScript.
                    if(type==null){
                        return
                    }
                    // Only a non-null map under the key "params" is used; a missing key, an
                    // explicit null or a non-map value gives an empty map, so ADLoadData never
                    // gets null params. Example: {"params": {"w": 300}} gives {w=300}, while
                    // {"params": "x"} gives {}.
                    val paramsMap= if (params.hasKey("params") && !params.isNull("params") && params.getType("params") === ReadableType.Map) {
                        params.getMap("params")?.toHashMap().orEmpty()
                    } else {
                        emptyMap()
                    }
                    // Posting is fire-and-forget, and no load result comes back through this call.
                    EventBusUtils.postEvent(
                        ADEvent(
                            ADLoadData(
                                adCodeId=codeId,
                                adType = type, adParams = paramsMap
                            )
                        )
                    )
                }

                override fun clickNativeRenderView(sourceId: String) {
                    Log.d("ADReactPackage","clickNativeRenderView sourceId =  $sourceId")
                    EventBusUtils.postEvent(
                        ADClickEvent(ADClickData(
                            sourceId=sourceId,
                        ))
                    )
                }

                override fun removeNativeRenderView(requestId: String) {
                    Log.d("ADReactPackage","removeNativeRenderView requestId =  $requestId")
                    EventBusUtils.postEvent(
                        ADRemoveEvent(
                            ADRemoveData(
                            requestId=requestId,
                        )
                        )
                    )
                }
            }))
        }
    }
}
