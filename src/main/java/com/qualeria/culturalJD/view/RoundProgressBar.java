/*
 * Draws a light grey ring and, over it, a red arc whose length follows an integer progress from 0
 * to 100. setProgress clamps the value, stores it in a volatile field and posts a redraw, so a
 * worker thread can report progress while onDraw reads the latest value on the UI thread.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0..100); setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A stroke of 2 density-independent pixels, for example 6 px on a density-3 screen, shared
        // by both paints.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.RED);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the stroke inside the view; the square uses the
        // smaller side and is anchored at the top-left.
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; the float factor avoids
        // integer division, so progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
