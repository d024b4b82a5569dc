package com.norletor.tool.tracker.data

/**
 * Equality also compares the nested event and common data by value.
 */
data class TrackEvent(
    val appId: String,       // 应用ID
    val deviceId: String,    // 设备唯一标识
    val userId: String,      // 用户标识
    val networkType: String, // 网络类型
    val sessionId: String,   // 会话标识
    val timestamp: Long,     // 时间戳
    val event: EventData,    // 事件数据
    val common: CommonData   // 公共数据
)
