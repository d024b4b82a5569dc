/*
 * Implements LogAbility by forwarding each level to android.util.Log, putting the device number
 * and frontend version in front of each message once the refresh methods have set them. That
 * prefix state lives in two nullable fields of this singleton, so a refresh affects all later
 * calls from any caller. JSON and byte-array overloads pass their arguments on to one fuller
 * variant, which pretty-prints or hex-encodes the payload under a title line. The path getters
 * return null and sync does nothing, so no log files are kept here.
 */
package com.norletor.standard.log.impl

import android.util.Log

import com.norletor.standard.log.LogAbility

import org.json.JSONObject

/**
 * [LogAbility]接口的默认实现类。
 */
object DefaultLogImpl : LogAbility {

    /**
     * 设备编号。
     */
    private var deviceNumber: String? = null

    /**
     * 当前混合前端版本。
     */
    private var frontendVersion: String? = null

    override fun refreshDeviceNumber(deviceNumber: String) {
        this.deviceNumber = deviceNumber
    }

    override fun refreshHybridFrontendVersion(frontendVersion: String) {
        this.frontendVersion = frontendVersion
    }

    override fun getCrashHandlerRootPath(): String? {
        return null
    }

    override fun getLogFileDirectoryPath(): String? {
        return null
    }

    override fun sync() {
    }

    override fun i(tag: String, content: String) {
        // append here is the private String extension below, which adds the prefix, not
        // StringBuilder.append.
        Log.i(tag, content.append())
    }

    override fun d(tag: String, content: String) {
        Log.d(tag, content.append())
    }

    override fun w(tag: String, content: String) {
        Log.w(tag, content.append())
    }

    override fun e(tag: String, content: String) {
        Log.e(tag, content.append())
    }

    override fun e(tag: String, throwable: Throwable) {
        // The stack trace gets the prefix here, unlike getStackTraceString, which returns it bare.
        Log.e(tag, Log.getStackTraceString(throwable).append())
    }

    override fun f(tag: String, content: String) {
        Log.wtf(tag, content.append())
    }

    override fun j(tag: String, json: String) {
        j(tag, null, json)
    }

    override fun j(tag: String, title: String?, json: String) {
        // JSONObject throws JSONException unless json is an object, so an array string like "[1]"
        // fails here before anything is logged.
        val jsonTree = jsonString2JsonTree(json, 2)
        // The first line holds only the prefix. trimMargin drops a blank first or last line and
        // strips everything up to "#" on the other lines, so with no prefix the message starts at
        // the title. A null title prints as "null".
        Log.d(tag, """${"".append()}
            #$title
            #- note: this log will be print as a json string.
            #$jsonTree
        """.trimMargin("#"))
    }

    override fun s(tag: String, byteArray: ByteArray) {
        s(tag, byteArray, null)
    }

    override fun s(tag: String, byteArray: ByteArray, divider: String?) {
        s(tag, null, byteArray, divider)
    }

    override fun s(tag: String, title: String?, byteArray: ByteArray) {
        s(tag, title, byteArray, null)
    }

    override fun s(tag: String, title: String?, byteArray: ByteArray, divider: String?) {
        // The full array size is passed, so nothing is cut off, and a null divider becomes an
        // empty one.
        val hexString = byteArray2HexString(byteArray, byteArray.size, divider ?: "")
        Log.d(tag, """${"".append()}
            #$title
            #- note: this log will be print as a byte array.
            #$hexString
        """.trimMargin("#"))
    }

    override fun raw(tag: String, content: String) {
        Log.d(tag, content.append())
    }

    override fun getStackTraceString(throwable: Throwable): String {
        return Log.getStackTraceString(throwable)
    }

    /**
     * For example, deviceNumber "D1" with no frontend version turns "hi" into "[D1] hi".
     */
    private fun String.append(): String {
        return StringBuilder()
            .append(if (deviceNumber == null) "" else "[$deviceNumber] ")
            .append(if (frontendVersion == null) "" else "[$frontendVersion] ")
            .append(this).toString()
    }

    /**
     * JSON格式的字符串 ======> JSON树。
     */
    fun jsonString2JsonTree(json: String, indentSpaces: Int): String {
        return JSONObject(json).toString(indentSpaces)
    }

    /**
     * 字节数组 ======> 16进制数的字符串表现形式。
     * @param byteArray 字节数组。
     * @param expectedLength 期望长度。
     * @param divider 每两个字节之间的分隔符。
     */
    fun byteArray2HexString(byteArray: ByteArray, expectedLength: Int = byteArray.size, divider: String = ""): String {
        // Clamping keeps the indexes inside the array; a zero or negative expectedLength gives an
        // empty string.
        val length = expectedLength.coerceAtMost(byteArray.size)
        return buildString {
            for (i in 0 until length) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff" and 10
                // becomes "a", which the next line pads to "0a".
                val byteString = byteArray[i].toInt().and(0xFF).toString(16)
                // The divider follows every byte, including the last, so [1, 2] with ":" gives
                // "01:02:".
                this.append(if (byteString.length == 1) "0$byteString" else byteString).append(divider)
            }
        }
    }

}
