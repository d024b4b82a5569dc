package com.norletor.tool.tracker.net

import com.norletor.android.base.utilities.LogUtil
import com.norletor.libs.common.http.base.BaseRetrofitClient
import kotlinx.coroutines.CancellationException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Sends tracked events to the report server set by init.
 */
object EventUploader {

    private var eventApi: EventApi? = null

    fun init(baseUrl: String) {
        eventApi = Retrofit.Builder()
            .baseUrl(BaseRetrofitClient.serverUrl(baseUrl))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EventApi::class.java)
    }

    /**
     * True when the server accepted the event; false before init, on an error answer or a failed
     * request.
     */
    suspend fun upload(event: TrackEvent): Boolean {
        val api = eventApi ?: return false
        return try {
            api.report(event).isSuccessful
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.e(e)
            false
        }
    }
}
