/*
 * Draws a downward-pointing arrow filled with the inherited paint, as one closed nine-point
 * polygon scaled to the current bounds. The Path is cached and rebuilt only when the width or
 * height of the bounds changes.
 */
package app.drawable.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.drawable.ColoredDrawable;

public class ArrowDrawable extends ColoredDrawable {

    /**
     * Size the path was last built for; because both start at zero, a first draw with zero-size
     * bounds skips building and draws an empty path.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;

    private final Path path = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();

        if (lastWidth != width || lastHeight != height) {
            // Thickness scales with width only, in integer arithmetic: width 225 gives 30, width
            // 100 gives 13 (3000 / 225, truncated).
            int weight = width * 30 / 225;

            path.reset();

            // Vertical inset where the shaft meets the head; weight 30 gives about 42.4.
            float yCountRatio = weight / 0.70710677f;

            // Half the shaft width, so weight 30 puts the shaft edges at width/2 ± 15, with the
            // head's inner corner offset x2 about 21.2.
            float adjusted = weight / 2.0f;
            float x2 = 0.70710677f * weight;

            path.moveTo(width / 2f, height + 0f);// 此点为多边形的起点
            // Left tip of the head, then inward along its upper edge to the shaft; the right side
            // repeats these points mirrored, in reverse order.
            path.lineTo(0, height / 2f);
            path.lineTo(x2, height / 2f - x2);
            // 这中间为相对计算后的结果
            path.lineTo(width / 2f - adjusted, height - yCountRatio - adjusted);
            path.lineTo(width / 2f - adjusted, 0);
            path.lineTo(width / 2f + adjusted, 0);
            path.lineTo(width / 2f + adjusted, height - yCountRatio - adjusted);
            path.lineTo(width - 0.70710677f * weight, height / 2f - 0.70710677f * weight);
            path.lineTo(width, height / 2f);
            path.close(); // 使这些点构成封闭的多边形
            // The size is stored only after a full rebuild, so later draws at the same size skip
            // this block.
            lastWidth = width;
            lastHeight = height;
        }

        canvas.drawPath(path, paint);
    }
}
