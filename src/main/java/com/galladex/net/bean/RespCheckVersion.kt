/*
 * Version check payload: endpoint defaults to android, while model and version may be null.
 */
package com.galladex.net.bean

data class RespCheckVersion(
    val endpoint: String = "android",
    val modelName: String?,
    val version: String?,
)
