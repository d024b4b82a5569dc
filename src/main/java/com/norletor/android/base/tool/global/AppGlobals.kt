package com.norletor.android.base.tool.global

import android.app.Application

/**
 * The running application, set once it is created.
 */
object AppGlobals {
    lateinit var application: Application
}
