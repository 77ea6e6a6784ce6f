/*
 * Linear layout whose touch interception is switched by a flag: when the flag is set, the layout
 * takes the touch stream away from its children.
 */
package com.qualeria.culturalJD.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class FocusChangeLinearLayout extends LinearLayout {

    /**
     * Boxed flag; setting it to null makes onInterceptTouchEvent throw when it unboxes the value.
     */
    private Boolean mTouchTransfer = false;

    public FocusChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusChangeLinearLayout(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FocusChangeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Boolean getIsTonuchTransfer() {
        return mTouchTransfer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends the gesture to this layout's own onTouchEvent, and the children get
        // a cancel.
        return mTouchTransfer;
    }

    public void setIsTonuchTransfer(Boolean value) {
        mTouchTransfer = value;
    }

}
