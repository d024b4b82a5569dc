/*
 * Sets up the FileDownloader library with a custom id generator, then turns the library's own
 * logging on or off. The generator hashes the url, with any query string removed, together with
 * the target path. transOldId hands off to generateId, so ids converted from the old scheme follow
 * the same query-free rule. Each generated id is logged next to the id the library's default
 * generator would give, so the two can be compared.
 */
package com.liulishuo.filedownloader.kt

import android.app.Application
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.DefaultIdGenerator
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams
import com.liulishuo.filedownloader.util.FileDownloadHelper
import com.liulishuo.filedownloader.util.FileDownloadLog
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.norletor.standard.log.LogDelegate

object FileDownloaderKt {
    private const val TAG = "filedownloader"

    fun init(application: Application, enableLog: Boolean) {
        FileDownloader.init(
            application,
            DownloadMgrInitialParams.InitCustomMaker().idGenerator(object : FileDownloadHelper.IdGenerator {
                override fun transOldId(
                    oldId: Int,
                    url: String?,
                    path: String?,
                    pathAsDirectory: Boolean
                ): Int {
                    return generateId(url, path, pathAsDirectory)
                }

                // Ids ignore the query part of the url, so the same file keeps its id
                override fun generateId(
                    url: String?,
                    path: String?,
                    pathAsDirectory: Boolean
                ): Int {
                    var urlNew = url
                    val id: Int
                    // The default id is only used in the log output and never changes the returned
                    // id.
                    val defaultId = DefaultIdGenerator().generateId(url, path, pathAsDirectory)
                    // A null url fails this check and takes the else branch, where the url is
                    // formatted unchanged.
                    id = if (url?.contains("?") == true) {
                        // Keeps only the text before the first '?', so "a/f.apk?t=1" and
                        // "a/f.apk?t=2" give the same id for one path.
                        urlNew = url.split("?")[0]
                        // The "@dir" suffix keeps directory-mode ids apart from file-mode ids that
                        // share a url and path.
                        if (pathAsDirectory) {
                            // The id is the String hashCode of the md5 text, so it is a 32-bit
                            // Int.
                            FileDownloadUtils.md5(
                                FileDownloadUtils.formatString("%sp%s@dir", urlNew, path)
                            ).hashCode()
                        } else {
                            FileDownloadUtils.md5(
                                FileDownloadUtils.formatString("%sp%s", urlNew, path)
                            ).hashCode()
                        }
                    } else {
                        if (pathAsDirectory)
                            FileDownloadUtils.md5(
                                FileDownloadUtils.formatString("%sp%s@dir", url, path)
                            ).hashCode()
                        else
                            FileDownloadUtils.md5(
                                FileDownloadUtils.formatString("%sp%s", url, path)
                            ).hashCode()
                    }

                    // In the no-query branch urlNew still holds the original url, so the log shows
                    // it unchanged.
                    LogDelegate.d(
                        TAG, """
                    #
                    #url for id generator = $urlNew
                    #id                   = $id
                    #default id           = $defaultId
                    #
                """.trimMargin("#")
                    )

                    return id
                }
            })
        )
        FileDownloadLog.NEED_LOG = enableLog
    }
}
