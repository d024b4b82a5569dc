package com.galladex.cliveapp.support

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.norletor.rn.ReactContextProvider

/**
 * The front end's side of the React Native stand-in: finds modules and view managers through the
 * context that the main page started, and reads what native code sent.
 */
object Rn {

    fun context(): ReactApplicationContext = ReactContextProvider.provide() as ReactApplicationContext

    @Suppress("UNCHECKED_CAST")
    fun <T> module(name: String): T = context().getNativeModule(name) as T

    fun emitted(event: String): List<ReactContext.Emitted> = context().emitted.filter { it.eventName() == event }

    /** The payload of the last event of that name, or null when none was sent. */
    fun last(event: String): ReadableMap? = emitted(event).lastOrNull()?.payload() as ReadableMap?

    /** A promise as the front end holds it: settled once, with a value or an error code. */
    class TestPromise : Promise {
        @Volatile var value: Any? = null
        @Volatile var errorCode: String? = null
        @Volatile var settled = 0

        override fun resolve(value: Any?) {
            this.value = value
            settled++
        }

        override fun reject(code: String?, message: String?) = reject(code, message, null)

        override fun reject(code: String?, message: String?, throwable: Throwable?) {
            errorCode = code
            settled++
        }

        override fun reject(throwable: Throwable?) = reject("ERROR", throwable?.message, throwable)
    }
}
