package com.norletor.libs.common.eventbus

/**
 * Base of the events posted on the event bus.
 */
abstract class BaseEvent
