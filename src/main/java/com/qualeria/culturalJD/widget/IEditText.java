/*
 * An EditText with nothing added to it. Its three constructors pass their arguments straight to
 * the platform widget, for code and XML inflation alike.
 */
package com.qualeria.culturalJD.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's edit text.
 */
public class IEditText extends EditText {

    public IEditText(Context context) {
        super(context);
    }

    public IEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
