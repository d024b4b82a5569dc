/*
 * Groups one-time startup setup for logging, the push notification channel, the ad SDK and the
 * file downloader, each in a separate function on a singleton object. initLog connects LogDelegate
 * to LogService, so later LogDelegate calls anywhere in the app write through LogService. initPush
 * and initDownloader both log through LogDelegate, which initLog sets up. initDownloader replaces
 * the downloader's id generator so that a query string in the URL does not change a task's id.
 */
package com.galladex.sdk

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.DefaultIdGenerator
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.norletor.ads.taku.util.SDKUtil
import com.norletor.libs.common.util.Path
import com.norletor.log.LogService
import com.norletor.standard.log.LogAbility
import com.norletor.standard.log.LogDelegate
import com.norletor.tool.crash.CrashHandler
import com.tencent.mars.xlog.Log

object Init {

    private const val TAG = "sdk"

    fun initLog(context: Context) {
        // Log files go under Path.logPathInner(context); the other arguments are fixed values
        // passed to LogService as-is.
        LogService.init(false, "1.2.7", "260401_0232", Path.logPathInner(context), 10, true)
        // Every LogAbility method delegates to LogService except three: raw goes to the xlog
        // Log.d, getStackTraceString uses Android's Log, and getCrashHandlerRootPath asks
        // CrashHandler. Null titles fall back to "json" or "byte-array", and null dividers fall
        // back to an empty string.
        LogDelegate.init(object : LogAbility {
            override fun getLogFileDirectoryPath(): String = LogService.logFileDirectoryPath
            override fun refreshDeviceNumber(deviceNumber: String) = LogService.refreshDeviceNumber(deviceNumber)
            override fun refreshHybridFrontendVersion(frontendVersion: String) = LogService.refreshHybridFrontendVersion(frontendVersion)
            override fun getCrashHandlerRootPath(): String = CrashHandler.getCrashHandlerRootPath()
            override fun getStackTraceString(throwable: Throwable): String = android.util.Log.getStackTraceString(throwable)
            override fun sync() = LogService.sync()
            override fun i(tag: String, content: String) = LogService.i(tag, content)
            override fun raw(tag: String, content: String) = Log.d(tag, content, true)
            override fun d(tag: String, content: String) = LogService.d(tag, content)
            override fun w(tag: String, content: String) = LogService.w(tag, content)
            override fun e(tag: String, content: String) = LogService.e(tag, content)
            // The throwable is turned into its stack-trace text by getStackTraceString above, then
            // logged as an error string.
            override fun e(tag: String, throwable: Throwable) = LogService.e(tag, getStackTraceString(throwable))
            override fun f(tag: String, content: String) = LogService.f(tag, content)
            override fun j(tag: String, json: String) = LogService.j(tag, json)
            override fun j(tag: String, title: String?, json: String) = LogService.j(tag, title ?: "json", json)
            override fun s(tag: String, byteArray: ByteArray) = LogService.s(tag, "byte-array", byteArray)
            override fun s(tag: String, byteArray: ByteArray, divider: String?) = LogService.s(tag, "byte-array", byteArray, divider ?: "")
            override fun s(tag: String, title: String?, byteArray: ByteArray) = LogService.s(tag, title ?: "byte-array", byteArray, "")
            override fun s(tag: String, title: String?, byteArray: ByteArray, divider: String?) = LogService.s(tag, title ?: "byte-array", byteArray, divider ?: "")
        })
    }

    fun initPush(context: Context) {
        // Notification channels only exist from Android O onward, so older versions have nothing
        // to create and the function returns early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        LogDelegate.d(TAG, "notification channel init")

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id is the string "1", and notifications must name this id to use the
        // channel; IMPORTANCE_HIGH lets them make sound and show as heads-up.
        val channel = NotificationChannel("1", "notification channel", NotificationManager.IMPORTANCE_HIGH)
        channel.description = "notification description"
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationManager.createNotificationChannel(channel)
    }

    fun initAD(context: Context) {
        // 初始化广告
        SDKUtil.initSDK(context)
    }

    /**
     * Takes an Application rather than a Context, unlike the other init functions, because
     * FileDownloader.init receives it.
     */
    fun initDownloader(context: Application) {
        FileDownloader.init(
            context,
            DownloadMgrInitialParams.InitCustomMaker().idGenerator(object : FileDownloadHelper.IdGenerator {

                // Existing ids are not carried over; oldId is ignored and the id is recomputed
                // from url and path with the scheme below.
                override fun transOldId(oldId: Int, url: String?, path: String?, pathAsDirectory: Boolean): Int {
                    return generateId(url, path, pathAsDirectory)
                }

                override fun generateId(url: String?, path: String?, pathAsDirectory: Boolean): Int {
                    // The library's own id is computed only so the log line below can compare it
                    // with the custom id.
                    val defaultId = DefaultIdGenerator().generateId(url, path, pathAsDirectory)
                    var resultId: Int
                    var urlForIdGenerator: String?
                    // 生成 id 时去掉链接中 "?" 之后的部分
                    if (url?.contains(("?")) == true) {
                        urlForIdGenerator = url.split("?")[0]
                        // Directory targets add the suffix "@dir" so that a directory and a file
                        // at the same path hash to different strings. The id is the Int hashCode
                        // of the md5 string, so it can be negative.
                        resultId = if (pathAsDirectory) {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s@dir", urlForIdGenerator, path)).hashCode()
                        } else {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s", urlForIdGenerator, path)).hashCode()
                        }
                    } else {
                        urlForIdGenerator = url
                        resultId = if (pathAsDirectory) {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s@dir", url, path)).hashCode()
                        } else {
                            FileDownloadUtils.md5(FileDownloadUtils.formatString("%sp%s", url, path)).hashCode()
                        }
                    }

                    // trimMargin("#") removes the indentation up to each "#" and drops the blank
                    // first and last lines, which leaves three aligned rows.
                    LogDelegate.d(TAG, """
                        #
                        #| url for id generator: $urlForIdGenerator
                        #| id                  : $resultId
                        #| default id          : $defaultId
                    """.trimMargin("#"))

                    return resultId
                }

            })
        )
        // Turns off the downloader library's internal logging once it has been initialised.
        FileDownloadLog.NEED_LOG = false
    }

}
