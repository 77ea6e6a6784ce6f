// Stand-in for tablayout-ext's LinearIndicator: a bar of the given width, height and colour, centred under the
// selected tab.
package com.loper7.tab_expand.indicator;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LinearIndicator extends BaseIndicator {
    private int width;
    private int height;
    private int color;

    public LinearIndicator setWidth(int width) {
        this.width = width;
        return this;
    }

    public LinearIndicator setHeight(int height) {
        this.height = height;
        return this;
    }

    public LinearIndicator setColor(int color) {
        this.color = color;
        return this;
    }

    @Override
    public void bind() {
        tabLayout.setSelectedTabIndicatorHeight(height);
        tabLayout.setSelectedTabIndicator(new BarDrawable());
    }

    /** The bar: drawn at its own width, centred in the bounds the TabLayout gives the indicator. */
    private class BarDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int barWidth = width > 0 ? Math.min(width, bounds.width()) : bounds.width();
            int left = bounds.centerX() - barWidth / 2;
            paint.setColor(color);
            canvas.drawRect(left, bounds.bottom - height, left + barWidth, bounds.bottom, paint);
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
