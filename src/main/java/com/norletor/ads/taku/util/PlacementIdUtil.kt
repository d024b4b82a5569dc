package com.norletor.ads.taku.util

import android.content.Context

/**
 * The app's Taku placement ids.
 */
object PlacementIdUtil {

    private const val SPLASH_PLACEMENT_ID = "YOUR_TAKU_SPLASH_PLACEMENT_ID"

    /**
     * Splash placements by channel; "All" serves every channel.
     */
    fun getSplashPlacements(context: Context): Map<String, Any> = mapOf("All" to SPLASH_PLACEMENT_ID)
}
