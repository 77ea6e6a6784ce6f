/*
 * Frame layout that holds a pager reference, item and dot lists and a height ratio. One callback
 * resizes the view from the screen width, and a handler moves the pager to mCurrentItem.
 */
package com.qualeria.culturalJD.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.common.ScreenUtils;

import com.qualeria.culturalJD.widget.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    private Context mContext;
    private List mItems;
    private CommonViewPager mViewPager;
    private int mCurrentItem = 0;
    private List mDotViews;
    /**
     * Height-to-screen-width factor used by the size listener; setRatio replaces it.
     */
    private float mRatio = 0.50648147f;

    public BannerView(Context context) {
        this(context, null);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        mItems = new ArrayList();
        mDotViews = new ArrayList();
    }



    public interface OnSizeChangedListener {
        public void onSizeChanged(int currentItem);
    }

    private OnSizeChangedListener mSizeListener = new OnSizeChangedListener() {

        @Override
        public void onSizeChanged(int currentItem) {
            // Needs layout params to be present, which means the view is already in a parent; the
            // height becomes screen width times mRatio, e.g. 1080 x 0.5 = 540.
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = (int) (ScreenUtils.getScreenWidth(getContext()) * mRatio);
            BannerView.this.setLayoutParams(lp);
        }
    };



    /**
     * Created with the looper of the thread that constructs the view; every message, whatever its
     * what value, moves the pager to mCurrentItem.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(mCurrentItem);
        }
    };



}
