/*
 * Diagnostic NativePromises module showing the promise path from native code to JavaScript.
 * doSomethingAsync builds a map holding "output", an echo of the input, and "time", the current
 * timestamp. It resolves the promise with that map, or rejects it with any exception thrown while
 * building it.
 */
package com.norletor.rn.modules.diagnostic

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.norletor.rn.modules.AndroidModulePrefix
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 原生 promises 测试模块
 */
class PromisesModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "${AndroidModulePrefix}Promises"
    }

    @ReactMethod
    fun doSomethingAsync(input: String, promise: Promise) {
        try {
            val output = "I'm output from $input"
            // Pattern yyMMdd_HHmmss gives a two-digit year, month and day, an underscore, then
            // 24-hour time, with the locale fixed to CHINA.
            val sdf = SimpleDateFormat("yyMMdd_HHmmss", Locale.CHINA).format(Date())
            val map = Arguments.createMap()
            map.putString("output", output)
            map.putString("time", sdf)
            promise.resolve(map)
        } catch (e: Exception) {
            // Rejects with the exception itself, so JavaScript receives its message instead of a
            // resolved map.
            promise.reject(e)
        }
    }

}
