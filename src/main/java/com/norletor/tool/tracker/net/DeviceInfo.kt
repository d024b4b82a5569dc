/*
 * Fixed device and client description carried inside CommonParams as its device field.
 */
package com.norletor.tool.tracker.net

data class DeviceInfo(
    val ratio: Int,
    val os: String,
    val ua: String,
    val osversion: String,
    val browerName: String,
    val browerVersion: String,
    val screenRes: String,
    val packageName: String
)
