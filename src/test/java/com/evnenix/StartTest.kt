package com.evnenix

import android.widget.Button
import com.evnenix.activity.SplashActivity
import com.galladex.cliveapp.R
import com.galladex.cliveapp.privacy.PrivacyAgreementDialog
import com.galladex.cliveapp.support.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val process = AppProcess()

    @Test
    fun launcherShowsConsentDialogOnFirstStart() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        AppProcess.waitUntil { splash.supportFragmentManager.findFragmentByTag("PrivacyDialog") != null }

        val dialog = splash.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyAgreementDialog
        assertTrue(dialog.dialog!!.isShowing)
        assertEquals("同意", dialog.requireView().findViewById<Button>(R.id.btnAgree).text.toString())
        assertEquals("不同意", dialog.requireView().findViewById<Button>(R.id.btnDisagree).text.toString())
    }
}
