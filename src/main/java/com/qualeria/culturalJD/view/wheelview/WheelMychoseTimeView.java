package com.qualeria.culturalJD.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of a custom (chosen) time, as WheelChangeListener.onCustomTimeChanged reports it.
 */
public class WheelMychoseTimeView extends WheelTimeView {
    public WheelMychoseTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
