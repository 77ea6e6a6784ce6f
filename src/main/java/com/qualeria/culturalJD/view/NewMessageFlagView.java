/*
 * Paints a filled, anti-aliased red circle centred in the view and sized to the smaller of width
 * and height.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The new-message dot on the main screen's bottom bar: a red circle that fills the view.
 */
public class NewMessageFlagView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewMessageFlagView(Context context) {
        // Chains to the two-argument constructor so the paint colour is set however the view is
        // created.
        this(context, null);
    }

    public NewMessageFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the smaller side, so a 20x30 view gets radius 10 and the dot never spills past an
        // edge.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
