/*
 * An ImageView drawn as a progress bar. The gray background is overlaid from the left with a
 * filled rectangle covering mProgress percent of the width, and mPercent picks its color. Progress
 * and percent are separate, so the bar length can be capped while the color still reflects the
 * real percentage.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualeria.culturalShanghai.R;

/**
 * 类说明：项目进度条
 */
public class ICrowdFundingProgressBar extends ImageView {
    private int mProgress;
    private Paint mPaint;
    private int mPercent;

    public ICrowdFundingProgressBar(Context context) {
        this(context, null);
    }

    public ICrowdFundingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * super.onDraw is not called, so any image set on this view is not drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // At 49 or below it uses one color, 50 to 99 another, and 100 and above orange.
        if (mPercent <= 49)
            mPaint.setColor(getResources().getColor(R.color.c_13c7a9));
        else if (mPercent <= 99)
            mPaint.setColor(getResources().getColor(R.color.c_319ce7));
        else mPaint.setColor(getResources().getColor(R.color.orange));
        // Multiplying before dividing keeps small widths from truncating to 0. For example,
        // progress 40 on 300 px gives 120 px.
        canvas.drawRect(0, 0, mProgress * width / 100, height, mPaint);
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.c_8d8594));
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 返回百分比
     */
    public int getPercent() {
        return mPercent;
    }

    /**
     * 设置进度与实际的百分比，百分比决定进度条颜色
     *
     * @param progress 绘制的进度
     * @param percent  实际的百分比
     */
    public void setPercent(int progress, int percent) {
        // postInvalidate lets this be called from any thread.
        this.mProgress = progress;
        this.mPercent = percent;
        postInvalidate();
    }
}
