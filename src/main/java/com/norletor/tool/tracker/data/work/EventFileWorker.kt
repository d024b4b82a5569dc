/*
 * Keeps a queue of tracking events as lines of a file under the app's private files directory.
 * appendEvent XORs each JSON string with a fixed character, encodes it with Base64Encrypt2 and
 * appends it as one line. getAllEvent reads every line back, undoes both steps and can delete the
 * file afterwards. Each public method works under the same lock object, so appends and reads from
 * different threads do not interleave, and failures are logged and turned into empty results
 * instead of exceptions.
 */
package com.norletor.tool.tracker.data.work

import android.content.Context
import android.text.TextUtils
import com.norletor.android.base.tool.code.Base64Encrypt2
import com.norletor.android.base.utilities.LogUtil
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.OutputStreamWriter

internal class EventFileWorker(context: Context) {
    private companion object {
        const val SDK_DIR = "tracker_sdk"

        const val FILE_NAME_EVENT = "event_data.bin"

        const val TAG = "EventFileWorker"

        /**
         * XOR key applied to each char code; applying it twice restores the original, so operaXOr
         * serves both encrypt and decrypt.
         */
        const val KEY_XOR = '9'
    }

    /**
     * One lock per instance, so two instances pointing at the same file are not serialized against
     * each other.
     */
    private val LOCK_FILE = Object()
    private var mEventDir: File? = null
    private var mEventFile: File? = null

    /**
     * If building the paths throws, the fields stay null and isInvalid turns every public method
     * into a no-op.
     */
    init {
        try {
            mEventDir = File(context.filesDir, SDK_DIR)
            mEventFile = File(mEventDir, FILE_NAME_EVENT)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Runs under the lock before each append; FileOutputStream in append mode creates a missing
     * file but fails when the directory is missing.
     */
    private fun prepareFile() {
        if (isInvalid) {
            return
        }
        try {
            if (!mEventDir!!.exists()) {
                mEventDir!!.mkdirs()
            }
            if (!mEventFile!!.exists()) {
                mEventFile!!.createNewFile()
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    fun appendEvent(eventJson: String?) {
        if (eventJson == null || isInvalid) {
            return
        }
        synchronized(LOCK_FILE) {
            prepareFile()
            // The trailing newline is the record separator that getAllEvent splits on.
            val encryptContent: String = encrypt(eventJson) + "\n"
            LogUtil.d(TAG, "append raw data:$eventJson")
            LogUtil.d(TAG, "append encrypt data:$encryptContent")
            appendEventFile(mEventFile!!, encryptContent)
        }
    }

    fun hasCacheEvent(): Boolean {
        if (isInvalid) {
            return false
        }
        synchronized(LOCK_FILE) {
            // True as soon as the file exists, even if it holds no records.
            return mEventFile!!.exists()
        }
    }

    fun getAllEvent(deleteFile: Boolean): List<String> {
        if (isInvalid) {
            return emptyList<String>()
        }
        synchronized(LOCK_FILE) {
            val content: String = readEventFile(mEventFile!!)
            if (!TextUtils.isEmpty(content)) {
                // readEventFile rejoins lines with System.lineSeparator(), which is "\n" on
                // Android, so this split recovers each record and leaves a trailing empty entry
                // that the check below skips.
                val dataArray = content.split("\n")
                LogUtil.d(TAG, "dataArray:" + dataArray.size)
                val datas: MutableList<String> = ArrayList()
                for (raw in dataArray) {
                    if (!TextUtils.isEmpty(raw)) {
                        LogUtil.d(TAG, "read raw data:$raw")
                        val decryptContent: String = decrypt(raw)
                        LogUtil.d(TAG, "read decrypt data:$decryptContent")
                        datas.add(decryptContent)
                    }
                }
                // Deletion happens only when the file had content; an empty file is left in place.
                if (deleteFile) {
                    mEventFile!!.delete()
                    LogUtil.d(TAG, "delete file")
                }
                return datas
            }
            return emptyList<String>()
        }
    }

    private fun encrypt(content: String): String {
        if (TextUtils.isEmpty(content)) {
            return ""
        }
        var result = ""
        // On failure the result stays empty, so appendEvent writes a blank line that getAllEvent
        // later skips.
        try {
            val xored = operaXOr(content)
            val byte = xored.toByteArray(Charsets.UTF_8)
            result = String(Base64Encrypt2.encodeBase64(byte)!!, Charsets.UTF_8)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return result
    }

    private fun decrypt(content: String): String {
        if (TextUtils.isEmpty(content)) {
            return ""
        }
        var result = ""
        try {
            // Reverses encrypt in the opposite order: decode first, then XOR.
            result = String(Base64Encrypt2.decodeBase64(content)!!, Charsets.UTF_8)
            result = operaXOr(result)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return result
    }

    /**
     * Example: 'a' (97) xor '9' (57) gives 88 ('X'), and 88 xor 57 gives 97 again.
     */
    private fun operaXOr(content: String): String {
        val chars = content.toCharArray()
        for (i in chars.indices) {
            chars[i] = (chars[i].code xor KEY_XOR.code).toChar()
        }
        return String(chars)
    }

    private fun appendEventFile(file: File, content: String) {
        try {
            // Opened in append mode and closed by use after every write, so each record reaches
            // the file before the lock is released.
            BufferedWriter(OutputStreamWriter(FileOutputStream(file, true))).use { bw -> bw.write(content) }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    private fun readEventFile(file: File): String {
        if (!file.exists()) {
            return ""
        }
        try {
            // Both this reader and the writer in appendEventFile use the default charset, so
            // decoding matches encoding.
            BufferedReader(FileReader(file.absolutePath)).use { br ->
                val result = StringBuilder()
                var line = br.readLine()
                while (line != null) {
                    result.append(line).append(System.lineSeparator())
                    line = br.readLine()
                }
                return result.toString()
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return ""
    }

    /**
     * Null only when the init block failed to build the paths.
     */
    private val isInvalid: Boolean
        get() = mEventDir == null || mEventFile == null
}
