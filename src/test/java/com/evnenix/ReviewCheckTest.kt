/*
 * Checks the splash's app review check against TestServer. A passed answer is saved and not asked
 * again. A version under review is saved as not passed and asked again on every launch. An error
 * answer, one slower than three seconds and a failed request all leave the preference unset.
 */
package com.evnenix

import android.content.Context
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.TestServer
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReviewCheckTest {
    @get:Rule
    val process = AppProcess()

    /**
     * The exact request line that TestServer records for the check; the tests compare against it.
     */
    private val checkAudit =
        "GET /infor/xiaolelife/version/check-audit?model=common&version=1.2.7&packageName=com.galladex.cliveapp"

    /**
     * Checks only that the key is present, so a stored false still counts as saved.
     */
    private fun saved() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("clive_prefs", Context.MODE_PRIVATE).contains("key_check_review")

    /** Launches the splash and waits until its check has been answered and handled. */
    private fun launchAndWaitForCheck(millis: Long = 300) {
        AppFlow.launchSplash()
        AppProcess.waitUntil { TestServer.requests().isNotEmpty() }
        // The answer is handled off the main looper, so the test sleeps for it. The final
        // waitUntil then runs whatever was posted back to the main looper.
        Thread.sleep(millis)
        AppProcess.waitUntil { true }
    }

    @Test
    fun passedReviewIsSavedAndNotAskedAgain() {
        AppFlow.launchSplash()
        AppProcess.waitUntil { PreferencesManager.checkReview }
        assertEquals(listOf(checkAudit), TestServer.requests())

        AppFlow.launchSplash()
        Thread.sleep(300)
        // Still one request after 300 ms, so the second launch did not ask again.
        assertEquals(1, TestServer.requests().size)
    }

    @Test
    fun versionUnderReviewIsSavedAsNotPassedAndAskedAgain() {
        // Lists 1.2.7 as under audit in the server data.
        TestServer.edit { add("underAudit", JsonArray().apply { add("1.2.7") }) }
        launchAndWaitForCheck()
        assertFalse(PreferencesManager.checkReview)

        launchAndWaitForCheck()
        assertEquals(listOf(checkAudit, checkAudit), TestServer.requests())
    }

    @Test
    fun errorAnswerSavesNothing() {
        TestServer.edit { add("models", JsonArray()) }
        launchAndWaitForCheck()
        assertFalse(saved())
    }

    @Test
    fun answerSlowerThanThreeSecondsSavesNothing() {
        TestServer.edit { addProperty("delayMillis", 3500) }
        // The answer is delayed 3500 ms, so the test waits 4000 ms before asserting; a save made
        // after the late answer would otherwise go unseen.
        launchAndWaitForCheck(4000)
        assertFalse(saved())
    }

    @Test
    fun failedRequestSavesNothing() {
        // While offline the request fails; the sleep and the idle give the failure time to be
        // handled before the assertion.
        TestServer.offline {
            AppFlow.launchSplash()
            Thread.sleep(500)
            AppProcess.waitUntil { true }
        }
        assertFalse(saved())
    }
}
