/*
 * A round role badge: setType picks the fill color and label, with 2 for the founder and 1 for the
 * manager, and onDraw paints the circle beneath the white text.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.widget.ITextView;

/**
 * 管理者标识
 */
public class ICommunityFlagView extends ITextView {
    private Paint mPaint;
    private int mBgColor;
    private int mType;


    /**
     * The radius is half the smaller side. For example, 60×40 gives center (30, 20) and radius 20.
     * Until setType runs, the color is 0, which is fully transparent.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(mBgColor);
        canvas.drawCircle(width / 2, height / 2, width > height ? height / 2 : width / 2, mPaint);
        super.onDraw(canvas);
    }

    public ICommunityFlagView(Context context) {
        this(context, null);
    }

    public ICommunityFlagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICommunityFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = getResources().getDimensionPixelOffset(R.dimen.margin_5);
        setPadding(padding, padding, padding, padding);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        setTextColor(Color.WHITE);
    }

    /**
     * 获取身份
     * @return 2:创建者, 1:管理者
     */
    public int getType() {
        return mType;
    }

    /**
     * 设置身份
     * @param type  2:创建者, 1:管理者
     */
    public void setType(int type) {
        // Types other than 1 and 2 are stored, but they keep the previous color and text.
        this.mType = type;
        if(mType == 2) {
            mBgColor = getResources().getColor(R.color.c_e95e4b);
            setText(getResources().getString(R.string.my_community_activity_flag_founder));
        } else if(mType == 1) {
            mBgColor = getResources().getColor(R.color.c_29ccb1);
            setText(getResources().getString(R.string.my_community_activity_flag_manager));
        }
    }
}
