package com.norletor.iot.link.plugins.ota.update

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

/**
 * The update dialog: shows the new version and its notes, downloads the package with
 * FileDownloader when the user taps update, reports the progress and errors, and hands the
 * finished file to the install listener.
 */
object UpdateDialogHelper {

    private const val TAG = "update_dialog"

    interface ProgressListener {
        fun onProgressChanged(totalBytes: Long, downloadedBytes: Long)
    }

    interface ErrorListener {
        fun onErrorHappened(error: String)
    }

    interface InstallListener {
        /**
         * Called with the downloaded file's path.
         */
        fun onInstall(path: String): Boolean
    }

    /**
     * May be called from any thread; the dialog is shown on the main thread, unless the activity
     * has closed or saved its state by then (the next start checks again). A forced update has
     * no cancel button and cannot be dismissed. With forDebug the dialog also shows the download
     * address and the local path.
     */
    fun showUpdateDialogFragment(
        activity: AppCompatActivity,
        updateData: UpdateData,
        progressListener: ProgressListener,
        errorListener: ErrorListener,
        installListener: InstallListener,
        forDebug: Boolean,
    ) {
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
                return@runOnUiThread
            }
            val fragment = UpdateDialogFragment()
            fragment.updateData = updateData
            fragment.progressListener = progressListener
            fragment.errorListener = errorListener
            fragment.installListener = installListener
            fragment.forDebug = forDebug
            fragment.show(activity.supportFragmentManager, TAG)
        }
    }

    class UpdateDialogFragment : DialogFragment() {
        internal var updateData: UpdateData? = null
        internal var progressListener: ProgressListener? = null
        internal var errorListener: ErrorListener? = null
        internal var installListener: InstallListener? = null
        internal var forDebug = false

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val data = updateData
            if (data == null) {
                // Recreated by the system without its listeners: nothing to offer.
                dismissAllowingStateLoss()
                return super.onCreateDialog(savedInstanceState)
            }
            isCancelable = !data.hasForced
            var message = data.description
            if (forDebug) {
                message += "\n\n${data.downloadUrl}\n${data.localApkPath}"
            }
            val builder = AlertDialog.Builder(requireContext())
                .setTitle("发现新版本 ${data.versionName}")
                .setMessage(message)
                .setPositiveButton("立即更新", null)
            if (!data.hasForced) {
                builder.setNegativeButton("稍后再说", null)
            }
            val dialog = builder.create()
            // The update button starts the download and keeps the dialog open to show progress.
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { button ->
                    button.isEnabled = false
                    download(data, dialog)
                }
            }
            return dialog
        }

        private fun download(data: UpdateData, dialog: AlertDialog) {
            FileDownloader.getImpl().create(data.downloadUrl)
                .setPath(data.localApkPath)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        dialog.setMessage("准备下载…")
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        progressListener?.onProgressChanged(totalBytes.toLong(), soFarBytes.toLong())
                        if (totalBytes > 0) {
                            dialog.setMessage("下载中 ${soFarBytes * 100L / totalBytes}%")
                        }
                    }

                    override fun completed(task: BaseDownloadTask) {
                        progressListener?.onProgressChanged(task.largeFileTotalBytes, task.largeFileSoFarBytes)
                        dismissAllowingStateLoss()
                        installListener?.onInstall(task.targetFilePath)
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        dialog.setMessage("下载失败，请重试")
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                        errorListener?.onErrorHappened(e.message ?: e.toString())
                    }

                    override fun warn(task: BaseDownloadTask) {
                    }
                })
                .start()
        }
    }
}
