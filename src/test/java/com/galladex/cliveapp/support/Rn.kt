package com.galladex.cliveapp.support

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.norletor.rn.ReactContextProvider

/**
 * The front end's side of the React Native stand-in: finds modules and view managers through the
 * context that the main page started, and reads what native code sent.
 */
object Rn {

    fun context(): ReactApplicationContext = ReactContextProvider.provide() as ReactApplicationContext

    @Suppress("UNCHECKED_CAST")
    fun <T> module(name: String): T = context().getNativeModule(name) as T

    /** Creates a view through its manager and sets its props, as the front end renders it. */
    @Suppress("UNCHECKED_CAST")
    fun <V : View> mount(activity: Activity, manager: String, tag: Int, props: ReadableMap): V {
        val viewManager = context().getViewManager(manager) as ViewManager<V, *>
        val view = viewManager.createView(tag, ThemedReactContext(context(), activity))
        activity.findViewById<ViewGroup>(android.R.id.content).addView(view)
        viewManager.updateProperties(view, props)
        return view
    }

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
