package com.v4.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves size pixels after every item but the last, below it in a vertical list and to its right
 * in a horizontal one.
 */
class LinearDividerItemDecoration(context: Context, private val orientation: Int, private val size: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position < 0 || position >= count - 1) return
        if (orientation == RecyclerView.VERTICAL) outRect.bottom = size else outRect.right = size
    }
}
