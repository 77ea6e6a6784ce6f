/*
 * A centered white-text label drawn over a filled rounded rectangle in a settable color (black by
 * default). The margin_5 dimension sets both the corner radius and the padding, which is doubled
 * horizontally. onDraw paints the rectangle before the text so the text stays on top.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;

public class CrowdFundingTagView extends TextView {
    private Paint mPaint;
    int mRadius;
    private int mBackGroundColor = Color.BLACK;

    public CrowdFundingTagView(Context context) {
        this(context, null);
    }

    public CrowdFundingTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        mRadius = getResources().getDimensionPixelOffset(R.dimen.margin_5);
        setPadding(mRadius * 2, mRadius, mRadius * 2, mRadius);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF oval = new RectF(0, 0, getWidth(), getHeight());
        mPaint.setColor(mBackGroundColor);
        canvas.drawRoundRect(oval, mRadius, mRadius, mPaint);
        super.onDraw(canvas);
    }

    /**
     * 设置文字颜色
     */
    public void setFontColor(int fontColor) {
        setTextColor(fontColor);
    }

    /**
     * 设置背景颜色
     */
    public void setBackGroundColor(int backGroundColor) {
        // This only stores the color, which shows on the next draw because no redraw is requested
        // here.
        this.mBackGroundColor = backGroundColor;
    }
}
