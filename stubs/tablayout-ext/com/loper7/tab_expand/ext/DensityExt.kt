// Stand-in for tablayout-ext's toPx: dp to pixels with the screen density, as Int.toPx() or toPx(Int).
package com.loper7.tab_expand.ext

import android.content.res.Resources

fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("toPxOf")
fun toPx(dp: Int): Int = dp.toPx()
