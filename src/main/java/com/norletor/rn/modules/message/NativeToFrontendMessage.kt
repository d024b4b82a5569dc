/*
 * Packs the message into one bridge map and hands it to ReactContextProvider.androidToRN, so the
 * front end reads the four keys set here from a single payload.
 */
package com.norletor.rn.modules.message

import com.facebook.react.bridge.Arguments
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.sendevent.SendEvent

/**
 * Passes an opened push message to the front end, as a NativeMessageEvent.
 */
object NativeToFrontendMessage {

    fun notify(kind: String, title: String, summary: String, extras: Map<String, String>) {
        val params = Arguments.createMap().apply {
            putString("kind", kind)
            putString("title", title)
            putString("summary", summary)
            // The extras become a nested bridge map, so their string pairs arrive as one object.
            putMap("extras", Arguments.makeNativeMap(extras))
        }
        ReactContextProvider.androidToRN(SendEvent.NativeMessageEvent, params)
    }
}
