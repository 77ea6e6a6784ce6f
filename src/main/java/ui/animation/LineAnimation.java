/*
 * Draws a straight line whose alpha fades between two values while an Android animation runs. The
 * constructor stores the endpoints relative to their midpoint, and draw paints with those relative
 * coordinates. startFade sets the alpha range before starting, after which each frame's
 * applyTransformation updates the paint alpha.
 */
package ui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation {

	protected final Paint paint = new Paint();
	// 中心点
	public PointF center;
	// 线起点
	protected PointF startPoint;
	// 线终点
	protected PointF endPoint;

	protected float fromAlpha = 1.0f;
	protected float toAlpha = 0.4f;
	// 偏移量
	public float offset;
	// 随机最大偏移量
	public int maxOffset;

	/*
	 * constructor
	 */

	public LineAnimation(final int maxOffset, final PointF start,
			final PointF end, final int lineColor, final int lineWidth) {
		this.maxOffset = maxOffset;
		// With start (0,0) and end (10,20), the center is (5,10) and the stored points are
		// (-5,-10) and (5,10), so draw puts the line in its original place only on a canvas
		// translated by center.
		center = new PointF((start.x + end.x) / 2, (start.y + end.y) / 2);
		startPoint = new PointF(start.x - center.x, start.y - center.y);
		endPoint = new PointF(end.x - center.x, end.y - center.y);
		setLineColor(lineColor);
		setLineWidth(lineWidth);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	/*
	 * public
	 */

	public void draw(Canvas canvas) {
		canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y,
				paint);
	}

	public void randomizeOffset(int randomOffset) {
		// nextInt returns 0 to randomOffset-1, so offset lands between 1 and randomOffset;
		// randomOffset must be positive or nextInt throws.
		offset = -new Random().nextInt(randomOffset) + randomOffset;

	}

	public void setAlphaValue(float alpha) {
		paint.setAlpha((int) (255 * alpha));
	}

	public void setLineWidth(int lineWidth) {
		paint.setStrokeWidth(lineWidth);
	}

	public void setLineColor(int color) {
		paint.setColor(color);
	}

	public void startFade(float fromAlpha, float toAlpha) {
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
		super.start();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// Linear interpolation: fading from 1.0 to 0.4 at time 0.5 gives 0.7, which setAlphaValue
		// turns into paint alpha 178.
		setAlphaValue(fromAlpha + ((toAlpha - fromAlpha) * interpolatedTime));
	}
}
