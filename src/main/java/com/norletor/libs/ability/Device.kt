package com.norletor.libs.ability

import android.os.Build

/**
 * Checks for the devices that need their own handling.
 */
object Device {

    /**
     * True on a Sunmi V2s handheld terminal.
     */
    fun isSunmiV2s(): Boolean =
        Build.MANUFACTURER.equals("SUNMI", ignoreCase = true) && Build.MODEL.equals("V2s", ignoreCase = true)
}
