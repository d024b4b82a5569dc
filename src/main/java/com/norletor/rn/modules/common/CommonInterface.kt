/*
 * Supplied by the host app; CommonModule delegates getChannel to it with the caller's Promise.
 */
package com.norletor.rn.modules.common

import com.facebook.react.bridge.Promise

interface CommonInterface {
    fun getChannel(promise: Promise)
}
