/*
 * A RoundedImageView drawn as an oval. It is a circle when its width and height are equal.
 */
package com.qualeria.culturalJD.widget;

import android.content.Context;
import android.util.AttributeSet;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round image view.
 */
public class IRoundImageView extends RoundedImageView {

    public IRoundImageView(Context context) {
        super(context);
        // Every constructor sets the oval shape, so the view is round whether it is built in code
        // or inflated from XML.
        setOval(true);
    }

    public IRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public IRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOval(true);
    }
}
