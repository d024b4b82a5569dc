/*
 * Records analytics events on an IO coroutine scope. Each event is either uploaded through
 * EventUploader or, before init has run, appended as JSON to a file kept by EventFileWorker. An
 * event carries appId, userId, device id, network type, a random UUID, the current time and device
 * info from commonParams. Once the tracker is initialized, each upload first sends the cached
 * events, so events recorded before init go out ahead of the new one. appId, userId and the
 * initialized flag are read when each coroutine runs, not when track is called.
 */
package com.norletor.tool.tracker

import com.google.gson.Gson
import com.norletor.android.base.tool.global.AppGlobals
import com.norletor.android.base.utilities.DeviceUtils
import com.norletor.tool.tracker.data.work.EventFileWorker
import com.norletor.tool.tracker.net.CommonParams
import com.norletor.tool.tracker.net.DeviceInfo
import com.norletor.tool.tracker.net.EventDetail
import com.norletor.tool.tracker.net.EventUploader
import com.norletor.tool.tracker.net.GpInfo
import com.norletor.tool.tracker.net.TrackEvent

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object Tracker {

    private var appId: String = ""
    private var userId: String = ""
    private var initialized = false

    /**
     * Being lazy, this reads AppGlobals.application only when the cache is first used.
     */
    private val mEventFileWorker: EventFileWorker by lazy {
        EventFileWorker(AppGlobals.application)
    }
    private val eventScope = CoroutineScope(Dispatchers.IO)
    private val mGson = Gson()

    /**
     * The uploader is given its base URL before initialized turns true, so no upload is attempted
     * without it.
     */
    fun init(baseUrl: String, appId: String, userId: String = "") {
        EventUploader.init(baseUrl)
        Tracker.appId = appId
        Tracker.userId = userId
        initialized = true
    }

    internal fun commonParams(): CommonParams {
        val application = AppGlobals.application
        // Built fresh for each event, so app and screen details are read at send time.
        return CommonParams(
            emptyMap(),
            DeviceInfo(
                1,
                "Android",
                DeviceUtils.getAppName(application),
                DeviceUtils.getAppVersionName(application),
                DeviceUtils.getDeviceBrand(),
                DeviceUtils.getDeviceModel(),
                "${DeviceUtils.getScreenResolutionX(application)}x${DeviceUtils.getScreenResolutionY(application)}",
                application.packageName
            )
        )
    }

    fun track(
        eventName: String,
        attr: Map<String, String> = emptyMap()
    ) {
        // track returns at once. Coroutines on the IO dispatcher may run in parallel, so events
        // need not be sent in call order.
        eventScope.launch(Dispatchers.IO) {
            val trackEvent = TrackEvent(
                appId,
                DeviceUtils.getDeviceId(),
                DeviceUtils.getNetworkType(AppGlobals.application),
                userId,
                UUID.randomUUID().toString(),
                System.currentTimeMillis(),
                EventDetail(
                    eventName,
                    attr
                ),
                commonParams(),
                GpInfo("", DeviceUtils.getDeviceId())
            )
            // Before init, events are only written to the cache file and wait for the first
            // tracked event after init.
            if(canReportToServer()) {
                handleTrack(trackEvent)
            } else {
                cacheEvent(trackEvent)
            }
        }
    }

    suspend fun handleTrack(trackEvent: TrackEvent) {
        // Cached events go first so that they precede the current one.
        reportCacheEvent()
        EventUploader.upload(trackEvent)
    }

    fun cacheEvent(trackEvent: TrackEvent) {
        mEventFileWorker.appendEvent(Gson().toJson(trackEvent))
    }

    suspend fun reportCacheEvent() {
        // Returning early here skips reading the cache when nothing is stored.
        if(!mEventFileWorker.hasCacheEvent()) {
            return
        }
        val list = mEventFileWorker.getAllEvent(true)
        if(list.isEmpty()) {
            return
        }
        list.forEach { fileJson ->
            mGson.fromJson(fileJson, TrackEvent::class.java)?.let {
                EventUploader.upload(it)
            }
        }
    }

    fun canReportToServer() = initialized

}
