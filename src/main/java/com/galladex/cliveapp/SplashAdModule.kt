/*
 * Exposes a React method that shows a splash fragment on the current activity. The promises of
 * calls made while the splash is up are queued, and all of them resolve together when the splash
 * closes.
 */
package com.galladex.cliveapp

import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.evnenix.MainApplication

class SplashAdModule : ReactContextBaseJavaModule() {

  private var isShowing = false

  private val promiseCache = mutableListOf<Promise>()

  // The bridge thread and the splash's close on the main thread share the cache and the flag.
  @Synchronized
  @ReactMethod
  fun loadAndShowSplash(promise: Promise) {
    val activity = MainApplication.getCurrentActivity()
    if (activity is FragmentActivity) {
      promiseCache.add(promise)
      // A call made while the splash is showing only queues its promise and shows no second
      // fragment.
      if (isShowing) {
        return
      }
      isShowing = true
      GMSplashFragment {
        synchronized(this) {
          isShowing = false
          promiseCache.forEach { it.resolve("completed") }
          promiseCache.clear()
        }
      }.show(activity.supportFragmentManager, "splash")
    } else {
      // Without a FragmentActivity, no splash is shown and the promise resolves at once.
      promise.resolve("completed")
    }
  }

  override fun getName(): String {
    return "SplashAD"
  }
}
