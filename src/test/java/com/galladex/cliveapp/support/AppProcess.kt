package com.galladex.cliveapp.support

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.core.content.FileProvider
import com.evnenix.AppLifecycleManager
import com.norletor.ads.taku.ADTakuDelegate
import com.norletor.android.base.tool.global.AppGlobals
import com.norletor.log.LogService
import com.norletor.rn.ReactContextProvider
import com.norletor.tool.tracker.Tracker
import com.norletor.tool.tracker.data.work.EventFileWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Each Robolectric test gets a new Application in the same JVM, while the app's process-wide
 * singletons would live on. Before a test this rule starts the server replacement; after it, the
 * singletons are reset as a new process would have them.
 */
class AppProcess : ExternalResource() {

    private val activities = mutableListOf<Activity>()

    override fun before() {
        TestServer.reset()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : EmptyActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities += activity
            }
        })
    }

    override fun after() {
        // Answers still on their way find this test's screens closed.
        activities.forEach { it.finish() }
        setStatic(AppLifecycleManager::class.java, "instance", null)
        setStatic(EventBus::class.java, "defaultInstance", null)
        setField(ReactContextProvider, "reactContext", null)
        (getField(ReactContextProvider, "msgCache") as MutableList<*>).clear()
        // Events still on their way finish in this test's process, while its application is up.
        val events = (getField(Tracker, "eventScope") as CoroutineScope).coroutineContext
        runBlocking { withTimeoutOrNull(3000) { events[Job]!!.children.forEach { it.join() } } }
        events.cancelChildren()
        setField(Tracker, "initialized", false)
        // The cache worker is created on first use, for the application of that time.
        val worker = getField(Tracker, "mEventFileWorker\$delegate")!!
        val fresh = lazy { EventFileWorker(AppGlobals.application) }
        setField(worker, "initializer", getField(fresh, "initializer"))
        setField(worker, "_value", getField(fresh, "_value"))
        setField(ADTakuDelegate, "sInit", false)
        setField(LogService, "deviceNumber", null)
        (getStatic(FileProvider::class.java, "sCache") as MutableMap<*, *>).clear()
    }

    private fun setStatic(type: Class<*>, name: String, value: Any?) {
        type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    private fun getStatic(type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(null)

    private fun getField(target: Any, name: String): Any? =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

    private fun setField(target: Any, name: String, value: Any?) {
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
    }

    companion object {
        /**
         * Runs the main looper, its clock going with real time, and waits for background work
         * until the condition holds.
         */
        fun waitUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMillis
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                if (condition()) return
                check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
                Thread.sleep(20)
            }
        }
    }
}

/** Lifecycle callbacks that do nothing unless overridden. */
open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
