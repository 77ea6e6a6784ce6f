/*
 * Auto-scrolling image carousel: initData takes image URLs once, builds one JustifyImageView per
 * URL and, when there are two or more, a matching row of indicator dots, then hands the images to
 * a BannerPagerAdapter on the pager. A Timer posts a message every 5 s to the view's handler,
 * which advances currentItem and the pager; the page-change listener writes the settled position
 * back into currentItem and highlights the dot at position modulo the image count. Attaching
 * restarts the timer, and detaching cancels it and drops queued messages. Each image reports back
 * through CallBack, which sets the view's height to window width times mRatio.
 */
package com.qualeria.culturalShanghai.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.WindowsUtil;
import com.qualeria.culturalShanghai.adapter.BannerPagerAdapter;
import com.qualeria.culturalShanghai.widget.CommonViewPager;
import com.qualeria.culturalShanghai.widget.JustifyImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends FrameLayout {
    private CommonViewPager bannerVp;
    private LinearLayout dotLayout;
    private Context context;
    private List<ImageView> imageViewsList;
    private List<View> dotViewsList;
    private int select;
    private Timer mTimer;
    /**
     * Pager position, not image index; the handler only increments it, so it can grow past the
     * image count between page selections.
     */
    private int currentItem = 0;
    private String[] mImageUrls;

    private float mRatio = (float) 0.50648147;
    private CallBack mCallBack = new CallBack() {
        @Override
        public void callBack(int height) {
            // The height argument is ignored; the height comes only from window width times
            // mRatio, e.g. 720 px wide at the default ratio gives (int) 364.67 = 364.
            ViewGroup.LayoutParams layoutParams = BannerView.this.getLayoutParams();
            layoutParams.height = (int) (WindowsUtil.getWindowsWidth(BannerView.this.getContext()) * mRatio);
            setLayoutParams(layoutParams);
        }
    };

    /**
     * Only affects later callbacks, so set it before images report their load to get the new
     * height.
     */
    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();

    }

    public void initData(String[] imgUrl) {

        // Only the first call is honoured; once mImageUrls is set, later URL arrays are ignored
        // and the banner is not rebuilt.
        if (mImageUrls == null) {
            this.mImageUrls = imgUrl;
            initBanner();
        }


    }

    private void initBanner() {
        // Null or empty arrays build nothing and start no timer, and bannerVp stays null, so
        // onAttachedToWindow will not start one either.
        if (mImageUrls == null || mImageUrls.length == 0) {
            return;
        }

        // attachToRoot is true, so the pager and dot row become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.banner_view, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        bannerVp = (CommonViewPager) findViewById(R.id.viewPager);
        bannerVp.removeAllViews();
        bannerVp.removeAllViewsInLayout();

        for (int i = 0; i < mImageUrls.length; i++) {
            // Each image gets the shared mCallBack so it can resize the banner; the URL is kept as
            // its tag, and FIT_XY stretches it to fill the page.
            JustifyImageView imageView = new JustifyImageView(context, mCallBack);
            imageView.setTag(mImageUrls[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(imageView);
            // A single image gets no dots, which leaves dotViewsList empty, so the dot loops below
            // and in onPageSelected do nothing.
            if (mImageUrls.length > 1) {
                ImageView dotView = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 10;
                lp.rightMargin = 10;
                dotLayout.addView(dotView, lp);
                dotViewsList.add(dotView);
            }

        }


        for (int i = 0; i < dotViewsList.size(); i++) {
            // The first dot starts highlighted to match the pager's initial page 0.
            if (i == 0) {
                dotViewsList.get(0).setBackgroundResource(
                        R.drawable.home_slider_focus);
            } else {
                dotViewsList.get(i).setBackgroundResource(
                        R.drawable.home_slider);
            }
        }


        bannerVp.setFocusable(true);
        bannerVp.setAdapter(new BannerPagerAdapter(context, imageViewsList, mImageUrls));
        bannerVp.setOnPageChangeListener(new MyPageChangeListener());

        // Auto-scroll starts as soon as the banner is built, whether or not the view is attached
        // yet.
        startTimer();

    }

    private void startTimer() {
        mTimer = new Timer();
        // The timer thread only posts a message. The handler then bumps the index and moves the
        // pager on its own looper. The first advance comes after 5 s and repeats every 5 s after
        // that. The index is never wrapped here.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 5000, 5000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a detach only when initBanner has run (bannerVp set) and no timer is live,
        // so two Timers never post at once from this path.
        if (mTimer == null && bannerVp != null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the timer and removing queued what=1 messages stops page advances while
        // detached; nulling mTimer lets onAttachedToWindow start a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        handler.removeMessages(1);
    }

    /**
     * 图片高度回调
     */
    public interface CallBack {
        public void callBack(int height);
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * view, and setCurrentItem runs there rather than on the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message advances one page whatever its what value; onPageSelected then writes
            // the settled position back.
            currentItem++;
            bannerVp.setCurrentItem(currentItem);
        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Manual swipes also update currentItem, so the next timer tick continues from the
            // page the user chose.
            currentItem = position;
            for (int i = 0; i < dotViewsList.size(); i++) {
                // Position modulo the image count maps a pager position to a dot; with 3 images,
                // position 7 highlights dot 1 and clears dots 0 and 2.
                if (i == position % imageViewsList.size()) {
                    dotViewsList.get(position % imageViewsList.size()).setBackgroundResource(
                            R.drawable.home_slider_focus);
                } else {
                    dotViewsList.get(i).setBackgroundResource(
                            R.drawable.home_slider);

                }

            }
        }

    }


}
