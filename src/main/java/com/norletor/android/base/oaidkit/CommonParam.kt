/*
 * Holds a string constant used as the key for the SDK version code.
 */
package com.norletor.android.base.oaidkit

object CommonParam {
    const val SDK_VERSION_CODE = "SDK_VERSION_CODE"
}
