package com.norletor.android.base.tool.code

import android.util.Base64

/**
 * Base64 without line breaks, so an encoded record stays on one line.
 */
object Base64Encrypt2 {

    fun encodeBase64(data: ByteArray): ByteArray? = Base64.encode(data, Base64.NO_WRAP)

    fun decodeBase64(text: String): ByteArray? = Base64.decode(text, Base64.NO_WRAP)
}
