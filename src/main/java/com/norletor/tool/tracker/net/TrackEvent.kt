/*
 * Holds one tracking record: its event detail plus app, device, network, session, timestamp and
 * common fields, where userId may be null.
 */
package com.norletor.tool.tracker.net

data class TrackEvent(
    val appId: String,
    val deviceId: String,
    val networkInfo: String,
    val userId: String?,
    val sessionId: String,
    val timestamp: Long,
    val event: EventDetail,
    val common: CommonParams,
    val gp: GpInfo
)
