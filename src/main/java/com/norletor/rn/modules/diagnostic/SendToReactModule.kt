/*
 * Diagnostic NativeSendToReact module that echoes a string from JavaScript back through the native
 * event path. It wraps the string under "message" and emits it as DiagnosticEvent via
 * ReactContextProvider. If React is not ready, the event is queued there.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.modules.AndroidModulePrefix
import com.norletor.rn.sendevent.SendEvent

class SendToReactModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "${AndroidModulePrefix}SendToReact"
    }

    @ReactMethod
    fun sendToReact(message: String) {
        ReactContextProvider.androidToRN(SendEvent.DiagnosticEvent, Arguments.createMap().apply {
            putString("message", message)
        })
    }
}
