/*
 * Text label with white, centered text drawn over a filled round-cornered rectangle whose color
 * can be set and defaults to opaque black.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

public class CrowdFundingTagView extends TextView {

    private Paint mPaint;
    private int mBackgroundColor = 0xff000000;
    int mPadding;

    public CrowdFundingTagView(Context context) {
        this(context, null);

    }

    public CrowdFundingTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        mPadding = getResources().getDimensionPixelOffset(R.dimen.margin_5);
        // Horizontal padding is twice the vertical padding, and both come from the margin_5
        // dimension.
        setPadding(mPadding * 2, mPadding, mPadding * 2, mPadding);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        mPaint.setColor(mBackgroundColor);

        // The corner radius equals mPadding, and the shape is drawn before super.onDraw so the
        // text lands on top of it.
        canvas.drawRoundRect(rect, mPadding, mPadding, mPaint);

        super.onDraw(canvas);
    }

    /**
     * @des 设置背景色
     */
    public void setBackGroundColor(int backgroundColor) {
        // Only stores the color; it takes effect at the next onDraw.
        mBackgroundColor = backgroundColor;
    }
    /**
     * @des 设置字体颜色
     */
    public void setFontColor(int fontColor){
        setTextColor(fontColor);
    }

}
