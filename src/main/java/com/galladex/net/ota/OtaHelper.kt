/*
 * Drives an in-app update. It shows the update dialog for the given UpdateData and logs download
 * progress. Once the download finishes, it verifies the file and, if verification passes, launches
 * the system installer through a FileProvider content URI. A failed verification deletes the local
 * file and returns without installing. Download errors reach an empty listener, so they are
 * ignored here.
 */
package com.galladex.net.ota

import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.norletor.iot.link.plugins.ota.update.UpdateData
import com.norletor.iot.link.plugins.ota.update.UpdateDialogHelper
import com.norletor.standard.log.LogDelegate
import com.tencent.mars.xlog.Log as XLog

import java.io.File

object OtaHelper {
  private const val TAG: String = "ota"

  fun process(activity: AppCompatActivity, updateData: UpdateData) {

    UpdateDialogHelper.showUpdateDialogFragment(
        activity = activity,
        updateData = updateData,
        progressListener =
            object : UpdateDialogHelper.ProgressListener {
              private var prevPercentage: Double = 0.0

              override fun onProgressChanged(totalBytes: Long, downloadedBytes: Long) {
                // Gives the percentage as a double, for example 512 of 2048 bytes gives 25.0 and
                // logs "25.00%". If totalBytes is 0, the division yields NaN or Infinity instead
                // of throwing.
                val p: Double = downloadedBytes * 100.0 / totalBytes
                val downloadProgress: String = String.format("%.2f%%", p)

                Log.d(TAG, "下载进度：${downloadProgress}")

                // prevPercentage only moves after a jump of more than 10 points. For example, from
                // 0, a value of 8.0 leaves it at 0, while 12.5 sets it to 12.5.
                val changeValue: Double = p - prevPercentage
                if (changeValue > 10) {
                  prevPercentage = p
                }
              }
            },
        errorListener =
            object : UpdateDialogHelper.ErrorListener {
              override fun onErrorHappened(error: String) {
                // 下载出错时不做处理
              }
            },
        installListener =
            object : UpdateDialogHelper.InstallListener {
              override fun onInstall(path: String): Boolean {
                // 下载完成，开始文件校验
                updateData.targetVersionLocalPath = path

                XLog.d(TAG, "新文件下载完毕，准备文件校验：$path")
                // The path is stored on updateData just above, before verify or deleteLocal is
                // called.
                if (!updateData.verify()) {
                  updateData.deleteLocal()

                  XLog.d(TAG, "校验失败，删除本地文件：$path")

                  XLog.d(TAG, "文件校验失败")

                  return true
                }

                LogDelegate.d(TAG, "文件校验通过：$path")

                // processAPK either returns true or throws, so a verified file also reports true.
                return processAPK(activity, path)
              }
            },
        forDebug = false,
    )
  }

  internal fun processAPK(activity: AppCompatActivity, targetVersionLocalPath: String): Boolean {
    val file = File(targetVersionLocalPath)

    // Uses the same authority as ApkInstallModule.installApk, so both depend on one matching
    // FileProvider declaration.
    val uri: Uri = FileProvider.getUriForFile(activity, "com.galladex.cliveapp.provider", file)

    val intent =
        Intent(Intent.ACTION_VIEW).apply {
          setDataAndType(uri, "application/vnd.android.package-archive")
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
          // Without this read grant, the package installer could not open the content URI.
          addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    ContextCompat.startActivity(activity, intent, null)
    return true
  }
}
