package com.v4.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object ColorSpanUtils {

    /** The app's theme red, used when no colour is given. */
    private val THEME_COLOR = Color.parseColor("#C8102E")

    /**
     * text with the characters from start (inclusive) to end (exclusive) in color.
     */
    @JvmStatic
    @JvmOverloads
    fun stringColorSpan(text: String, start: Int, end: Int, color: Int = THEME_COLOR): SpannableString {
        val span = SpannableString(text)
        val s = start.coerceIn(0, text.length)
        val e = end.coerceIn(s, text.length)
        span.setSpan(ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
