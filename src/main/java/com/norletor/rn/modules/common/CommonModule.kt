/*
 * Exposes general utilities to JavaScript as the NativeCommon module. It offers short toasts and
 * logging at several levels under the "frontend" tag. It also returns the app package name and
 * delegates a channel lookup to the injected CommonInterface. Null strings from JavaScript become
 * empty strings before they are toasted or logged. getConstants exports an empty map.
 */
package com.norletor.rn.modules.common

import android.widget.Toast
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norletor.rn.modules.AndroidModulePrefix
import com.norletor.standard.log.LogDelegate

class CommonModule(
    private val reactContext: ReactApplicationContext, private val commonInterface: CommonInterface
) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val TAG = "frontend"
    }

    override fun getName(): String {
        return "${AndroidModulePrefix}Common"
    }

    override fun getConstants(): MutableMap<String, Any> {
        return hashMapOf()
    }

    @ReactMethod
    fun toast(message: String?) {
        // LENGTH_SHORT fixes the display time; a null message shows an empty toast rather than
        // failing.
        Toast.makeText(reactApplicationContext, message ?: "", Toast.LENGTH_SHORT).show()
    }

    @ReactMethod
    fun logI(log: String?) {
        LogDelegate.i(TAG, log ?: "")
    }

    @ReactMethod
    fun logD(log: String?) {
        LogDelegate.d(TAG, log ?: "")
    }

    @ReactMethod
    fun logW(log: String?) {
        LogDelegate.w(TAG, log ?: "")
    }

    @ReactMethod
    fun logE(log: String?) {
        LogDelegate.e(TAG, log ?: "")
    }

    @ReactMethod
    fun logF(log: String?) {
        LogDelegate.f(TAG, log ?: "")
    }

    @ReactMethod
    fun logRaw(log: String?) {
        LogDelegate.raw(TAG, log ?: "")
    }

    @ReactMethod
    fun packageName(promise: Promise) {
        // Resolves with the application package name taken from the React application context.
        promise.resolve(reactContext.packageName)
    }

    @ReactMethod
    fun getChannel(promise: Promise) {
        // The promise is passed on unresolved, so the CommonInterface implementation must resolve
        // or reject it, or the JavaScript caller keeps waiting.
        commonInterface.getChannel(promise)
    }
}
