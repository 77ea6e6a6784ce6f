/*
 * Holds a snapshot of crop, image, support and draw rectangles plus a scale and scale type. The
 * constructor copies each rectangle's values into its own RectF, so later changes to the caller's
 * rectangles do not alter it.
 */
package app.common;

import android.graphics.RectF;
import android.widget.ImageView;

public class ImageMatrixState {
    public RectF cropRect = new RectF();
    public RectF imageRect = new RectF();
    public RectF supportRect = new RectF();
    public RectF drawRect = new RectF();
    public float scale;
    public ImageView.ScaleType scaleType;

    public ImageMatrixState(RectF cropRect, RectF imageRect, RectF supportRect, RectF drawRect, float scale, ImageView.ScaleType scaleType) {
        this.cropRect.set(cropRect);
        this.imageRect.set(imageRect);
        this.supportRect.set(supportRect);
        this.drawRect.set(drawRect);
        this.scale = scale;
        this.scaleType = scaleType;
    }
}
