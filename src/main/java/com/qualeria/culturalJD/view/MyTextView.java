/*
 * Plain TextView subclass with only the two standard constructors; it adds no drawing, measuring
 * or state of its own.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The booking result's tip lines.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
