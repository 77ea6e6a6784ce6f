/*
 * Splits each gap between columns across its two neighbours so every cell keeps the same width.
 * With space 30 and 3 columns, the columns get left/right 0/20, 10/10 and 20/0, so each gap is 30.
 * Rows after the first get space on top.
 */
package com.v4.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * space pixels between the cells of a grid, none on the outer edges.
 */
class GridDividerItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        // Assumes every item takes one span. Without a GridLayoutManager, spanCount is 1 and only
        // the top spacing applies.
        val column = position % spanCount
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = space
    }
}
