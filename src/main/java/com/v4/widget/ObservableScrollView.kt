/*
 * A NestedScrollView that reports each scroll change to one optional listener, passing the
 * previous and the new vertical offset. Horizontal offsets are not reported.
 */
package com.v4.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class ObservableScrollView : NestedScrollView{

    private var scrollViewListener: OnScrollViewListener? = null

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!,
        attrs,
        defStyle
    )

    /**
     * The listener runs before the superclass handles the change. With no listener set, nothing is
     * reported.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        scrollViewListener?.onScrollChanged(oldt, t)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    fun setScrollViewListener(scrollViewListener: OnScrollViewListener?) {
        this.scrollViewListener = scrollViewListener
    }

    interface OnScrollViewListener {
        fun onScrollChanged(startY: Int, endY: Int)
    }
}
