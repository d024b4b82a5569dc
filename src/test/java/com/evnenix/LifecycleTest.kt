/*
 * Checks through TestServer's reports that AppLifecycleManager reports a return from background as
 * a hot launch. It also checks that a final close reports the exit with its dwell time, and that
 * rotation counts as neither. Time is driven by the Robolectric main looper clock, not by real
 * waiting.
 */
package com.evnenix

import android.os.Looper
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    @get:Rule
    val process = AppProcess()

    /**
     * Collects attr[key] from every report whose event key matches, in report order. A report of
     * that event that lacks the key throws.
     */
    private fun attr(event: String, key: String): List<String> = TestServer.reports()
        .filter { it["event"].asJsonObject["key"].asString == event }
        .map { it["event"].asJsonObject["attr"].asJsonObject[key].asString }

    @Test
    fun returnFromBackgroundTracksHotLaunchAndClosingTracksExitWithDwellTime() {
        val main = AppFlow.agreeAndOpenMainPage()

        main.pause().stop()
        main.restart().start().resume()
        AppProcess.waitUntil { "hot" in attr("app_launch", "launch_type") }

        // Advances the looper clock by 125 s without real waiting; the exit report must then carry
        // the dwell time as the string "125".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))
        main.pause().stop().destroy()
        AppProcess.waitUntil { attr("app_exit", "dwell_time").isNotEmpty() }
        assertEquals(listOf("125"), attr("app_exit", "dwell_time"))
    }

    @Test
    fun rotatingTheMainPageIsNeitherABackgroundNorAnExit() {
        val main = AppFlow.agreeAndOpenMainPage()
        val lifecycle = AppLifecycleManager.getInstance()

        // recreate destroys and rebuilds the activity as a rotation does. The manager must still
        // show one cold start, the app in the foreground and zero background time.
        main.recreate()
        assertTrue(lifecycle.isForeground)
        assertEquals(1, lifecycle.startCount)
        assertEquals(AppLifecycleManager.StartType.COLD, lifecycle.startType)
        assertEquals(0L, lifecycle.currentBackgroundTime)
    }
}
