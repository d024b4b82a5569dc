/*
 * Diagnostic NativeCallback module that answers JavaScript through a pair of callbacks rather than
 * a promise. The success callback receives an echo of the input and the current local time as a
 * formatted string.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.IllegalViewOperationException
import com.norletor.rn.modules.AndroidModulePrefix
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 原生 callback 测试模块
 */
class CallbackModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "${AndroidModulePrefix}Callback"
    }

    @ReactMethod
    fun callback(
        input: String, successCallback: Callback, errorCallback: Callback
    ) {
        // Success is invoked with two arguments: the echoed input and a timestamp of two-digit
        // year, month, day, underscore, then 24-hour hours, minutes and seconds.
        try {
            successCallback.invoke(
                "I'm output from $input",
                SimpleDateFormat("yyMMdd_HHmmss", Locale.CHINA).format(Date())
            )
        } catch (e: IllegalViewOperationException) {
            // Only IllegalViewOperationException reaches the error callback; any other exception
            // propagates out of the method.
            errorCallback.invoke(e.message)
        }
    }

}
