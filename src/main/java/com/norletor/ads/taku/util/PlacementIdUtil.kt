package com.norletor.ads.taku.util

import android.content.Context

/**
 * The app's Taku placement ids.
 */
object PlacementIdUtil {

    private const val SPLASH_PLACEMENT_ID = "YOUR_TAKU_SPLASH_PLACEMENT_ID"

    /**
     * Splash placements by channel; "All" serves every channel. The context may be null, as the
     * splash asks before it is attached.
     */
    fun getSplashPlacements(context: Context?): Map<String, Any> = mapOf("All" to SPLASH_PLACEMENT_ID)
}
