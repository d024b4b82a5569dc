/*
 * Checks what happens on the app's first start. The launcher shows the consent dialog with its two
 * buttons. During attach, the application sets up the Sophix hot fix, saves the patch version and
 * broadcasts the patch status. A device number saved in first_pref becomes the patch tag the next
 * time the application attaches.
 */
package com.evnenix

import android.content.Context
import android.content.ContextWrapper
import android.widget.Button
import com.galladex.cliveapp.R
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.taobao.sophix.SophixManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val process = AppProcess()

    @Test
    fun launcherShowsConsentDialogOnFirstStart() {
        // The manifest's application class must be the one under test.
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val dialog = AppFlow.consentDialog(AppFlow.launchSplash().get())!!

        assertTrue(dialog.dialog!!.isShowing)
        assertEquals("同意", dialog.requireView().findViewById<Button>(R.id.btnAgree).text.toString())
        assertEquals("不同意", dialog.requireView().findViewById<Button>(R.id.btnDisagree).text.toString())
    }

    @Test
    fun hotFixIsSetUpAndItsStatusSavedAndBroadcast() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("1.2.7", SophixManager.getInstance().appVersion)
        // On a first start no device number is saved yet, so the single tag is empty.
        assertEquals(listOf(""), SophixManager.getInstance().tags)
        // A build that is not debuggable keeps the patch service's checks on.
        assertFalse(SophixManager.getInstance().isEnableDebug)
        val prefs = app.getSharedPreferences("first_pref", Context.MODE_PRIVATE)
        // The patch version is stored as a string in first_pref.
        assertEquals("0", prefs.getString("app_patch_version", null))
        // single fails unless exactly one broadcast with this action was sent.
        val status = shadowOf(app).broadcastIntents.single { it.action == SophixStubApplication.ACTION_SOPHIX }
        assertEquals(0, status.getIntExtra(SophixStubApplication.SOPHIX_ARG_MODE, -1))
        assertEquals(6, status.getIntExtra(SophixStubApplication.SOPHIX_ARG_CODE, -1))
        assertEquals("no new patch", status.getStringExtra(SophixStubApplication.SOPHIX_ARG_INFO))
        assertEquals(0, status.getIntExtra(SophixStubApplication.SOPHIX_ARG_VERSION, -1))

        // The device number saved by an earlier run becomes the patch tag of the next start.
        prefs.edit().putString("DeviceNum", "D-1024").commit()
        // attachBaseContext is protected and declared on ContextWrapper, so it is looked up there
        // and called by reflection on a new MainApplication. commit writes synchronously, so
        // DeviceNum is already stored when the setup runs again.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }
            .invoke(MainApplication(), app.baseContext)
        assertEquals(listOf("D-1024"), SophixManager.getInstance().tags)
    }
}
