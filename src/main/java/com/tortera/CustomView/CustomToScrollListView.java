package com.tortera.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, so that it can sit inside a ScrollView and show every item.
 */
public class CustomToScrollListView extends ListView {

    public CustomToScrollListView(Context context) {
        super(context);
    }

    public CustomToScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
