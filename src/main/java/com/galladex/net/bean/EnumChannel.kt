/*
 * Maps each distribution channel to a numeric code and a lowercase name. Code 0 is the shared
 * common channel, and codes 1 to 6 are the individual channels.
 */
package com.galladex.net.bean

enum class EnumChannel(val channelCode: Int, val channelName: String) {
    /**
     * 公共
     */
    COMMON(0, "common"),

    /**
     * 华为
     */
    HUAWEI(1, "huawei"),

    /**
     * 小米
     */
    XIAOMI(2, "xiaomi"),

    /**
     * 荣耀
     */
    HONOR(3, "honor"),

    /**
     * OPPO
     */
    OPPO(4, "oppo"),

    /**
     * vivo
     */
    VIVO(5, "vivo"),

    /**
     * 应用宝
     */
    YINGYONGBAO(6, "yingyongbao")
}
