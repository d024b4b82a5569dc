/*
 * Supplies one client's app credentials, server addresses and User-Agent for network setup.
 */
package com.norletor.libs.common.http.base

/**
 * Per-client network settings.
 */
interface BaseNetConfig {
    fun getAppId(): String

    fun getAppSecret(): String

    fun getUrl(): String

    fun getUrlMqtt(): String

    fun getUserAgent(): String
}
