/*
 * Checks what tapping agree on the consent dialog sets up, and how log lines reach files. The
 * first test taps agree on the splash screen's consent dialog. It then reads the notification
 * channel, the ad SDK's init count and keys, and the downloader's id generator. The second test
 * writes through LogDelegate and reads back the .xlog files in the directory that LogService
 * reports.
 */
package com.galladex.sdk

import android.app.NotificationManager
import android.graphics.Color
import com.anythink.core.api.ATSDK
import com.galladex.cliveapp.R
import com.galladex.cliveapp.support.AppFlow
import com.galladex.cliveapp.support.AppProcess
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.norletor.ads.taku.util.SDKUtil
import com.norletor.libs.common.util.Path
import com.norletor.log.LogService
import com.norletor.standard.log.LogDelegate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @get:Rule
    val process = AppProcess()

    @Test
    fun consentSetsUpPushChannelAdSdkAndDownloader() {
        val app = RuntimeEnvironment.getApplication()
        // Taken as a baseline so that only the increase caused by this one agree tap is asserted.
        val adInits = ATSDK.getInitCount()
        AppFlow.tap(AppFlow.consentDialog(AppFlow.launchSplash().get())!!, R.id.btnAgree)

        // Channel "1" must exist after consent, with high importance, red lights and the vibration
        // pattern below.
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("1")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertEquals("notification description", channel.description)
        assertTrue(channel.shouldShowLights())
        assertEquals(Color.RED, channel.lightColor)
        assertArrayEquals(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400), channel.vibrationPattern)

        assertEquals(adInits + 1, ATSDK.getInitCount())
        assertEquals("YOUR_TAKU_APP_ID", ATSDK.getInitAppId())
        assertEquals("YOUR_TAKU_APP_KEY", ATSDK.getInitAppKey())
        // A second initSDK call must not start the SDK again, so the count stays at baseline + 1.
        SDKUtil.initSDK(app)
        assertEquals("the SDK starts once", adInits + 1, ATSDK.getInitCount())

        val ids = CustomComponentHolder.getImpl().idGeneratorInstance
        val apk = "http://127.0.0.1/apk/clive.apk"
        // URLs that differ only in the t query must map to the same download id. Changing the
        // final boolean argument must change the id.
        assertEquals(ids.generateId("$apk?t=1", "/data/apk", false), ids.generateId("$apk?t=2", "/data/apk", false))
        assertNotEquals(ids.generateId(apk, "/data/apk", false), ids.generateId(apk, "/data/apk", true))
    }

    @Test
    fun logsAreWrittenToFilesThroughLogService() {
        val logDir = File(Path.logPathInner(RuntimeEnvironment.getApplication()), "log")
        // LogService must already point at the log folder under the app's inner log path before
        // anything is written.
        assertEquals(logDir.absolutePath, LogService.logFileDirectoryPath)

        LogDelegate.d("InitTest", "written through the log service")
        // Once the device number is set, later lines carry it in brackets after the tag, as the
        // second assertion expects.
        LogService.refreshDeviceNumber("D-1024")
        LogDelegate.w("InitTest", "with the device number")

        // All .xlog files are joined, so the test does not depend on which file a given line lands
        // in.
        val text = logDir.listFiles()!!.filter { it.name.endsWith(".xlog") }.joinToString("") { it.readText() }
        assertTrue(text, text.contains("[D][") && text.contains("[InitTest] written through the log service"))
        assertTrue(text, text.contains("[W][") && text.contains("[InitTest] [D-1024] with the device number"))
    }
}
