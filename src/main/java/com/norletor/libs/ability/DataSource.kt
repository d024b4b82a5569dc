package com.norletor.libs.ability

/**
 * Where a scanned code came from.
 */
enum class DataSource {
    /** 商米 V2S 的内置摄像头 */
    内置_摄像_商米_V2S,

    /** 手机的内置摄像头 */
    内置_摄像_手机____
}
