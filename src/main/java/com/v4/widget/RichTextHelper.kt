package com.v4.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Shows an HTML fragment (the server's rich-text fields) in a TextView, with working links.
 */
object RichTextHelper {

    @JvmStatic
    fun setRichText(context: Context, textView: TextView?, html: String?) {
        textView ?: return
        textView.text = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
