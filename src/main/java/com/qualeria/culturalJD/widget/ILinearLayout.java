/*
 * A LinearLayout with nothing added to it. Each constructor passes its arguments through
 * unchanged, so it inflates and lays out like the platform class.
 */
package com.qualeria.culturalJD.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's linear layout.
 */
public class ILinearLayout extends LinearLayout {

    public ILinearLayout(Context context) {
        super(context);
    }

    public ILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ILinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
