/*
 * Lists the events reported while OAID starts up and while its version and value are fetched.
 */
package com.norletor.android.base.oaidkit

enum class OAIDInitEvent {
    ON_INIT,
    INIT_RESULT,
    OAID_INIT_FINISH,
    SERVICE_CONNECTION_ERROR,

    ON_GET_VERSION,
    ON_GET_OAID,
    OAID_RESULT,
    OAID_CHANGE
}
