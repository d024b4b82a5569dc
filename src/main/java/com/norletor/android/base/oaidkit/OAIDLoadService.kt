/*
 * Declares a service that cannot be bound, plus string keys for passing call-mode, AAID, VAID and
 * cert values.
 */
package com.norletor.android.base.oaidkit

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 *  Description:
 *  不提供绑定的service，伴生对象中定义传参用的key
 */
class OAIDLoadService : Service() {
    companion object {
        const val KEY_DIRECTLY_CALL = "key_directly_call"
        const val KEY_AAID = "key_aaid"
        const val KEY_VAID = "key_vaid"
        const val KEY_CERT = "key_cert"

    }

    override fun onBind(intent: Intent): IBinder? {
        // Returning null means any bind attempt gets no binder.
        return null
    }
}
