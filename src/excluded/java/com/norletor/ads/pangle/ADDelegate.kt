/*
 * Runs the TTAdSdk setup at most once per process, with a fixed debug-enabled config, and lets the
 * start call take effect only after that setup.
 */
package com.norletor.ads.pangle

import android.app.Application

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

object ADDelegate {
    private var sInit = false
    private var sStart = false

    /**
     * 代理初始化穿山甲sdk
     */
    fun initAdSdk(context: Application, appId: String, appName: String) {
        // Repeated calls stop here, so TTAdSdk.init is never called again once it has returned.
        if (sInit) {
            return
        }
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build()
        )
        // This is set only after init returns, so if init throws, the flag stays false and a later
        // call tries again.
        sInit = true
    }

    /**
     * 启动sdk
     */
    fun startAdSdk() {
        if (!sInit) {
            return
        }
        // Calls made before initAdSdk are dropped, so sStart can only become true after the SDK
        // has been set up.
        sStart = true
    }


}
