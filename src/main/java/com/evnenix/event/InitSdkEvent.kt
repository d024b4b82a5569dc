/*
 * Carries a message of any type through the event bus as a BaseEvent.
 */
package com.evnenix.event

import com.norletor.libs.common.eventbus.BaseEvent

data class InitSdkEvent<T>(val message: T) : BaseEvent()
