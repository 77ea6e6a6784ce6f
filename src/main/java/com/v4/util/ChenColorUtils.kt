package com.v4.util

import android.graphics.Color

object ChenColorUtils {

    /**
     * The colour with its alpha replaced by fraction (0 transparent .. 1 opaque).
     */
    @JvmStatic
    fun changeAlpha(color: Int, fraction: Float): Int {
        val alpha = (255 * fraction.coerceIn(0f, 1f)).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }
}
