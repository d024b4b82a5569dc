/*
 * Stores the OAID, VAID and AAID strings in one private preferences file. init must run first to
 * set the shared handle. Until then, every save and clear call logs a message and does nothing,
 * and every getter returns an empty string.
 */
package com.norletor.android.base.oaidkit

import android.content.Context
import android.content.SharedPreferences

import com.norletor.android.base.utilities.LogUtil

/**
 *  Description:
 *  保存获取到的数据
 */
object SPUtil {
    private const val PREFERENCE_NAME = "SDK_OAIDKIT"

    private var sp: SharedPreferences? = null

    fun init(context: Context) {
        val sharedPreference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // A null from getSharedPreferences is logged and leaves sp null, so the object stays
        // uninitialised.
        sp = if (sharedPreference == null) {
            LogUtil.d("Failed to get shared preferences")
            null
        } else {
            sharedPreference
        }
    }

    fun saveOAID(value: String) {
        if (sp == null) {
            LogUtil.d("sputil is not init")
            return
        }
        val edit = sp!!.edit()
        edit.putString(OAID_KEY, value)
        // apply writes to disk asynchronously, so a failed write is not reported to the caller.
        edit.apply()
    }

    fun getOAID(): String {
        if (sp == null) {
            LogUtil.d("sputil is not init")
            return ""
        }
        // The elvis maps a null from getString to empty, so callers cannot tell an unset value
        // from a stored empty one.
        return sp!!.getString(OAID_KEY, "") ?: ""
    }

    fun saveVAID(value: String) {
        if (sp == null) {
            LogUtil.d("sputil is not init")
            return
        }
        val edit = sp!!.edit()
        edit.putString(VAID_KEY, value)
        edit.apply()
    }

    fun getVAID(): String {
        if (sp == null) {
            LogUtil.d("sputil is not init")
            return ""
        }
        return sp!!.getString(VAID_KEY, "") ?: ""
    }

    fun saveAAID(value: String) {
        if (sp == null) {
            LogUtil.d("sputil is not init")
            return
        }
        val edit = sp!!.edit()
        edit.putString(AAID_KEY, value)
        edit.apply()
    }

    fun getAAID(): String {
        if (sp == null) {
            LogUtil.d("sputil is not init")
            return ""
        }
        return sp!!.getString(AAID_KEY, "") ?: ""
    }

    fun clear() {
        if (sp == null) {
            LogUtil.d("sputil is not init")
            return
        }
        val edit = sp!!.edit()
        // Removes every entry in this preferences file, including keys not written through this
        // object.
        edit.clear()
        edit.apply()
    }

    private const val OAID_KEY = "oaid_key"
    private const val VAID_KEY = "vaid_key"
    private const val AAID_KEY = "aaid_key"
}
