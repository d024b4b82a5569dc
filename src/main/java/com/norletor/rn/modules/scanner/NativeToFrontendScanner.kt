package com.norletor.rn.modules.scanner

import com.facebook.react.bridge.Arguments
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.sendevent.SendEvent

/**
 * Passes a scanned code to the front end, as a NativeCameraScannerResultEvent.
 */
object NativeToFrontendScanner {

    fun result(code: String) {
        val params = Arguments.createMap().apply {
            putString("code", code)
        }
        ReactContextProvider.androidToRN(SendEvent.NativeCameraScannerResultEvent, params)
    }
}
