/*
 * An ImageView whose height is always three quarters of the width its parent gives it. Any height
 * the layout asks for is ignored.
 */
package com.qualeria.culturalJD.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view three quarters as high as it is wide.
 */
public class Ratio43ImageView extends ImageView {

    public Ratio43ImageView(Context context) {
        super(context);
    }

    public Ratio43ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 400 gives a height of 300. Integer division rounds down, so a width
        // of 401 also gives 300.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 3 / 4, MeasureSpec.EXACTLY));
    }
}
