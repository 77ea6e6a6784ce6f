/*
 * An auto-advancing image carousel. initData stores the image URLs, optionally with an info list,
 * and initBanner rebuilds the inflated layout: it sizes the pager, installs a 200 ms scroller,
 * adds one indicator dot per image when there is more than one, and binds a new BannerPagerAdapter
 * starting at page 1. The page listener treats adapter pages 0 and count−1 as wrap-around
 * positions, jumping without animation to count−2 and 1, and maps other pages to dot position−1.
 * While attached, a Timer ticks every 5 s and the handler advances mCurrentItem, wrapping to 1 at
 * the end.
 */
package com.qualeria.culturalShanghai.view;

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
import com.qualeria.culturalShanghai.object.HomeImgInfo;
import com.qualeria.culturalShanghai.view.banner.BannerPagerAdapter;
import com.qualeria.culturalShanghai.view.banner.BannerScroller;
import com.qualeria.culturalShanghai.widget.CommonViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播广告控件
 */
public class BannerView extends FrameLayout {

    private Context mContext;
    private BannerPagerAdapter mAdapter;
    private CommonViewPager mBannerVp;
    private String[] mImageUrls;
    private List<View> mDotViewsList = new ArrayList<>();
    /**
     * Pager height factor; 0 or less falls back to three quarters of the window width.
     */
    private float mRatio;

    private Timer mTimer;

    /**
     * Shared by the page listener, which sets it on each selection, and the handler, which
     * increments it for the next auto-advance.
     */
    private int mCurrentItem = 0;

    /**
     * It may stay null; it is handed to the adapter as is.
     */
    private List<HomeImgInfo> mImgList = null;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * mImgList is left as it was, so an info list from an earlier call is reused.
     */
    public void initData(String[] images){
        mImageUrls = images;
        initBanner();
    }


    public void initData(String[] images, List<HomeImgInfo> homeImgInfoList){
        mImgList = homeImgInfoList;
        mImageUrls = images;
        initBanner();
    }

    /**
     * This must be set before initData, because the height is computed only in initBanner.
     */
    public void setRatio(float ratio){
        mRatio = ratio;
    }

    /**
     * 初始化轮播广告布局
     */
    private void initBanner(){
        // A null or empty array changes nothing, and the previous banner stays on screen.
        if(mImageUrls != null && mImageUrls.length != 0){
            //清除List
            mDotViewsList.clear();
            //加载轮播广告布局
            removeAllViews();
            LayoutInflater.from(mContext).inflate(R.layout.view_banner, this, true);
            //获得当前的轮播广告位置指示器
            LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
            dotLayout.removeAllViews();
            //广告View Pager
            mBannerVp = (CommonViewPager) findViewById(R.id.viewPager);
            //重新设置高度
            ViewGroup.LayoutParams params = mBannerVp.getLayoutParams();
            // The pager height is the window width times the ratio set by setRatio, or three
            // quarters of the window width when no ratio is set. For example, 1080 px wide gives 810 px.
            params.height = mRatio > 0 ? (int) (WindowsUtil.getWindowsWidth(getContext()) * mRatio)
                    : WindowsUtil.getWindowsWidth(getContext()) * 3 / 4;
            mBannerVp.setLayoutParams(params);
            BannerScroller scroller = new BannerScroller(getContext());
            scroller.setScrollDuration(200);
            scroller.initViewPager(mBannerVp);
            //广告条数据绑定
            for (int i = 0; i < mImageUrls.length; i++) {
                //大于1张时显示底部指示器
                if (mImageUrls.length > 1){
                    // Dots exist only for two or more images. Dot 0 starts focused to match page
                    // 1, and each dot has 10 px margins on both sides.
                    ImageView dotImg = new ImageView(mContext);
                    if(i == 0){
                        dotImg.setBackgroundResource(R.drawable.home_slider_focus);
                    }else{
                        dotImg.setBackgroundResource(R.drawable.home_slider);
                    }
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dotParams.leftMargin = 10;
                    dotParams.rightMargin = 10;
                    dotLayout.addView(dotImg, dotParams);
                    mDotViewsList.add(dotImg);
                }
            }
            //若适配器不为空清空适配器数据
            if(mAdapter != null){
                // The previous adapter is emptied before it is replaced.
                mAdapter.clear();
            }
            //创建新的适配器并填充数据
            mAdapter = new BannerPagerAdapter(getContext(),mImgList);
            mAdapter.addAllImageUrls(mImageUrls);
            mBannerVp.setFocusable(true);
            mBannerVp.setAdapter(mAdapter);
            // Page 1 is the first image, since page 0 is handled as the wrap-around slot.
            mBannerVp.setCurrentItem(1);
            mBannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // If the adapter reports 5 pages for 3 images, page 0 jumps to page 3 with dot
                    // 2 focused, page 4 jumps to page 1 with dot 0, and page 2 focuses dot 1. With
                    // one image there are no dots to update.
                    mCurrentItem = position;
                    int pos = 0;
                    if(position == 0){
                        mBannerVp.setCurrentItem(mAdapter.getCount() - 2,false);
                        pos = mDotViewsList.size() - 1;
                    }else if(position == mAdapter.getCount() - 1){
                        mBannerVp.setCurrentItem(1,false);
                    }else{
                        pos = position - 1;
                    }

                    for (int i = 0; i < mDotViewsList.size(); i++) {
                        if (i == pos) {
                            mDotViewsList.get(i).setBackgroundResource(R.drawable.home_slider_focus);
                        } else {
                            mDotViewsList.get(i).setBackgroundResource(R.drawable.home_slider);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            if(mImageUrls != null && mImageUrls.length > 1)
            {
            }
        }
    }

    /**
     * When mAdapter is null, only the counter grows. mBannerVp is always set together with
     * mAdapter in initBanner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCurrentItem++;
            if (null != mAdapter) {
                //伪无限循环
                if (mAdapter.getCount() > 0 && mCurrentItem >= mAdapter.getCount()) {
                    // Reaching the adapter count restarts at page 1, the first image.
                    mCurrentItem = 1;
                }
                mBannerVp.setCurrentItem(mCurrentItem);
            }
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new Timer is created for each attach. The first tick comes after 5 s and then every 5
        // s.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // The index is advanced by the handler on the view's thread.
                handler.sendMessage(message);
            }
        }, 5000, 5000);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // This stops further ticks; a message already sent to the handler can still move the
        // pager.
        if (null != mTimer) {
            mTimer.cancel();
        }
    }
}
