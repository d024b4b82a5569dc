/*
 * Shows text briefly as a toast; the caller must be on a thread with a Looper.
 */
package com.norletor.libs.common.util

import android.content.Context
import android.widget.Toast

/**
 * Shows a short toast.
 */
fun toast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
