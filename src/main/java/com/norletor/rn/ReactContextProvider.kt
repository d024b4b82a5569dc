/*
 * Holds the current ReactContext and sends native events to JavaScript through the device event
 * emitter. save must run before provide. androidToRN first checks readiness, meaning SoLoader is
 * initialized and the context has a catalyst instance. When React is not ready, it queues the
 * event and its map in msgCache. readCache later replays that queue in order and empties it. Every
 * emit goes through androidToRNInternal, which logs the event and its parameters before emitting.
 */
package com.norletor.rn

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.soloader.SoLoader
import com.norletor.rn.sendevent.SendEvent
import com.norletor.standard.log.LogDelegate

/**
 * 当前 ReactContext  提供者
 */
object ReactContextProvider {

    private const val TAG = "android -> rn"

    /**
     * Null until save is called; each later save replaces it, so events go to the most recently
     * saved context.
     */
    private var reactContext: ReactContext? = null
    /**
     * Events queued while React was not ready, kept in arrival order until readCache replays them.
     */
    private val msgCache = ArrayList<Pair<SendEvent, WritableMap>>()

    fun save(reactContext: ReactContext) {
        this.reactContext = reactContext
    }

    fun provide(): ReactContext {
        // Throws NullPointerException if save has not been called yet.
        return reactContext!!
    }

    fun isReactReady(): Boolean {
        // SoLoader must be initialized before native React code can run, so this is checked before
        // the context.
        if (!SoLoader.isInitialized()) {
            LogDelegate.d(TAG, "\uD83D\uDE2D SoLoader.init() not yet called. ")
            return false
        }
        if ((reactContext != null) && reactContext!!.hasCatalystInstance()) {
            return true
        }
        LogDelegate.d(
            TAG,
            "\uD83D\uDE2D java.lang.IllegalStateException: \n" +
                    "Tried to access a JS module `before the React instance was fully set up` or `after the React instance was destroyed`. \n" +
                    "Calls to ReactContext#getJSModule should only happen once initialize() has been called on your native module."
        )
        return false
    }

    /**
     * If React is still not ready, nothing is replayed and the queue stays intact for a later
     * call.
     */
    fun readCache() {
        if (!isReactReady()) {
            LogDelegate.w(TAG, "The recipient of the message does not exist.\nread cache failure.")
            return
        }
        if (msgCache.isNotEmpty()) {
            msgCache.forEach {
                androidToRNInternal(it.first, it.second)
            }
            // Cleared after the replay so the same events are not emitted a second time.
            msgCache.clear()
        }
    }

    fun androidToRN(event: SendEvent, params: WritableMap) {
        if (!isReactReady()) {
            LogDelegate.w(
                TAG,
                """
                #The recipient of the message does not exist.
                #the message will be cached.
                #event ${event.event} send $params failure.  ...
            """.trimMargin("#")
            )
            msgCache.add(Pair(event, params))
            return
        }
        androidToRNInternal(event, params)
    }

    private fun androidToRNInternal(event: SendEvent, params: WritableMap) {
        LogDelegate.raw(
            TAG,
            """
            #~
            #$event
            #params = ${params.toHashMap()}
        """.trimMargin("#")
        )
        // If the context is null here, the event is dropped without an error.
        reactContext
            ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(event.event, params)
    }

    /**
     * Wraps the string under key "log" and sends it as AndroidLogEvent; it is queued when React is
     * not ready.
     */
    fun androidToRnLog(log: String) {
        val map = Arguments.createMap()
        map.putString("log", log)
        androidToRN(SendEvent.AndroidLogEvent, map)
    }

}
