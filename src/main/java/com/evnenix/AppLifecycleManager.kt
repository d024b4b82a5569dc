/*
 * Tracks whether the app is in the foreground by counting started activities through activity
 * lifecycle callbacks registered on the Application, and tells listeners when the app enters the
 * foreground, goes to the background or loses its last activity. init must run before any callback
 * can arrive, and getInstance hands out one shared instance. onActivityCreated and
 * onActivityDestroyed maintain allActivities, and onActivityStarted and onActivityStopped maintain
 * startedActivities. The empty and single-entry edges of these lists drive
 * handleAppEnterForeground, handleAppEnterBackground and handleAppTerminate. Those methods update
 * counters and timestamps, classify the start type and then notify every listener with the new
 * values.
 */
package com.evnenix

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.UUID

class AppLifecycleManager private constructor() {
    enum class StartType {
        /**
         * 冷启动。app进程从0开始的启动
         */
        COLD,

        /**
         * 温启动。所有Activity都已销毁后，app再次回到前台
         */
        WARM,

        /**
         * 热启动。app进程之前一直保持存活，只是app从后台唤醒到前台
         */
        HOT
    }

    interface AppLifecycleListener {
        /**
         * App回到后台
         */
        fun onAppEnterBackground(context: Context, backgroundCount: Int, foregroundTime: Long)

        /**
         * APP回到前台
         */
        fun onAppEnterForeground(
            context: Context,
            startType: StartType,
            startCount: Int,
            backgroundTime: Long
        )

        /**
         * 应用退出
         */
        fun onAppExit(context: Context, firstStartTime: Long, lastForegroundTime: Long)
    }

    /**
     * No-op implementation of every callback, so a subclass overrides only the events it needs.
     */
    open class EmptyLifecycleListener : AppLifecycleListener {
        override fun onAppEnterBackground(
            context: Context,
            backgroundCount: Int,
            foregroundTime: Long
        ) {
        }

        override fun onAppEnterForeground(
            context: Context,
            startType: StartType,
            startCount: Int,
            backgroundTime: Long
        ) {
        }

        override fun onAppExit(context: Context, firstStartTime: Long, lastForegroundTime: Long) {
        }
    }

