package com.galladex.cliveapp.support

import com.evnenix.activity.SplashActivity
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.privacy.PrivacyAgreementDialog
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app's start as a user goes through it: the launcher activity from the manifest, the consent
 * dialog, then the main page that the splash starts.
 */
object AppFlow {

    fun launchSplash(): ActivityController<SplashActivity> {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
    }

    fun consentDialog(splash: SplashActivity): PrivacyAgreementDialog? {
        AppProcess.waitUntil { true }
        return splash.supportFragmentManager.findFragmentByTag("PrivacyDialog") as PrivacyAgreementDialog?
    }

    fun tap(dialog: PrivacyAgreementDialog, buttonId: Int) {
        dialog.requireView().findViewById<android.view.View>(buttonId).performClick()
        AppProcess.waitUntil { true }
    }

    /** Opens the main page that the splash started, as the system would. */
    fun openMainPage(splash: SplashActivity): ActivityController<MainActivity> {
        val intent = shadowOf(splash).nextStartedActivity
        check(intent.component!!.className == MainActivity::class.java.name) { "started $intent" }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * First launch with consent given: the main page is up, and the finished splash was paused
     * before it and stopped and destroyed after it, as the system does.
     */
    fun agreeAndOpenMainPage(): ActivityController<MainActivity> {
        val splash = launchSplash()
        tap(consentDialog(splash.get())!!, com.galladex.cliveapp.R.id.btnAgree)
        splash.pause()
        val main = openMainPage(splash.get())
        splash.stop().destroy()
        return main
    }
}
