package com.v4.util

import android.content.res.Resources

/**
 * dp to pixels with the screen density: `10.dp` and `10.getDp()` give the same value.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("dpToPx")
fun Int.getDp(): Int = this.dp
