/*
 * Runs the in-app update flow against TestServer. Opening the main page sends a version check, and
 * a newer version shows the update_dialog fragment. Confirming the dialog downloads the package
 * through FileDownloader, checks it, and hands it to the installer as a view intent. Before each
 * test the download service is built in this process and its binder registered by hand; after the
 * test the binding is released. Calls to TestServer.edit made before the page opens change the
 * server's answer: a forced update, no newer version, an error, a late answer or a bad package.
 */
package com.galladex.net.ota

import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.TestServer
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import com.norletor.libs.common.util.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.OutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule
    val process = AppProcess()

    /** FileDownloader binds its download service; the host connects it, as Android would. */
    @Before
    fun connectDownloadService() {
        // The same intent builds the service and registers the binding below, so a bind with a
        // matching intent receives this service's binder.
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, FileDownloadService.SeparateProcessService::class.java)
        // The service prints that it is not in its own process; that is expected here.
        val err = System.err
        System.setErr(PrintStream(OutputStream.nullOutputStream()))
        val service = try {
            Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java, intent).create().get()
        } finally {
            System.setErr(err)
        }
        // Registers the binder returned by onBind, so binding with this intent connects to the
        // service instance built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(intent)
        )
        // The service runs in the app's process here: its download states go to the app's gate.
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
    }

    /** The service connection belongs to this test's application. */
    @After
    fun disconnectDownloadService() {
        FileDownloader.getImpl().unBindService()
    }

    /**
     * Returns null while the fragment is absent or has not yet created its dialog, which is why
     * the callers poll it.
     */
    private fun updateDialog(main: MainActivity): AlertDialog? =
        (main.supportFragmentManager.findFragmentByTag("update_dialog") as DialogFragment?)?.dialog as AlertDialog?

    private fun waitForDialog(main: MainActivity): AlertDialog {
        // The lookup runs twice: once inside the wait until the dialog shows, and once to return
        // it.
        AppProcess.waitUntil { updateDialog(main)?.isShowing == true }
        return updateDialog(main)!!
    }

    /**
     * Opens the page and waits until the check request reaches the server. It then sleeps so a
     * slow or ignored answer can land. Next it calls waitUntil with a condition that is already
     * true, as the other tests do after an action. Only then does it assert that no dialog exists.
     */
    private fun waitForCheckWithoutDialog(millis: Long = 500) {
        val main = AppFlow.agreeAndOpenMainPage().get()
        AppProcess.waitUntil { TestServer.requests().any { it.contains("check-endpoint") } }
        Thread.sleep(millis)
        AppProcess.waitUntil { true }
        assertNull(updateDialog(main))
    }

    @Test
    fun newerVersionIsDownloadedCheckedAndHandedToTheInstaller() {
        val main = AppFlow.agreeAndOpenMainPage().get()
        val dialog = waitForDialog(main)
        // The title carries the offered version and the message carries the notes from the server
        // data. The cancel button shows because the default data is not a forced update.
        assertTrue(dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.contains("v_1.2.8"))
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("修复已知问题"))
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The download runs off the main thread, so this waits up to 10 s. peek leaves the intent
        // queued for the next line to take.
        AppProcess.waitUntil(10_000) { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }

        val install = shadowOf(main).nextStartedActivity
        assertEquals("content://com.galladex.cliveapp.provider/apk/v_1.2.8", install.data!!.toString())
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // After a passing check, the downloaded file stays in the apk folder under the version
        // name.
        assertTrue(File(Path.apkPath(main), "v_1.2.8").isFile)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun downloadThatFailsTheCheckIsDeleted() {
        // Puts a file that is not a package into the server's data folder and points apk at it.
        // The download then succeeds, but the check that follows it fails.
        TestServer.writeDataFile("broken.apk", "not a package".toByteArray())
        TestServer.edit { addProperty("apk", "broken.apk") }
        val main = AppFlow.agreeAndOpenMainPage().get()
        waitForDialog(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val local = File(Path.apkPath(main), "v_1.2.8")
        // Waits until the server has served broken.apk and the dialog has closed, then until the
        // local copy is deleted. No installer may be started.
        AppProcess.waitUntil(10_000) { TestServer.requests().any { it.contains("broken.apk") } && updateDialog(main)?.isShowing != true }
        AppProcess.waitUntil { !local.exists() }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun forcedUpdateOffersNoCancel() {
        // With force set to true, the dialog must hide its cancel button.
        TestServer.edit { addProperty("force", true) }
        val dialog = waitForDialog(AppFlow.agreeAndOpenMainPage().get())
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
    }

    @Test
    fun noNewerVersionShowsNoDialog() {
        // newestVersion 1.2.7 is older than the 1.2.8 the other tests offer, so the check runs and
        // shows nothing.
        TestServer.edit { addProperty("newestVersion", "1.2.7") }
        waitForCheckWithoutDialog()
    }

    @Test
    fun errorAnswerShowsNoDialog() {
        // Replacing models with an empty array gives the answer that this test's name calls an
        // error; the check must still run without a dialog.
        TestServer.edit { add("models", com.google.gson.JsonArray()) }
        waitForCheckWithoutDialog()
    }

    @Test
    fun answerAfterTheTimeoutShowsNoDialog() {
        // The server holds its answer for 3500 ms. The 4000 ms sleep lets that late answer arrive
        // before the no-dialog assertion.
        TestServer.edit { addProperty("delayMillis", 3500) }
        waitForCheckWithoutDialog(4000)
    }
}
