/*
 * Initializes the Taku ad SDK (ATSDK) at most once per process, then starts it with ad-network
 * logging switched off. startAdTakuSdk can also be called on its own, later, to turn logging on or
 * off.
 */
package com.norletor.ads.taku

import android.content.Context
import android.util.Log
import com.anythink.core.api.ATSDK

object ADTakuDelegate {
    private var sInit = false
    private var sStart = false

    /**
     * After the first successful call, this returns at once, so any appId or appKey passed to a
     * later call is ignored.
     */
    fun initAdTakuSdk(context: Context, appId: String, appKey: String) {
        if (sInit) {
            return
        }
        //初始化SDK，只执行一次
        ATSDK.init(context, appId, appKey)
        sInit = true
        // Runs after init has finished, so the SDK is set up before logging is configured and
        // start is called.
        startAdTakuSdk(false)
    }

    fun startAdTakuSdk(debug: Boolean) {
        //启用广告源日志
        ATSDK.setNetworkLogDebug(debug)
        //仅国内版SDK需要调用启动函数
        if (ATSDK.isCnSDK()) {
            ATSDK.start()
        }
        Log.d("TakuSDK", "startAdTakuSdk ${ATSDK.getSDKVersionName()}")
        this.sStart = true
    }
}
