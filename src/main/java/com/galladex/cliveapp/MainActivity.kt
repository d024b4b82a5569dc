/*
 * Hosts the app's camera QR scanning and a startup update check. A camera scanner delegate follows
 * the activity lifecycle. While the activity is in the foreground, an EventBus event triggers a
 * permission request, and only after that request succeeds does the scanner start. Scan results
 * are logged and passed to the React frontend. onCreate also starts a background version check
 * that may hand an update to OtaHelper.
 */
package com.galladex.cliveapp

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.facebook.react.modules.core.PermissionListener
import com.google.gson.Gson
import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import com.norletor.libs.ability.DataSource
import com.norletor.libs.ability.scanner.ScannerWrapperAbility
import com.norletor.libs.ability.scanner.impl.CameraScannerDelegate
import com.norletor.libs.ability.scanner.impl.camera.rn.ScannerCameraRnProxy.ScanByCameraEvent
import com.norletor.libs.common.eventbus.EventBusUtils
import com.norletor.libs.common.http.base.ApiSuccessResponse
import com.norletor.libs.common.util.Path
import com.norletor.libs.common.util.toast
import com.norletor.rn.ReactContextProvider
import com.norletor.rn.modules.scanner.NativeToFrontendScanner
import com.norletor.standard.log.LogDelegate
import com.galladex.net.CLiveRepository
import com.galladex.net.ota.OtaHelper
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : com.evnenix.MainActivity(), ScannerWrapperAbility {

  /**
   * Built on first access, which happens in onCreate. The same instance is then used by every
   * lifecycle callback and by startCameraScanner.
   */
  private val cameraScannerDelegate: CameraScannerDelegate by lazy {
    CameraScannerDelegate(
      this,
      """
        扫描设备二维码启动设备
        请勿扫描来源不明的二维码
      """.trimIndent()
    )
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    // Passes null instead of the saved bundle, so the superclass restores no saved instance state.
    super.onCreate(null)
    cameraScannerDelegate.onCreate(this)
    checkVersion()
  }

  /**
   * The subscription exists only between onResume and onPause. With BACKGROUND mode, an event
   * posted from the main thread is handled off it.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onScanByCameraEvent(event: ScanByCameraEvent) {
    startCameraScanner()
  }

  override fun onResume() {
    super.onResume()
    cameraScannerDelegate.onResume(this)
    // Registering here and unregistering in onPause means scan events are delivered only while the
    // activity is in the foreground.
    EventBusUtils.register(this)
    ReactContextProvider.readCache()
  }

  override fun onPause() {
    // The delegate is paused before super.onPause runs, which reverses the order used in onResume.
    cameraScannerDelegate.onPause(this)
    super.onPause()
    EventBusUtils.unregister(this)
  }

  override fun onStop() {
    super.onStop()
  }

  override fun onDestroy() {
    cameraScannerDelegate.onDestroy()
    super.onDestroy()
  }

  /**
   * The raw code reaches the frontend unchanged, and the source is only logged.
   */
  override fun onScannerRead(source: DataSource, code: String) {
    LogDelegate.d(TAG, """
            #source = ${source.name}
            #code = $code
        """.trimMargin("#")
    )
    NativeToFrontendScanner.result(code)
  }

  override fun startCameraScanner() {
    // The second permission depends on the API level: READ_MEDIA_IMAGES on API 33 and above,
    // READ_EXTERNAL_STORAGE below it.
    requestPermissions(
      arrayOf(
        android.Manifest.permission.CAMERA,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
          android.Manifest.permission.READ_EXTERNAL_STORAGE
        }
      ),
      REQUEST_CODE_CAMERA,
      object : PermissionListener {
        override fun onRequestPermissionsResult(
          requestCode: Int,
          permissions: Array<out String>,
          grantResults: IntArray
        ): Boolean {

          // The current permission state is checked rather than grantResults. The first missing
          // permission shows its own toast and returns false, so the scanner starts only when all
          // required permissions are held.
          when {
            checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED -> {
              toast(this@MainActivity, "二维码/条形码识别功能需要获取设备相机权限，这需要得到您的同意")
              return false
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED -> {
              toast(this@MainActivity, "二维码/条形码识别功能需要获取设备图片读取权限，这需要得到您的同意")
              return false
            }

            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                    checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED -> {
              toast(this@MainActivity, "二维码/条形码识别功能需要获取设备外部存储权限，这需要得到您的同意")
              return false
            }
          }
          cameraScannerDelegate.startScanner(this@MainActivity)
          return true
        }
      }
    )
  }

  override fun startInfraredScanner() {
    TODO("should not be called")
  }

  private fun checkVersion() {
    // The fresh scope is not tied to the activity, so the check keeps running after the activity
    // is destroyed.
    CoroutineScope(Dispatchers.IO).launch {
      // If the request and the handling take longer than 3000 ms, the block is cancelled and the
      // check ends quietly with no update.
      withTimeout(3000L) {
        val data = CLiveRepository.requestVersionCheck("common", "1.2.7")
        if (data is ApiSuccessResponse) {
          Log.d("检查更新", "message: ${Gson().toJson(data.body)}")
          val localApkPath = Path.apkPath(this@MainActivity) + "/" + data.body?.newVersion
          if (data.body?.needUpdate == true) {
            // The id is random in 1000..9998. versionCode strips the dots and "v_" from the
            // version name, so "v_1.3.0" becomes "130", which gives 130.
            OtaHelper.process(
              this@MainActivity,
              UpdateData(
                id = Random.nextInt(1_000, 9_999).toString(),
                type = UpdateType.APK,
                versionName = data.body?.newVersion!!,
                versionCode = data.body?.newVersion!!.replace(".", "").replace("v_", "").toInt(),
                description = data.body?.newVersionDesc ?: "",
                downloadUrl = data.body?.newVersionDownloadUrl!!,
                hasForced = data.body?.force == true,
                localApkPath = localApkPath,
              )
            )
          }
        }
      }

    }
  }

  private companion object {
    private const val REQUEST_CODE_CAMERA = 0xA001
    private const val TAG = "main"
  }

}
