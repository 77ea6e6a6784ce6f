/*
 * Generates a four-character code from a fixed alphabet, draws it on a light grey background and
 * checks typed input against it. The constructor calls refresh, so a code exists before the first
 * draw or verify; each later refresh replaces it and requests a redraw.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A picture code: four random letters and digits drawn on the view; the user types them back.
 */
public class VerifyCode extends View {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#333333"));
        refresh();
    }

    /**
     * Draws a new code.
     */
    public void refresh() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each character is picked uniformly by index from 0 to CHARS.length() - 1, and
            // repeats are allowed.
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();
        invalidate();
    }

    /**
     * Whether the typed text is the code shown, ignoring case.
     */
    public boolean verify(String input) {
        // Null input fails; otherwise surrounding spaces are trimmed and case is ignored, so "
        // aB3k" matches "Ab3K".
        return input != null && code.equalsIgnoreCase(input.trim());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#E8E8E8"));
        paint.setTextSize(getHeight() * 0.6f);
        // Splits the width into five slots for four characters; a 200 px wide view puts them at x
        // = 24, 64, 104 and 144, with the baseline at 70% of the height.
        float step = getWidth() / 5f;
        for (int i = 0; i < code.length(); i++) {
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f), getHeight() * 0.7f, paint);
        }
    }
}