    /**
     * Receives the platform's activity callbacks and keeps both activity lists in step; the
     * resumed, paused and save-state callbacks stay empty because only create, start, stop and
     * destroy matter here.
     */
    private inner class ActivityLifecycleCallbackImpl : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            allActivities.add(ActivityInfo.from(activity))
        }

        override fun onActivityStarted(activity: Activity) {
            // Only activities first recorded in onActivityCreated are counted, so an activity
            // created before init registered the callbacks is ignored here and in
            // onActivityStopped.
            val item = findActivityInAll(activity)
            if (item != null) {
                startedActivities.add(item)
                // Each start replaces the current activity, so it points to the most recently
                // started one, and the weak reference does not keep that activity alive.
                currentActivityRef = WeakReference(activity)
                // A size of one means the count just went from zero to one, which is the move to
                // the foreground, unless the screen only comes back from a configuration change.
                if (startedActivities.size == 1 && !isChangingConfigurations) {
                    // 应用回到前台
                    handleAppEnterForeground()
                }
                // Reset after every start, so a configuration change suppresses only the one start
                // that follows it.
                isChangingConfigurations = false
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            val item = findActivityInStarted(activity)
            if (item != null) {
                startedActivities.remove(item)
                // Cleared only when the stopped activity is the current one, because another
                // activity may already have started and taken its place.
                if (currentActivityRef?.get() == activity) {
                    currentActivityRef = null
                }
                // No started activities left means the app went to the background, unless the
                // activity is only being recreated for a configuration change.
                isChangingConfigurations = activity.isChangingConfigurations
                if (startedActivities.isEmpty() && !isChangingConfigurations) {
                    // 应用回到后台
                    handleAppEnterBackground();
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            val item = findActivityInAll(activity)
            if (item != null) {
                allActivities.remove(item)

                // Checked on the destroyed activity itself: during recreation for a configuration
                // change the list is empty for a moment, but that is not treated as an exit.
                if (allActivities.isEmpty() && !activity.isChangingConfigurations) {
                    // 应用退出
                    handleAppTerminate();
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

        }
    }

    /**
     * Record kept for each created activity; lookups compare only identityCode, the activity's
     * hashCode, and ignore className.
     */
    data class ActivityInfo(val className: String, val identityCode: Int) {
        companion object {
            fun from(activity: Activity): ActivityInfo {
                return ActivityInfo(activity.javaClass.name, activity.hashCode())
            }
        }
    }
    /**
     * 通过setAppIdentifier设置的应用标识
     */
    private var appUUID: String? = null
    private var application: Application? = null
    private var lifecycleCallback: ActivityLifecycleCallbackImpl? = null
    private val allActivities: LinkedList<ActivityInfo> = LinkedList()
    private val startedActivities: LinkedList<ActivityInfo> = LinkedList()
    private var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Incremented on every move to the foreground; a value of one marks the cold start.
     */
    var startCount = 0
        private set
    private var backgroundCount = 0
    var startType = StartType.COLD
        private set
    var sessionId: String? = null
        private set
    /**
     * Set by handleAppTerminate and cleared by the next foreground move, which then counts as
     * WARM.
     */
    private var isTerminated = false
    /**
     * Carries the configuration-change state from onActivityStopped to the next onActivityStarted.
     */
    private var isChangingConfigurations = false
    /**
     * A set, so adding the same listener twice registers it once; the order in which listeners are
     * notified is not defined.
     */
    private val listeners = HashSet<AppLifecycleListener>(4)
    private var firstStartTime: Long = 0
    private var lastStartTime: Long = 0
    var lastForegroundTime: Long = 0
        private set
    private var currentForegroundTime: Long = 0
    private var lastBackgroundTime: Long = 0
    var currentBackgroundTime: Long = 0
        private set

    val createdActivityCount: Int
        get() = allActivities.size

    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    val isForeground: Boolean
        get() = startedActivities.isNotEmpty()

    private fun findActivityInAll(activity: Activity): ActivityInfo? {
        return allActivities.firstOrNull { it.identityCode == activity.hashCode() }
    }

    private fun findActivityInStarted(activity: Activity): ActivityInfo? {
        return startedActivities.firstOrNull { it.identityCode == activity.hashCode() }
    }

    /**
     * Example: the first start gives startCount 1 and COLD and records firstStartTime. After every
     * activity has been destroyed, the next start gives 2 and WARM and clears isTerminated. A
     * return from the background while activities are still alive gives HOT. lastForegroundTime
     * takes the previous value before currentForegroundTime is overwritten.
     */
    private fun handleAppEnterForeground() {
        startCount++

        lastForegroundTime = currentForegroundTime
        currentForegroundTime = System.currentTimeMillis()
        startType = if (startCount == 1) {
            // 首次启动
            firstStartTime = currentForegroundTime
            lastStartTime = currentForegroundTime
            StartType.COLD
        } else if (isTerminated) {
            isTerminated = false
            lastStartTime = currentForegroundTime
            StartType.WARM
        } else {
            StartType.HOT
        }
        notifyEnterForeground(startType)
    }

    /**
     * Moves the previous background time into lastBackgroundTime before stamping the new one, then
     * notifies listeners.
     */
    private fun handleAppEnterBackground() {
        backgroundCount++
        lastBackgroundTime = currentBackgroundTime
        currentBackgroundTime = System.currentTimeMillis()
        notifyEnterBackground()
    }

    /**
     * Only flags the exit for the next start type and notifies listeners; counters and timestamps
     * are kept.
     */
    private fun handleAppTerminate() {
        isTerminated = true
        notifyAppExit();
    }

    /**
     * Only the first call registers the callbacks and creates sessionId; later calls, even with
     * another Application, change nothing.
     */
    fun init(application: Application) {
        if (lifecycleCallback == null) {
            lifecycleCallback = ActivityLifecycleCallbackImpl()
            this.application = application
            application.registerActivityLifecycleCallbacks(
                lifecycleCallback
            )
            sessionId = UUID.randomUUID().toString()
        }
    }
    fun addListener(listener: AppLifecycleListener) {
        listeners.add(listener)
    }

    fun setAppIdentifier(identifier: String) {
        appUUID = identifier
    }

    private fun notifyEnterBackground() {
        val applicationContex: Context = application ?: return
        // foregroundTime is currentForegroundTime, the moment of the most recent move to the
        // foreground.
        listeners.forEach { it.onAppEnterBackground(applicationContex, backgroundCount, currentForegroundTime) }
    }

    private fun notifyEnterForeground(startType: StartType) {
        val applicationContex: Context = application ?: return
        // backgroundTime is currentBackgroundTime, the moment of the previous move to the
        // background, or 0 on the cold start.
        listeners.forEach { it.onAppEnterForeground(applicationContex, startType, startCount, currentBackgroundTime) }
    }


    private fun notifyAppExit() {
        val applicationContex: Context = application ?: return
        // lastForegroundTime is passed currentForegroundTime, the moment the app last came to the
        // foreground.
        listeners.forEach { it.onAppExit(applicationContex, firstStartTime, currentForegroundTime) }
    }


    companion object {
        @Volatile
        private var instance: AppLifecycleManager? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see a published
         * instance, and the lock ensures only one instance is created.
         */
        fun getInstance(): AppLifecycleManager {
            if (instance == null) {
                synchronized(AppLifecycleManager::class.java) {
                    if (instance == null) {
                        instance = AppLifecycleManager()
                    }
                }
            }
            return instance!!
        }
    }
}
