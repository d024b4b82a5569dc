/*
 * Checks Tracker's offline cache. Events tracked before init are written one per line to
 * tracker_sdk/event_data.bin, with their names not in plain text. After init, both cached events
 * reach TestServer before the next live event, with their attributes and the app id intact, and
 * the cache file is removed.
 */
package com.norletor.tool.tracker

import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TrackerTest {
    @get:Rule
    val process = AppProcess()

    @Test
    fun eventsBeforeInitAreCachedThenUploadedBeforeTheNextOne() {
        val cache = File(RuntimeEnvironment.getApplication().filesDir, "tracker_sdk/event_data.bin")
        Tracker.track("cached_one", mapOf("n" to "1"))
        Tracker.track("cached_two")
        // Writing is asynchronous, so the test waits for both lines instead of checking at once.
        AppProcess.waitUntil { cache.exists() && cache.readLines().size == 2 }
        assertTrue("each event is an encoded line", cache.readLines().none { it.contains("cached_") })
        val ours = setOf("cached_one", "cached_two", "after_init")
        assertTrue(TestServer.reportedEvents().none { it in ours })

        Tracker.init("https://sentry-report.example", "app-1")
        Tracker.track("after_init")
        // Only this test's event names are counted, so reports from other sources do not upset the
        // count.
        AppProcess.waitUntil { TestServer.reportedEvents().count { it in ours } == 3 }

        val reports = TestServer.reports().filter { it["event"].asJsonObject["key"].asString in ours }
        val events = reports.map { it["event"].asJsonObject["key"].asString }
        // The two cached events may arrive in either order, but both must come before after_init.
        assertEquals(setOf("cached_one", "cached_two"), events.take(2).toSet())
        assertEquals("after_init", events[2])
        assertEquals("1", reports.first { it["event"].asJsonObject["key"].asString == "cached_one" }
            ["event"].asJsonObject["attr"].asJsonObject["n"].asString)
        assertEquals("app-1", reports[2]["appId"].asString)
        assertFalse(cache.exists())
    }
}
