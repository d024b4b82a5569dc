/*
 * Walks the camera scan flow from the front end's request to the result event. requestScan opens
 * the main page, calls scanByCamera, and checks that the camera and media-image permissions were
 * requested. answer feeds a grant or a denial back through onRequestPermissionsResult, and
 * openScanner then finds the CameraScannerActivity intent the page started for a result. That
 * result is returned with receiveResult: a code arrives as NativeCameraScannerResultEvent, while a
 * cancel sends nothing.
 */
package com.norletor.libs.ability.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import com.galladex.cliveapp.MainActivity
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.galladex.cliveapp.support.Rn
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.norletor.libs.ability.scanner.impl.camera.impl.hw.CameraScannerActivity
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScannerTest {
    @get:Rule
    val process = AppProcess()

    /** The front end asks for a scan on the main page; the page asks for its permissions. */
    private fun requestScan(): MainActivity {
        val main = AppFlow.agreeAndOpenMainPage().get()
        // The promise is not checked; the test follows the permission request and the result event
        // instead.
        Rn.module<ScannerCameraRnProxy>("NativeScannerCamera").scanByCamera(Rn.TestPromise())
        // The request is not made synchronously, so this waits until the shadow records one.
        AppProcess.waitUntil { shadowOf(main).lastRequestedPermission != null }
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES),
            shadowOf(main).lastRequestedPermission.requestedPermissions.toList()
        )
        return main
    }

    /** The user answers the permission prompt. */
    private fun answer(main: MainActivity, grant: Boolean) {
        val request = shadowOf(main).lastRequestedPermission
        // A grant is also applied to the application shadow, so later permission checks match the
        // answer. A denial leaves the permissions ungranted.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Sends one result per requested permission, all with the same value.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        AppProcess.waitUntil { true }
    }

    /** The scanner screen the page opened for a result, past the permission prompts. */
    private fun scannerScreen(main: MainActivity): Intent? {
        while (true) {
            // Takes for-result intents in order, skipping any that are not the scanner screen. It
            // returns null once the queue is empty.
            val started = shadowOf(main).nextStartedActivityForResult?.intent ?: return null
            if (started.component?.className == CameraScannerActivity::class.java.name) return started
        }
    }

    private fun openScanner(main: MainActivity): Intent {
        answer(main, grant = true)
        var scan: Intent? = null
        // scannerScreen consumes the queue, so the intent is stored in scan the moment it is
        // found.
        AppProcess.waitUntil { scannerScreen(main)?.also { scan = it } != null }
        return scan!!
    }

    @Test
    fun scannedCodeReachesTheFrontEnd() {
        val main = requestScan()
        val scan = openScanner(main)
        // The code travels in the code extra, and the page forwards it as the event's code.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("code", "QR-42"))
        AppProcess.waitUntil { Rn.last("NativeCameraScannerResultEvent") != null }
        assertEquals("QR-42", Rn.last("NativeCameraScannerResultEvent")!!.getString("code"))
    }

    @Test
    fun cancelledScanSendsNothing() {
        val main = requestScan()
        // A cancelled result with no data must not emit any event.
        shadowOf(main).receiveResult(openScanner(main), Activity.RESULT_CANCELED, null)
        AppProcess.waitUntil { true }
        assertTrue(Rn.emitted("NativeCameraScannerResultEvent").isEmpty())
    }

    @Test
    fun deniedCameraShowsItsToastAndOpensNothing() {
        val main = requestScan()
        answer(main, grant = false)
        // The denial shows the camera-permission toast, and no scanner intent is left in the
        // queue.
        assertEquals("二维码/条形码识别功能需要获取设备相机权限，这需要得到您的同意", ShadowToast.getTextOfLatestToast())
        assertNull(scannerScreen(main))
    }

    @Test
    fun scannerScreenShowsTheQrLibraryView() {
        // Built on its own, outside the flow, only to check which view fills its content.
        val screen = Robolectric.buildActivity(CameraScannerActivity::class.java).setup().get()
        assertTrue(screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is DecoratedBarcodeView)
    }
}
