package com.norletor.libs.common.http.base

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services over one OkHttp client; subclasses add to the client's builder.
 */
abstract class BaseRetrofitClient(private val config: BaseNetConfig) {

    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        val userAgent = config.getUserAgent()
        if (userAgent.isNotEmpty()) {
            builder.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
            }
        }
        handleBuilder(builder)
        builder.build()
    }

    protected abstract fun handleBuilder(builder: OkHttpClient.Builder)

    fun <S> getService(serviceClass: Class<S>, baseUrl: String): S {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(serverUrl(baseUrl))
            .build()
            .create(serviceClass)
    }

    companion object {
        /**
         * System property that points every client at another server, e.g. a local one.
         */
        const val SERVER_URL_PROPERTY = "clive.server.url"

        fun serverUrl(baseUrl: String): String = System.getProperty(SERVER_URL_PROPERTY) ?: baseUrl
    }
}
