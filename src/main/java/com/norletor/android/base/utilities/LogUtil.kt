/*
 * Sends debug lines to logcat under the fixed tag unless a tag is given, and sends errors with
 * their stack trace.
 */
package com.norletor.android.base.utilities

import android.util.Log

/**
 * Logcat output of the base library.
 */
object LogUtil {

    private const val TAG = "LogUtil"

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}
