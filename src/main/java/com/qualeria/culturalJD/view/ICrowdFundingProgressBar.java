/*
 * Draws a horizontal fill bar over a fixed background colour. setProgress stores how far the bar
 * reaches and a separate percent that only chooses the fill colour, then asks for a redraw. onDraw
 * does not call the ImageView drawing, so only the background and the bar appear.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.galreren.culture.jiading.R;

/***********************
 * 自定义进度条
 *
 ***********************/

public class ICrowdFundingProgressBar extends ImageView {

	private Paint paint;  //画笔

	/**
	 * Used as a share of the width in onDraw.
	 */
	private int progress; // 0-100
	private int percent;

	public ICrowdFundingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public ICrowdFundingProgressBar(Context context) {
		this(context, null);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		setBackgroundColor(getResources().getColor(R.color.c_8d8594));
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

	}
	
	/**
	 * 设置进度
	 * 
	 * @param progress
	 *            进度
	 * @param percent
	 *            用于决定颜色的百分比
	 */
	public void setProgress(int progress ,int percent) {
		this.progress = progress;
		this.percent = percent;
		// postInvalidate lets this be called from any thread; the bar repaints on a later frame.
		postInvalidate();
	}

	public int getPercent(){
		return percent;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// Percent 49 or less uses the first colour, including negative values, 50 to 99 uses the
		// second, and 100 or more uses the third.
		if (percent <= 49) {
			paint.setColor(getResources().getColor(R.color.c_13c7a9));
		} else if (percent <= 99) {
			paint.setColor(getResources().getColor(R.color.c_319ce7));
		} else {
			paint.setColor(getResources().getColor(R.color.orange));
		}

		// Multiplying before dividing keeps integer precision; for example, progress 30 on a 200
		// px wide view fills 30*200/100 = 60 px.
		canvas.drawRect(0, 0, progress * width / 100, height, paint);
	}
}
