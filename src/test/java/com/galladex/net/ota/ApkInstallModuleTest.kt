/*
 * Calls ApkInstallModule's front-end methods directly, each with a TestPromise, and checks both
 * the settled values and the intents started on the main page. The permission check follows the
 * shadow package manager's install flag, and the request opens the system settings page only while
 * that flag is off. installApk rejects a missing file and otherwise starts a view intent over a
 * content URI for a file in the app's apk folder. Once the activity is destroyed, each of the
 * three calls rejects with NO_ACTIVITY.
 */
package com.galladex.net.ota

import android.content.Intent
import android.provider.Settings
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.Rn
import com.norletor.libs.common.util.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApkInstallModuleTest {
    @get:Rule
    val process = AppProcess()

    /**
     * Makes a promise, passes it to the call and returns it. The tests read value or errorCode
     * right away, so they rely on each module method settling the promise before it returns.
     */
    private fun call(action: (Rn.TestPromise) -> Unit) = Rn.TestPromise().also(action)

    @Test
    fun checksAndRequestsInstallPermissionAndInstallsAnApk() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        val module = Rn.module<ApkInstallModule>("ApkInstallModule")

        // While the install flag is off, the check resolves false. The request still resolves true
        // and opens the unknown-sources settings page for this package.
        assertEquals(false, call { module.checkAppInstallPermission(it) }.value)
        assertEquals(true, call { module.requestAppInstallPermission(it) }.value)
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:com.galladex.cliveapp", settings.dataString)

        shadowOf(main.packageManager).setCanRequestPackageInstalls(true)
        assertEquals(true, call { module.checkAppInstallPermission(it) }.value)
        assertEquals(true, call { module.requestAppInstallPermission(it) }.value)
        // nextStartedActivity consumed the settings intent above, so null here means the second
        // request started nothing new.
        assertNull("allowed already: no settings page", shadowOf(main).nextStartedActivity)

        // The file name v_1.2.8 is the last segment of the content URI asserted below.
        val apk = File(Path.apkPath(main), "v_1.2.8").apply { writeText("package") }
        // A path that does not exist rejects with FILE_NOT_FOUND. The next started intent taken is
        // the install one, so this call started nothing.
        assertEquals("FILE_NOT_FOUND", call { module.installApk(apk.path + ".missing", it) }.errorCode)
        assertEquals(true, call { module.installApk(apk.path, it) }.value)
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://com.galladex.cliveapp.provider/apk/v_1.2.8", install.dataString)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun withoutAnActivityEachCallRejects() {
        val main = AppFlow.agreeAndOpenMainPage()
        val module = Rn.module<ApkInstallModule>("ApkInstallModule")
        // Destroying the main page leaves the module with no activity. All three calls must then
        // reject the same way, whatever their arguments.
        main.pause().stop().destroy()

        assertEquals("NO_ACTIVITY", call { module.checkAppInstallPermission(it) }.errorCode)
        assertEquals("NO_ACTIVITY", call { module.requestAppInstallPermission(it) }.errorCode)
        assertEquals("NO_ACTIVITY", call { module.installApk("/any.apk", it) }.errorCode)
    }
}
