/*
 * Wraps one private SharedPreferences file that holds two boolean flags; init must run before any
 * property or method is used, because prefs is lateinit and reading it earlier throws.
 */
package com.evnenix

import android.content.Context
import android.content.SharedPreferences

object PreferencesManager {
    private const val PREFS_NAME = "clive_prefs"
    private const val KEY_AGREED = "has_agreed_privacy"
    private const val KEY_CHECK_REVIEW = "key_check_review"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Reads default to false when the key is unset, and writes use apply, which saves
     * asynchronously.
     */
    var agreed: Boolean
        get() = prefs.getBoolean(KEY_AGREED, false)
        set(value) = prefs.edit().putBoolean(KEY_AGREED, value).apply()

    var checkReview: Boolean
        get() = prefs.getBoolean(KEY_CHECK_REVIEW, false)
        set(value) = prefs.edit().putBoolean(KEY_CHECK_REVIEW, value).apply()

    fun remove(key: String){
        prefs.edit().remove(key).apply()
    }

    fun clearAll(){
        prefs.edit().clear().apply()
    }
}
