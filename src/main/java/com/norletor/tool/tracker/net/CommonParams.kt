/*
 * Request context pairing loosely typed network fields with a DeviceInfo.
 */
package com.norletor.tool.tracker.net

data class CommonParams(
    val network: Map<String, Any>,
    val device: DeviceInfo
)
