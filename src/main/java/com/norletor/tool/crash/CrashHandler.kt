package com.norletor.tool.crash

import com.norletor.android.base.tool.global.AppGlobals
import java.io.File

object CrashHandler {

    /**
     * Folder of the crash reports, in the app's internal storage.
     */
    fun getCrashHandlerRootPath(): String = File(AppGlobals.application.filesDir, "crash").absolutePath
}
