package com.norletor.standard.log

/**
 * 所有Log打印能力的接口定义 = 支持从各个维度的定制化。
 */
interface LogAbility {

    /**
     * 刷新设备编号。
     */
    fun refreshDeviceNumber(deviceNumber: String)

    /**
     * 刷新当前混合前端版本。
     */
    fun refreshHybridFrontendVersion(frontendVersion: String)

    /**
     * 获取崩溃日志文件目录的绝对路径。
     */
    fun getCrashHandlerRootPath(): String?

    /**
     * 获取本地日志文件目录的绝对路径。
     */
    fun getLogFileDirectoryPath(): String?

    /**
     * 同步日志文件。
     */
    fun sync()

    /**
     * 打印[Log.INFO]级别的日志。
     * @param tag 日志TAG。
     * @param content 日志内容。
     */
    fun i(tag: String, content: String)

    /**
     * 打印[Log.DEBUG]级别的日志。
     * @param tag 日志TAG。
     * @param content 日志内容。
     */
    fun d(tag: String, content: String)

    /**
     * 打印[Log.WARN]级别的日志。
     * @param tag 日志TAG。
     * @param content 日志内容。
     */
    fun w(tag: String, content: String)

    /**
     * 打印[Log.ERROR]级别的日志。
     * @param tag 日志TAG。
     * @param content 日志内容。
     */
    fun e(tag: String, content: String)

    /**
     * 打印[Log.ERROR]级别的日志，内容为异常堆栈字符串。
     * @param tag 日志TAG。
     * @param throwable 异常。
     */
    fun e(tag: String, throwable: Throwable)

    /**
     * 打印[Log.ASSERT]级别的日志。
     * @param tag 日志TAG。
     * @param content 日志内容。
     */
    fun f(tag: String, content: String)

    /**
     * 格式化打印JSON格式的日志。
     * @param tag 日志TAG。
     * @param json JSON字符串。
     */
    fun j(tag: String, json: String)

    /**
     * 格式化打印JSON格式的日志。
     * @param tag 日志TAG。
     * @param title the title.
     * @param json JSON字符串。
     */
    fun j(tag: String, title: String?, json: String)

    /**
     * 以16进制字符串的形式打印字节数组日志。
     * @param tag 日志TAG。
     * @param byteArray 字节数组。
     */
    fun s(tag: String, byteArray: ByteArray)

    /**
     * 以16进制字符串的形式打印字节数组日志。
     * @param tag 日志TAG。
     * @param byteArray 字节数组。
     * @param divider 每两个字节之间的分隔符。
     */
    fun s(tag: String, byteArray: ByteArray, divider: String?)

    /**
     * 以16进制字符串的形式打印字节数组日志。
     * @param tag 日志TAG。
     * @param title the title.
     * @param byteArray 字节数组。
     */
    fun s(tag: String, title: String?, byteArray: ByteArray)

    /**
     * 以16进制字符串的形式打印字节数组日志。
     * @param tag 日志TAG。
     * @param title the title.
     * @param byteArray 字节数组。
     * @param divider 每两个字节之间的分隔符。
     */
    fun s(tag: String, title: String?, byteArray: ByteArray, divider: String?)

    /**
     * 打印[Log.DEBUG]级别的日志。
     * @param tag 日志TAG。
     * @param content 日志内容。
     */
    fun raw(tag: String, content: String)

    /**
     * 获取异常堆栈。
     * @param throwable 异常。
     */
    fun getStackTraceString(throwable: Throwable) : String

}
