/*
 * Covers the consent dialog from start to finish. Agreeing saves consent, reports launch events
 * and starts the main page. Disagreeing closes the splash without saving consent, so the dialog
 * shows again on the next launch. A launch after consent skips the dialog. The policy link in the
 * dialog opens a page with its title. Every test starts from a fresh launch through AppFlow and
 * reads reported events from TestServer.
 */
package com.evnenix

import android.content.Context
import android.webkit.WebView
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.R
import com.galladex.cliveapp.privacy.PrivacyProtocolActivity
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.TestServer
import com.norletor.widget.header.HeaderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    /**
     * AppProcess resets process-wide singletons after each test, so consent or tracker state from
     * one test cannot leak into the next.
     */
    @get:Rule
    val process = AppProcess()

    @Test
    fun agreeSavesConsentTracksLaunchAndOpensTheMainPage() {
        val splash = AppFlow.launchSplash().get()
        AppFlow.tap(AppFlow.consentDialog(splash)!!, R.id.btnAgree)

        assertTrue(PreferencesManager.agreed)
        assertTrue(splash.isFinishing)
        // peekNextStartedActivity leaves the intent queued, unlike nextStartedActivity, which
        // takes it out.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).peekNextStartedActivity().component!!.className)
        // The first event may still wait in the cache when the second one is sent; the next upload takes it.
        val cache = File(splash.filesDir, "tracker_sdk/event_data.bin")
        // waitUntil fails the test if neither outcome arrives within its default 5000 ms.
        AppProcess.waitUntil {
            val reported = TestServer.reportedEvents()
            "app_launch" in reported && ("first_app_launch" in reported || cache.exists() && cache.readLines().size == 1)
        }
    }

    @Test
    fun disagreeClosesTheSplashAndTheDialogShowsAgainNextLaunch() {
        val splash = AppFlow.launchSplash().get()
        AppFlow.tap(AppFlow.consentDialog(splash)!!, R.id.btnDisagree)

        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("clive_prefs", Context.MODE_PRIVATE)
        // The default is true, so this assertion passes only if false was actually written; a
        // missing key would read as true.
        assertEquals(false, prefs.getBoolean("has_agreed_privacy", true))
        // A second launch in the same test must show the dialog again.
        assertNotNull(AppFlow.consentDialog(AppFlow.launchSplash().get()))
    }

    @Test
    fun launchAfterConsentGoesStraightToTheMainPage() {
        AppFlow.agreeAndOpenMainPage()
        val splash = AppFlow.launchSplash().get()

        assertNull(AppFlow.consentDialog(splash))
        assertTrue(splash.isFinishing)
        // The splash must start the main page itself, without showing the dialog.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun policyLinkOpensThePolicyPageWithItsTitle() {
        val splash = AppFlow.launchSplash().get()
        val webView = AppFlow.consentDialog(splash)!!.requireView().findViewById<WebView>(R.id.webView)
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        // Takes the URL inside the first href in the dialog's HTML; the non-null assertion fails
        // the test if there is no link.
        val link = Regex("href=\"([^\"]+)\"").find(html)!!.groupValues[1]

        // A true result means the WebView does not load the link itself; the policy page is built
        // from the intent that the splash started instead.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        val page = Robolectric.buildActivity(PrivacyProtocolActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        assertEquals("隐私政策", page.findViewById<HeaderView>(R.id.header).text.toString())
        assertEquals(link, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
