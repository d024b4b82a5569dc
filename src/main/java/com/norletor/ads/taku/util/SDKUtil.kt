package com.norletor.ads.taku.util

import android.content.Context
import com.norletor.ads.taku.ADTakuDelegate

/**
 * Starts the Taku ad SDK with this app's ids.
 */
object SDKUtil {

    private const val TAKU_APP_ID = "YOUR_TAKU_APP_ID"
    private const val TAKU_APP_KEY = "YOUR_TAKU_APP_KEY"

    fun initSDK(context: Context) {
        ADTakuDelegate.initAdTakuSdk(context.applicationContext, TAKU_APP_ID, TAKU_APP_KEY)
    }
}
