package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * A grid inside a scroll view: as tall as all its rows.
 */
public class ScrollViewGridView extends GridView {

    private ScrollView parentView;

    public ScrollViewGridView(Context context) {
        super(context);
    }

    public ScrollViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scroll view this grid sits in. */
    public void setPrentView(ScrollView scrollView) {
        parentView = scrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
