/*
 * A ViewPager whose height matches its tallest attached child instead of the height given by its
 * parent.
 */
package com.v4.widget

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class WrapContentViewPager : ViewPager {

    constructor(context: Context?) : super(context!!);
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs);

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var height = 0;
        for (i in 0 until childCount) {
            val child = getChildAt(i);
            // Each child is measured with unspecified height so it reports its natural size. For
            // example, children of 120 and 300 px give 300, and no children give 0.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            val h = child.measuredHeight;
            if (h > height) height = h;
        }

        val newMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newMeasureSpec);

    }

}
