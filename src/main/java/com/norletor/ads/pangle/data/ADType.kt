/*
 * Lists the supported ad types, each with a type string and a Chinese description.
 */
package com.norletor.ads.pangle.data

enum class ADType(val type: String, val description: String) {
    NativeRender("NativeRender", "原生自渲染"),
    InsertScreen("InsertScreen", "插屏广告"),
    RewardVideo("RewardVideo", "激励视频广告"),
    BannerView("BannerView", "浮动banner广告")
}
