package com.norletor.libs.common.eventbus

import org.greenrobot.eventbus.EventBus

/**
 * Registration and posting on EventBus's default bus. Registering twice or unregistering an
 * unregistered subscriber does nothing.
 */
object EventBusUtils {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }
}
