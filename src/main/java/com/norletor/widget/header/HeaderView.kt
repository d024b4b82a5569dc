/*
 * Shows a page title as plain text; setHeaderTitle replaces the whole text, and the look comes
 * from the attributes passed in.
 */
package com.norletor.widget.header

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Title bar of a page.
 */
class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setHeaderTitle(title: String) {
        text = title
    }
}
