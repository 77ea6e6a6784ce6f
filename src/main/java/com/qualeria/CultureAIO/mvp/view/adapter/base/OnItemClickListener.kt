/*
 * Callback for a list item tap, given the tapped view and its list index.
 */
package com.qualeria.CultureAIO.mvp.view.adapter.base

import android.view.View

/**
 * 列表项单击事件
 * position: 列表下标
 */
fun interface OnItemClickListener {
    fun onItemClickListener(view: View?, position: Int)
}
