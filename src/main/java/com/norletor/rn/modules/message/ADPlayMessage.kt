package com.norletor.rn.modules.message

import com.facebook.react.bridge.Arguments
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.sendevent.SendEvent

/**
 * Tells the front end how an ad play went, as an ADPlayEvent.
 */
object ADPlayMessage {

    fun adPlayResponse(type: String, result: Boolean, data: Map<String, String>) {
        val params = Arguments.createMap().apply {
            putString("type", type)
            putBoolean("result", result)
            putMap("data", Arguments.makeNativeMap(data))
        }
        ReactContextProvider.androidToRN(SendEvent.ADPlayEvent, params)
    }
}
