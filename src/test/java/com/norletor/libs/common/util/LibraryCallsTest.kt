/*
 * Calls several library helpers directly and checks what they return or show: the encryption
 * params hash, the downloader's id generator, the saved device ids, the default log formatting and
 * the exit menu. Only exitMenuToastsAndGoesBack builds an activity. The others call static helpers
 * and read results from return values or from Robolectric's log and toast shadows.
 */
package com.norletor.libs.common.util

import com.galladex.cliveapp.privacy.PrivacyProtocolActivity
import com.galladex.cliveapp.support.AppProcess
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.kt.FileDownloaderKt
import com.norletor.android.base.oaidkit.SPUtil
import com.norletor.standard.log.impl.DefaultLogImpl
import com.norletor.widget.menu.impl.MenuExitClickProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class LibraryCallsTest {
    @get:Rule
    val process = AppProcess()

    @Test
    fun encryptionParamsAreTheMd5OfThePairsJoinedInKeyOrder() {
        // A HashMap has no fixed order, so the helper must sort the keys itself. The expected
        // string is a, appId, b, timestamp. An empty map gives an empty string.
        val params = hashMapOf("timestamp" to "1700000000", "b" to "2", "appId" to "app", "a" to "1")
        val joined = "a=1&appId=app&b=2&timestamp=1700000000"
        val md5 = MessageDigest.getInstance("MD5").digest(joined.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, EncryptionUtil.getEncryptionParams(params))
        assertEquals("", EncryptionUtil.getEncryptionParams(hashMapOf()))
    }

    @Test
    fun downloaderIdsIgnoreTheQueryAndKeepFileAndDirectoryApart() {
        FileDownloaderKt.init(RuntimeEnvironment.getApplication(), false)
        val ids = CustomComponentHolder.getImpl().idGeneratorInstance
        val url = "http://127.0.0.1/apk/clive.apk"
        assertEquals(ids.generateId("$url?sign=1", "/data/apk", false), ids.generateId("$url?sign=2", "/data/apk", false))
        // transOldId with old id 7 must give the same id that generateId gives for this URL and
        // folder.
        assertEquals(ids.generateId(url, "/data/apk", false), ids.transOldId(7, url, "/data/apk", false))
        assertNotEquals(ids.generateId(url, "/data/apk", false), ids.generateId(url, "/data/apk", true))
    }

    @Test
    fun savedIdsAreReadBackAndCleared() {
        // Before init, a read gives empty text, and saving and clearing must not throw.
        assertEquals("", SPUtil.getOAID())
        SPUtil.saveOAID("ignored before init")
        SPUtil.clear()

        SPUtil.init(RuntimeEnvironment.getApplication())
        SPUtil.saveOAID("oaid-1")
        SPUtil.saveVAID("vaid-1")
        SPUtil.saveAAID("aaid-1")
        assertEquals(listOf("oaid-1", "vaid-1", "aaid-1"), listOf(SPUtil.getOAID(), SPUtil.getVAID(), SPUtil.getAAID()))
        SPUtil.clear()
        // clear empties all three ids.
        assertEquals(listOf("", "", ""), listOf(SPUtil.getOAID(), SPUtil.getVAID(), SPUtil.getAAID()))
    }

    @Test
    fun defaultLogPrefixesAndFormatsJsonAndBytes() {
        // Returns the newest message logged under the tag.
        fun last(tag: String) = ShadowLog.getLogsForTag(tag).last().msg
        DefaultLogImpl.d("plain", "message")
        assertEquals("message", last("plain"))

        // The device number and front-end version are set once and prefix later messages in
        // brackets.
        DefaultLogImpl.refreshDeviceNumber("A1")
        DefaultLogImpl.refreshHybridFrontendVersion("2.0")
        DefaultLogImpl.w("prefixed", "message")
        assertEquals("[A1] [2.0] message", last("prefixed"))

        DefaultLogImpl.j("json", "order", """{"id":7}""")
        // JSON output ends with the message, a note line, and the JSON indented by two spaces.
        assertTrue(last("json"), last("json").endsWith("order\n- note: this log will be print as a json string.\n{\n  \"id\": 7\n}"))
        DefaultLogImpl.s("bytes", byteArrayOf(1, -1, 10), ":")
        // Each byte is written as two lowercase hex digits followed by the separator, after a
        // newline: 1, -1 and 10 become 01:ff:0a:.
        assertTrue(last("bytes"), last("bytes").endsWith("\n01:ff:0a:"))
    }

    @Test
    fun exitMenuToastsAndGoesBack() {
        val page = Robolectric.buildActivity(PrivacyProtocolActivity::class.java).setup().get()
        // callback shows the exit toast and finishes the page it is given.
        MenuExitClickProxy().callback(page)
        assertEquals("退出菜单", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
    }
}
