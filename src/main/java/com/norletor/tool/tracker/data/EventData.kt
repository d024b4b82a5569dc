/*
 * Holds one tracked event: its key plus string attributes.
 */
package com.norletor.tool.tracker.data

/**
 * Attributes default to an empty map when omitted.
 */
data class EventData(
    val key: String,         // 事件名称/标识
    val attr: Map<String, String> = emptyMap() // 事件属性
)
