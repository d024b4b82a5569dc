/*
 * Connects a ScannerWrapperAbility to a camera scanning screen. onCreate registers an
 * activity-result launcher built from CameraScannerResultContract, and startScanner first asks for
 * camera and image-reading permissions and then launches it. A non-null scan result is handed to
 * onScannerRead as its first and second values. onCreate has to run before startScanner: until
 * then the launcher is null, and the launch, made through a safe call, does nothing.
 */
package com.norletor.libs.ability.scanner.impl

import android.Manifest
import android.app.Activity
import android.os.Build

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import com.norletor.libs.ability.scanner.ScannerWrapperAbility
import com.norletor.libs.ability.scanner.impl.camera.impl.CameraScannerResultContract

import com.norletor.standard.log.LogDelegate
import com.permissionx.guolindev.PermissionX

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraScannerDelegate(private val scannerWrapperAbility: ScannerWrapperAbility, hint: String = "") {
    /**
     * This stays null until onCreate registers it; launch(null) starts the contract with no input.
     */
    private var cameraLauncher: ActivityResultLauncher<Any?>? = null

    companion object {
        private const val TAG = "scanner"
    }

    /**
     * Registration goes through scannerWrapperAbility, and the activity argument is not used.
     */
    fun onCreate(activity: Activity) {
        // 相机扫描二维码/条形码结果
        cameraLauncher = this.scannerWrapperAbility.registerForActivityResult(CameraScannerResultContract()){

            // A null result is dropped; otherwise its first and second parts go to onScannerRead.
            it?.let {
                scannerWrapperAbility.onScannerRead(it.first,it.second)
            }
        }
    }

    fun startScanner(activity: AppCompatActivity) {
        // The IO coroutine does no work of its own and immediately hands the permission flow to
        // the main dispatcher.
        CoroutineScope(Dispatchers.IO).launch {
            startCameraScanner(activity)
        }
    }

    private fun startCameraScanner(activity: AppCompatActivity) {
        // PermissionX shows dialogs and attaches to the activity, so the request is built and run
        // on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            // On API 33 (TIRAMISU) and above, the image permission asked for is READ_MEDIA_IMAGES;
            // below that, it is READ_EXTERNAL_STORAGE.
            PermissionX.init(activity)
                .permissions(
                    Manifest.permission.CAMERA,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else (Manifest.permission.READ_EXTERNAL_STORAGE)
                )
                .explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "app will use your phone camera to scan qrcode/barcode",
                        "agree",
                        "reject"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    if (deniedList.isEmpty()){
                        // With nothing denied, there is nothing to send to the settings screen, so
                        // no dialog is shown.
                        return@onForwardToSettings
                    }
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "app will use your phone camera to scan qrcode/barcode",
                        "settings",
                        "do it later"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    LogDelegate.d(TAG, "allGranted = $allGranted")
                    // The camera opens only when both permissions are granted; a partial grant,
                    // such as camera without image access, launches nothing.
                    if (allGranted) {
                        cameraLauncher?.launch(null)
                    }
                }
        }
    }

    fun onPause(activity: Activity) {

    }

    fun onResume(activity: Activity) {

    }

    fun onDestroy() {

    }
}
