package com.norletor.log

import com.norletor.log.impl.xlog.WXLog
import com.norletor.standard.log.impl.DefaultLogImpl
import com.tencent.mars.xlog.Log

/**
 * Writes the app's log files through [WXLog]. Each line is prefixed with the device number and
 * the hybrid front end's version once they are known.
 */
object LogService {

    private const val TAG = "LogService"

    private var deviceNumber: String? = null
    private var frontendVersion: String? = null

    /**
     * Folder of the log files; empty until init.
     */
    var logFileDirectoryPath: String = ""
        private set

    /**
     * @param isAsyncMode lines wait in the memory cache until sync when true, and are written at
     * once when false.
     * @param version the app version written to the first line.
     * @param assembleTime the build time written to the first line.
     * @param logRootPath root of the cache and log folders.
     * @param maxAliveDays days a log file is kept.
     * @param consoleLog whether lines also go to logcat.
     */
    fun init(
        isAsyncMode: Boolean,
        version: String,
        assembleTime: String,
        logRootPath: String,
        maxAliveDays: Int,
        consoleLog: Boolean
    ) {
        val wxLog = WXLog.getWXLog()
            .setLogRootPath(logRootPath)
            .setMaxAliveTime(maxAliveDays)
            .setConsoleLog(consoleLog)
        wxLog.init(isAsyncMode)
        logFileDirectoryPath = wxLog.logFileDirectoryPath
        i(TAG, "app version: $version, assemble time: $assembleTime")
    }

    fun refreshDeviceNumber(deviceNumber: String) {
        this.deviceNumber = deviceNumber
    }

    fun refreshHybridFrontendVersion(frontendVersion: String) {
        this.frontendVersion = frontendVersion
    }

    /**
     * Writes the cached lines to the log file.
     */
    fun sync() = WXLog.getWXLog().mmapToFile()

    fun i(tag: String, content: String) = Log.i(tag, content.prefixed())

    fun d(tag: String, content: String) = Log.d(tag, content.prefixed())

    fun w(tag: String, content: String) = Log.w(tag, content.prefixed())

    fun e(tag: String, content: String) = Log.e(tag, content.prefixed())

    fun f(tag: String, content: String) = Log.f(tag, content.prefixed())

    fun j(tag: String, json: String) = j(tag, "json", json)

    fun j(tag: String, title: String, json: String) =
        d(tag, "$title\n${DefaultLogImpl.jsonString2JsonTree(json, 2)}")

    fun s(tag: String, title: String, byteArray: ByteArray) = s(tag, title, byteArray, "")

    fun s(tag: String, title: String, byteArray: ByteArray, divider: String) =
        d(tag, "$title\n${DefaultLogImpl.byteArray2HexString(byteArray, byteArray.size, divider)}")

    private fun String.prefixed(): String {
        return StringBuilder()
            .append(if (deviceNumber == null) "" else "[$deviceNumber] ")
            .append(if (frontendVersion == null) "" else "[$frontendVersion] ")
            .append(this).toString()
    }
}
