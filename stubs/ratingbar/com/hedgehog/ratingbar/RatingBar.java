// Stand-in for hedgehog's RatingBar: five stars drawn in code (no custom attributes); a tap sets the rating to the
// star tapped and tells the OnRatingChangeListener; setStar shows a rating.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RatingBar extends View {
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = Color.rgb(0xFF, 0xB4, 0x00);
    private static final int EMPTY_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float starPadding;
    private float rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 20 * density;
        starPadding = 4 * density;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A fractional part fills that share of the next star by clipping, so 3.7 fills 0.7 of the
     * fourth star, unlike the library, which shows a half-star image for any fractional part.
     */
    public void setStar(float starCount) {
        rating = Math.max(0, Math.min(STAR_COUNT, starCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            float top = getPaddingTop();
            paint.setColor(EMPTY_COLOR);
            drawStar(canvas, left, top);
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * filled, top + starSize);
                paint.setColor(FILL_COLOR);
                drawStar(canvas, left, top);
                canvas.restore();
            }
        }
    }

    private void drawStar(Canvas canvas, float left, float top) {
        float radius = starSize / 2;
        float cx = left + radius;
        float cy = top + radius;
        star.reset();
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float r = point % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        canvas.drawPath(star, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int tapped = (int) ((event.getX() - getPaddingLeft()) / (starSize + starPadding)) + 1;
            setStar(tapped);
            performClick();
            if (listener != null) {
                listener.onRatingChange(rating);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
