/*
 * Auto-scrolling image banner. setImageUrls stores the urls, and setupBanner inflates the pager
 * layout, sizes it, adds one indicator dot per image when there are several, and installs a new
 * BannerPagerAdapter starting on page 1. The page listener treats the first and last pager pages
 * as wrap-around slots: it jumps to the matching inner page and lights the matching dot. While the
 * view is attached, a Timer posts a message every 5 s to a main-thread handler, which advances
 * mCurrentPosition and pages forward; detaching cancels the Timer. setRatio takes effect only at
 * the next setImageUrls call.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.common.ScreenUtils;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.view.banner.BannerPagerAdapter;
import com.qualeria.culturalJD.widget.CommonViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import scroller.ViewPagerScroller;

public class BannerView extends FrameLayout {

    private BannerPagerAdapter mAdapter;
    private CommonViewPager mViewPager;
    private List mDotViews = new ArrayList();
    /**
     * Pager page last selected or auto-advanced to; both the page listener and the auto-scroll
     * handler read and write it.
     */
    private int mCurrentPosition = 0;
    // 自动滚动控制器
    private Timer mTimer;
    private float mRatio;

    private List mItems = null;
    private Context mContext;
    private String[] mImageUrls;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 开始设置广告
     */
    private void setupBanner() {
        // Without urls, the banner keeps whatever views and adapter it already had.
        if (mImageUrls == null || mImageUrls.length == 0) {
            return;
        }

        mDotViews.clear();

        // Rebuilds the child views from scratch on each call, so repeated setImageUrls calls don't
        // stack layouts.
        removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.view_banner, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();

        mViewPager = (CommonViewPager) findViewById(R.id.viewPager);
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // Pager height is the screen width times the ratio set by setRatio, or three quarters of
        // it when no ratio is set, e.g. 1080 px wide gives 810 px.
        lp.height = mRatio > 0 ? (int) (ScreenUtils.getScreenWidth(getContext()) * mRatio)
                : ScreenUtils.getScreenWidth(getContext()) * 3 / 4;
        mViewPager.setLayoutParams(lp);


        // Page changes, timer-driven ones included, animate with this scroller's duration of 200.
        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        scroller.setScrollDuration(200);
        scroller.attachTo(mViewPager);

        for (int i = 0; i < mImageUrls.length; i++) {

            // A single image gets no dots, so mDotViews stays empty and the listener's dot loop
            // does nothing.
            if (mImageUrls.length > 1) {
                View dotView = new ImageView(mContext);
                if (i == 0)
                    dotView.setBackgroundResource(R.drawable.home_slider_focus);
                else
                    dotView.setBackgroundResource(R.drawable.home_slider);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 10;
                params.rightMargin = 10;
                dotLayout.addView(dotView, params);
                mDotViews.add(dotView);
            }

        }

        // The previous adapter is released before its replacement is built.
        if (null != mAdapter) {
            mAdapter.release();
        }
        mAdapter = new BannerPagerAdapter(getContext(), mItems);
        mAdapter.setImageUrls(mImageUrls);
        mViewPager.setFocusable(true);
        mViewPager.setAdapter(mAdapter);
        // Starts on page 1 because the listener treats page 0 as a wrap-around slot.
        mViewPager.setCurrentItem(1);

        // 设置滚动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // E.g. with 5 pages: landing on 0 jumps without animation to 3 and lights the last
                // dot, landing on 4 jumps to 1 and lights dot 0, and landing on page 2 lights dot
                // 1.
                if (position == 0) {
                    mViewPager.setCurrentItem(mAdapter.getCount() - 2, false);
                    position = mDotViews.size() - 1;
                } else if (position == mAdapter.getCount() - 1) {
                    mViewPager.setCurrentItem(1, false);
                    position = 0;
                } else {
                    position -= 1;
                }
                // The dot at the computed index gets the focus drawable, and all other dots get
                // the plain one.
                for (int i = 0; i < mDotViews.size(); i++) {
                    if (i == position) {
                        ((View) mDotViews.get(i)).setBackgroundResource(R.drawable.home_slider_focus);
                    } else {
                        ((View) mDotViews.get(i)).setBackgroundResource(R.drawable.home_slider);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Replaces the urls and rebuilds the banner at once; call setRatio first if the new ratio
     * should set the height.
     */
    public void setImageUrls(String[] ImageUrls) {
        mImageUrls = ImageUrls;
        setupBanner();


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 开始自动滚动
        mTimer = new Timer();
        // Runs on the Timer thread, so it only hands the position advance and page change to
        // the main-thread handler. The first tick comes after 5 s, then every 5 s.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

        }, 5000, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A new Timer is made on each attach, so cancelling it here stops the ticks while the view
        // is detached.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCurrentPosition += 1;
            // 如果Adapter为null, 就不跳转
            if (mAdapter == null) {
                return;
            }

            int len = mAdapter.getCount();
            // Wraps to page 1 once the counter reaches the page count, e.g. 5 with 5 pages.
            if (len > 0 && mCurrentPosition >= len) {
                mCurrentPosition = 1;
            }

            // Animated move; the page listener then updates mCurrentPosition and the dots.
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    };

}
