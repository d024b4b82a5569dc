/*
 * Holds a phone value and a device id as plain strings.
 */
package com.norletor.tool.tracker.net

data class GpInfo(
    val phone: String,
    val device_id: String,
)
