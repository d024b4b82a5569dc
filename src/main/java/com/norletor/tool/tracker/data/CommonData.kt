package com.norletor.tool.tracker.data

/**
 * Every field is a non-null String, and equality compares all six values.
 */
data class CommonData(
    val os: String,          // 操作系统名称
    val model: String,       // 设备型号
    val osVersion: String,   // 操作系统版本
    val screenRes: String,   // 屏幕分辨率
    val appVersion: String,  // 应用版本
    val packageName: String // 应用包名
)
