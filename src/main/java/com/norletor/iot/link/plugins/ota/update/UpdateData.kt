package com.norletor.iot.link.plugins.ota.update

import com.norletor.iot.link.plugins.ota.update.enum_.UpdateType
import java.io.File
import java.util.zip.ZipFile

/**
 * One available update: where to download it, where to keep it and what to tell the user.
 */
data class UpdateData(
    val id: String,
    val type: UpdateType,
    val versionName: String,
    val versionCode: Int,
    val description: String,
    val downloadUrl: String,
    val hasForced: Boolean,
    val localApkPath: String,
) {
    /**
     * Where the download was written; localApkPath until the download reports its own path.
     */
    var targetVersionLocalPath: String = localApkPath

    /**
     * True when the downloaded file is a readable package archive: a zip that holds an
     * AndroidManifest.xml.
     */
    fun verify(): Boolean {
        val file = File(targetVersionLocalPath)
        if (!file.isFile) {
            return false
        }
        return try {
            ZipFile(file).use { it.getEntry(MANIFEST_ENTRY) != null }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Removes the downloaded file; true when it is gone.
     */
    fun deleteLocal(): Boolean {
        val file = File(targetVersionLocalPath)
        return !file.exists() || file.delete()
    }

    private companion object {
        const val MANIFEST_ENTRY = "AndroidManifest.xml"
    }
}
