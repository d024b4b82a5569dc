package com.norletor.log.impl.xlog

import com.norletor.log.BuildConfig

/**
 * The banner at the top of WXLog's configuration block.
 */
object LyyLogBanner {

    fun getBanner(): String = "* ${BuildConfig.LIBRARY_PACKAGE_NAME} ${BuildConfig.VERSION} " +
        "(${BuildConfig.FLAVOR}, ${BuildConfig.ASSEMBLE_TIME})"
}
