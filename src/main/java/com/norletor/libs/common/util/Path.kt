package com.norletor.libs.common.util

import android.content.Context
import java.io.File

/**
 * Folders of the app's own files, in its internal storage; each is created on first use.
 */
object Path {

    /**
     * Where downloaded update packages are kept. The FileProvider's files-path "apk/" covers it.
     */
    fun apkPath(context: Context): String = folder(context, "apk")

    /**
     * Root of the log files.
     */
    fun logPathInner(context: Context): String = folder(context, "xlog")

    private fun folder(context: Context, name: String): String {
        val dir = File(context.filesDir, name)
        dir.mkdirs()
        return dir.absolutePath
    }
}
