/*
 * Singleton Retrofit client whose BaseNetConfig returns an empty string for every value. It builds
 * the center service once, on the first call to provideCenterService, against a fixed base URL. It
 * leaves the OkHttp builder unchanged.
 */
package com.galladex.net

import com.norletor.libs.common.http.base.BaseNetConfig
import com.norletor.libs.common.http.base.BaseRetrofitClient
import okhttp3.OkHttpClient

object CLiveRetrofitClient :
    BaseRetrofitClient(object : BaseNetConfig {
        override fun getAppId(): String = ""

        override fun getAppSecret(): String = ""

        override fun getUrl(): String = ""

        override fun getUrlMqtt(): String = ""

        override fun getUserAgent(): String = ""
    }) {

    // Kotlin's default lazy is synchronized, so concurrent first calls still create only one
    // service.
    private val serviceCenter: CLiveCenterApiService by lazy {
        getService(CLiveCenterApiService::class.java, "https://api.example/")
    }


    fun provideCenterService() = serviceCenter

    // It adds no interceptors or settings of its own.
    override fun handleBuilder(builder: OkHttpClient.Builder) {

    }
}
