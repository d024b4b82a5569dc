/*
 * Callback that receives an OAIDInitEvent with an optional result and message.
 */
package com.norletor.android.base.oaidkit

interface IOAIDInitListener {

    fun onEvent(event: OAIDInitEvent, result: String?, message: String?)
}
