/*
 * Builds the home screen inside MainFragmentActivity: a pull-to-refresh page with an
 * auto-advancing banner, five channel shortcuts, three event cards, three venue cards, a countdown
 * event grid and four image tiles. setupView binds every view from mView, creates the four models,
 * sizes the cards and image tiles, and wires the clicks. Each click either starts an activity or
 * sets SampleApplicationLike.change_fragment and calls activity.selectTab with the same index.
 * initData sends one request per model, and loadDataSuccess routes each reply by its TAG into the
 * banner, the counters or the countdown grid. Two sets of timers are shared state: the banner
 * Timer and the countdown adapter's timers, both cancelled in onDestroy.
 */
package com.tortera.MVC.view.Main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.BannerWebView;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.qualeria.culturalJD.activity.MyCalendarActivity;
import com.qualeria.culturalJD.activity.SearchActivity;
import com.qualeria.culturalJD.activity.community.IActivityCommunity;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFunding;
import com.tortera.Base.BaseFragment;
import com.tortera.CustomView.CustomToScrollGridView;
import com.tortera.Entity.CountDownEventListBean;
import com.tortera.Entity.HomeAdvertListBean;
import com.tortera.Entity.HomeEventInfoBean;
import com.tortera.Entity.HomeVenueInfoBean;
import com.tortera.Entity.ListPageBean;
import com.tortera.Entity.ResultBean;
import com.tortera.MVC.model.HomeAdverListModel;
import com.tortera.MVC.model.HomeCountDownListModel;
import com.tortera.MVC.model.HomeEventInfoModel;
import com.tortera.MVC.model.HomeVenueInfoModel;
import com.tortera.MVC.view.Event.activity.CountDownEventListActivity;
import com.tortera.MVC.view.Main.adapter.CountDownGvAdapter;
import com.tortera.MVC.view.Main.adapter.HomeAdAdapter;
import com.tortera.MVC.view.Venue.activity.TripMapActivity;
import com.tortera.Utils.BitmapUtils;
import com.tortera.Utils.ColorChangeUtils;
import com.tortera.Utils.DisplayUtil;
import app.util2.ToastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页Fragment
 */

public class HomeFragment extends BaseFragment {

    /**
     * Host activity, cast in setupView. Most click handlers use it to start activities or switch
     * tabs, and the sizing helpers use it as their context.
     */
    MainFragmentActivity activity;

    private View mView;
    private SmartRefreshLayout mRefreshLayout;

    private RelativeLayout mToolbarRl;
    private ImageView mSearchIv;
    private TextView mTitleTv;

    private RelativeLayout mBannerRl;
    private ViewPager mBannerVp;
    private LinearLayout mBannerDotLl;

    private LinearLayout mChannelLl;
    private RelativeLayout mChannelRl1;
    private ImageView mChannelIv1;
    private TextView mChannelTv1;
    private RelativeLayout mChannelRl2;
    private ImageView mChannelIv2;
    private TextView mChannelTv2;
    private RelativeLayout mChannelRl3;
    private ImageView mChannelIv3;
    private TextView mChannelTv3;
    private RelativeLayout mChannelRl4;
    private ImageView mChannelIv4;
    private TextView mChannelTv4;
    private RelativeLayout mChannelRl5;
    private ImageView mChannelIv5;
    private TextView mChannelTv5;

    private LinearLayout mHomeEventLl;
    private ImageView mEventTltleIv;
    private RelativeLayout mHomeEventRl1;
    private TextView mHomeEvent1Tv;
    private TextView mHomeEventnumTv1;
    private TextView mHomePeoplenumTv1;
    private RelativeLayout mHomeEventRl2;
    private TextView mHomeEvent2Tv;
    private TextView mHomeEventnumTv2;
    private TextView mHomePeoplenumTv2;
    private RelativeLayout mHomeEventRl3;
    private TextView mHomeEvent3Tv;
    private TextView mHomeEventnumTv3;
    private TextView mHomePeoplenumTv3;

    private LinearLayout mHomeTimeLl;
    private ImageView mTimeTltleIv;
    //倒计时更多按钮
    private ImageView mTimeMoreIv;
    private ImageView mHomeWldtIv;
    private ImageView mHomeWhzcIv;

    private LinearLayout mHomeVenueLl;
    private ImageView mVenueTltleIv;
    private RelativeLayout mHomeVenueRl1;
    private TextView mHomeVenue1Tv;
    private TextView mHomeVenueeventnumTv1;
    private TextView mHomeVenueroomnumTv1;
    private RelativeLayout mHomeVenueRl2;
    private TextView mHomeVenue2Tv;
    private TextView mHomeVenueeventnumTv2;
    private TextView mHomeVenueroomnumTv2;
    private RelativeLayout mHomeVenueRl3;
    private TextView mHomeVenue3Tv;
    private TextView mHomeVenueeventnumTv3;
    private TextView mHomeVenueroomnumTv3;

    private ImageView mHomeWhejIv;
    private ImageView mHomeWhstIv;

    private CustomToScrollGridView mHomeTimeGirdview;
    //倒计时更多按钮
    private RelativeLayout mTimeMoreRl;
    private CountDownGvAdapter countDownAdapter;

    private RelativeLayout mHomeTimeRl;
    private ImageView mHomeTimeIv;
    private HomeAdAdapter vpAdapter;
    /**
     * Replaced wholesale by each successful banner response. The same list is handed to
     * HomeAdAdapter and used for the modulo in onPageSelected.
     */
    ArrayList<HomeAdvertListBean> topBanners = new ArrayList<>();
    /**
     * Replaced by each successful countdown response, then handed to a new CountDownGvAdapter in
     * setCountDownList.
     */
    ArrayList<CountDownEventListBean> countDownList = new ArrayList<>();

    /**
     * Starts empty, so setBannerDots draws nothing until setBanners resizes it to one slot per
     * banner.
     */
    private ImageView[] bannerDots = {};

    /**
     * A single banner auto-advance timer. setBanners creates it only while it is null, so later
     * refreshes keep the timer that is already running. onDestroy cancels it and sets it back to
     * null.
     */
    private Timer timer;

    private HomeAdverListModel advertListModel;
    private HomeEventInfoModel eventInfoModel;
    private HomeVenueInfoModel venueInfoModel;
    private HomeCountDownListModel homeCountDownListModel;

    /**
     * Height of mHomeTimeRl when the countdown background was last built. Starting at -1 makes the
     * first setTimeBg call always proceed.
     */
    int bgHeight = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root in mView because setupView looks up every child through it, so
        // onCreateView must run before setupView.
        mView = inflater.inflate(R.layout.fragment_app_home, null);
        return mView;
    }

    @Override
    protected void setupView() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainFragmentActivity.
        activity = (MainFragmentActivity) getActivity();
        mRefreshLayout = mView.findViewById(R.id.refresh_layout);
        mToolbarRl = mView.findViewById(R.id.toolbar_rl);
        mSearchIv = mView.findViewById(R.id.search_iv);
        mTitleTv = mView.findViewById(R.id.title_tv);
        mBannerRl = mView.findViewById(R.id.banner_rl);
        mBannerVp = mView.findViewById(R.id.banner_vp);
        mBannerDotLl = mView.findViewById(R.id.banner_dot_ll);
        mChannelLl = mView.findViewById(R.id.channel_ll);
        mChannelRl1 = mView.findViewById(R.id.channel_rl1);
        mChannelIv1 = mView.findViewById(R.id.channel_iv1);
        mChannelTv1 = mView.findViewById(R.id.channel_tv1);
        mChannelRl2 = mView.findViewById(R.id.channel_rl2);
        mChannelIv2 = mView.findViewById(R.id.channel_iv2);
        mChannelTv2 = mView.findViewById(R.id.channel_tv2);
        mChannelRl3 = mView.findViewById(R.id.channel_rl3);
        mChannelIv3 = mView.findViewById(R.id.channel_iv3);
        mChannelTv3 = mView.findViewById(R.id.channel_tv3);
        mChannelRl4 = mView.findViewById(R.id.channel_rl4);
        mChannelIv4 = mView.findViewById(R.id.channel_iv4);
        mChannelTv4 = mView.findViewById(R.id.channel_tv4);
        mChannelRl5 = mView.findViewById(R.id.channel_rl5);
        mChannelIv5 = mView.findViewById(R.id.channel_iv5);
        mChannelTv5 = mView.findViewById(R.id.channel_tv5);

        mHomeEventLl = mView.findViewById(R.id.home_event_ll);
        mEventTltleIv = mView.findViewById(R.id.event_tltle_iv);
        mHomeEventRl1 = mView.findViewById(R.id.home_event_rl1);
        mHomeEvent1Tv = mView.findViewById(R.id.home_event1_tv);
        mHomeEventnumTv1 = mView.findViewById(R.id.home_eventnum_tv1);
        mHomePeoplenumTv1 = mView.findViewById(R.id.home_peoplenum_tv1);
        mHomeEventRl2 = mView.findViewById(R.id.home_event_rl2);
        mHomeEvent2Tv = mView.findViewById(R.id.home_event2_tv);
        mHomeEventnumTv2 = mView.findViewById(R.id.home_eventnum_tv2);
        mHomePeoplenumTv2 = mView.findViewById(R.id.home_peoplenum_tv2);
        mHomeEventRl3 = mView.findViewById(R.id.home_event_rl3);
        mHomeEvent3Tv = mView.findViewById(R.id.home_event3_tv);
        mHomeEventnumTv3 = mView.findViewById(R.id.home_eventnum_tv3);
        mHomePeoplenumTv3 = mView.findViewById(R.id.home_peoplenum_tv3);

        mHomeTimeLl = mView.findViewById(R.id.home_time_ll);
        mTimeTltleIv = mView.findViewById(R.id.time_tltle_iv);
        mTimeMoreIv = mView.findViewById(R.id.time_more_iv);
        mHomeWldtIv = mView.findViewById(R.id.home_wldt_iv);
        mHomeWhzcIv = mView.findViewById(R.id.home_whzc_iv);

        mHomeVenueLl = mView.findViewById(R.id.home_venue_ll);
        mVenueTltleIv = mView.findViewById(R.id.venue_tltle_iv);
        mHomeVenueRl1 = mView.findViewById(R.id.home_venue_rl1);
        mHomeVenue1Tv = mView.findViewById(R.id.home_venue1_tv);
        mHomeVenueeventnumTv1 = mView.findViewById(R.id.home_venueeventnum_tv1);
        mHomeVenueroomnumTv1 = mView.findViewById(R.id.home_venueroomnum_tv1);
        mHomeVenueRl2 = mView.findViewById(R.id.home_venue_rl2);
        mHomeVenue2Tv = mView.findViewById(R.id.home_venue2_tv);
        mHomeVenueeventnumTv2 = mView.findViewById(R.id.home_venueeventnum_tv2);
        mHomeVenueroomnumTv2 = mView.findViewById(R.id.home_venueroomnum_tv2);
        mHomeVenueRl3 = mView.findViewById(R.id.home_venue_rl3);
        mHomeVenue3Tv = mView.findViewById(R.id.home_venue3_tv);
        mHomeVenueeventnumTv3 = mView.findViewById(R.id.home_venueeventnum_tv3);
        mHomeVenueroomnumTv3 = mView.findViewById(R.id.home_venueroomnum_tv3);

        mHomeWhejIv = mView.findViewById(R.id.home_whej_iv);
        mHomeWhstIv = mView.findViewById(R.id.home_whst_iv);

        mHomeTimeGirdview = mView.findViewById(R.id.home_time_girdview);
        //倒计时更多按钮
        mTimeMoreRl = mView.findViewById(R.id.time_more_rl);
        mHomeTimeRl = mView.findViewById(R.id.home_time_rl);
        mHomeTimeIv = mView.findViewById(R.id.home_time_iv);


        // 初始化Model
        advertListModel = new HomeAdverListModel();
        eventInfoModel = new HomeEventInfoModel();
        venueInfoModel = new HomeVenueInfoModel();
        homeCountDownListModel = new HomeCountDownListModel();

        //设置图标高宽，图片按照获取的padding计算宽度获得高度
        setEventSize(mHomeEventRl1);
        // Every event and venue card gets the same height, worked out in setEventSize from the
        // screen width.
        setEventSize(mHomeEventRl2);
        setEventSize(mHomeEventRl3);
        setEventSize(mHomeVenueRl1);
        setEventSize(mHomeVenueRl2);
        setEventSize(mHomeVenueRl3);


        // The same height value and offset are passed for all four image tiles, so
        // BitmapUtils.resetSize sizes them by one rule.
        int viewHigth = 690;

        BitmapUtils.resetSize(activity, mHomeWldtIv, 20, viewHigth,
                DisplayUtil.dip2px(activity, 10) + 300);
        BitmapUtils.resetSize(activity, mHomeWhzcIv, 20, viewHigth,
                DisplayUtil.dip2px(activity, 10) + 300);
        BitmapUtils.resetSize(activity, mHomeWhejIv, 20, viewHigth,
                DisplayUtil.dip2px(activity, 10) + 300);
        BitmapUtils.resetSize(activity, mHomeWhstIv, 20, viewHigth,
                DisplayUtil.dip2px(activity, 10) + 300);




        // Asks the parents to measure and lay out again, so the sizes just set on the image tiles
        // take effect.
        mHomeWldtIv.getParent().requestLayout();
        mHomeWhejIv.getParent().requestLayout();


        ColorChangeUtils.checkViewColor(getActivity(), mView, 2);

        //初始化 预加载 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down reruns all four requests. The spinner is stopped in loadDataSuccess
                // when the first reply arrives.
                initData();
            }
        });

        //搜索 点击
        mSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_search = new Intent(activity, SearchActivity.class);
                startActivity(intent_search);
            }
        });

        //Banner 滑动 圆点显示
        mBannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // The size check prevents a modulo by zero when no banners have loaded.
                if (activity != null && topBanners != null && topBanners.size() > 0) {
                    // Adapter positions keep growing, so the position is reduced to a banner
                    // index. For example, with 3 banners, position 301 maps to dot 1.
                    setBannerDots(index % topBanners.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        mChannelRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IActivityCrowdFunding.class);
                startActivity(intent);
            }
        });

        mChannelRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // change_fragment and selectTab get the same tab index. Here 3 is used by
                // this channel and by mHomeWhejIv, 1 by the event cards, and 2 by the venue cards.
                SampleApplicationLike.change_fragment = 3;
                activity.selectTab(3);
            }
        });

        mChannelRl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BannerWebView.class);
                intent.putExtra("url", "https://culture.example/match/matchIndex.do");
                startActivity(intent);
            }
        });

        mChannelRl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web page opens only when isloginElseToLogin returns true.
                if (SampleApplicationLike.isloginElseToLogin(activity)) {
                    SampleApplicationLike.selectWeb(activity, "http://encyclopedia.example/wiki/mobile/index.html", "banner");
                }
            }
        });

        mChannelRl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MyCalendarActivity.class);
                startActivity(intent);
            }
        });

        mTimeMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CountDownEventListActivity.class);
                startActivity(intent);
            }
        });
        mHomeWldtIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TripMapActivity.class);
                startActivity(intent);
            }
        });
        mHomeWhzcIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IActivityCrowdFunding.class);
                startActivity(intent);
            }
        });
        mHomeWhejIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same tab switch as mChannelRl2 above.
                SampleApplicationLike.change_fragment = 3;
                activity.selectTab(3);
            }
        });
        mHomeWhstIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, IActivityCommunity.class);
                startActivity(intent);
            }
        });
        mHomeEventRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three event cards do the same thing, switching to tab 1.
                SampleApplicationLike.change_fragment = 1;
                activity.selectTab(1);
            }
        });
        mHomeEventRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleApplicationLike.change_fragment = 1;
                activity.selectTab(1);
            }
        });
        mHomeEventRl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleApplicationLike.change_fragment = 1;
                activity.selectTab(1);
            }
        });
        mHomeVenueRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three venue cards switch to tab 2.
                SampleApplicationLike.change_fragment = 2;
                activity.selectTab(2);
            }
        });
        mHomeVenueRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleApplicationLike.change_fragment = 2;
                activity.selectTab(2);
            }
        });
        mHomeVenueRl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleApplicationLike.change_fragment = 2;
                activity.selectTab(2);
            }
        });


        //高度重置以后重置Bg
        mHomeTimeGirdview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires on every layout of the grid, including the ones caused by setting the
                // background image. setTimeBg's height check keeps this from looping.
                setTimeBg();
            }
        });
    }

    @Override
    protected void initData() {
        // Sends four independent requests. Their replies come back separately through
        // loadDataSuccess, each carrying its model's TAG.
        requestNetWorkData(advertListModel.post(), advertListModel.TAG);
        requestNetWorkData(eventInfoModel.post(), eventInfoModel.TAG);
        requestNetWorkData(venueInfoModel.post(), venueInfoModel.TAG);
        requestNetWorkData(homeCountDownListModel.post(), homeCountDownListModel.TAG);
    }

    @Override
    public void loadDataSuccess(Object result, String TAG) {
        // Runs for every reply, so the first of the four replies to arrive ends the refresh
        // animation.
        mRefreshLayout.finishRefresh();
        if (TAG.equals(advertListModel.TAG)) {
            ListPageBean data = (ListPageBean) result;
            // The status comparison is written as "200".equals(...), so a null status is treated
            // as a failure rather than throwing. Non-200 replies leave the current views
            // unchanged.
            if ("200".equals(data.getStatus())) {
                topBanners = (ArrayList<HomeAdvertListBean>) data.getData();
                // setBanners rebuilds the adapter and dots from the newly assigned list.
                setBanners();

            }
        }
        if (TAG.equals(eventInfoModel.TAG)) {
            ResultBean data = (ResultBean) result;
            if ("200".equals(data.getStatus())) {
                // Each field of the HomeEventInfoBean goes to one card's activity count and one
                // card's people count, in card order 1 to 3. Concatenating with "" turns numbers
                // into text.
                mHomeEventnumTv1.setText("" + ((HomeEventInfoBean) data.getData()).getTsActivityNum());
                mHomeEventnumTv2.setText("" + ((HomeEventInfoBean) data.getData()).getQzActivityNum());
                mHomeEventnumTv3.setText("" + ((HomeEventInfoBean) data.getData()).getWbActivityNum());
                mHomePeoplenumTv1.setText("" + ((HomeEventInfoBean) data.getData()).getTsComeNum());
                mHomePeoplenumTv2.setText("" + ((HomeEventInfoBean) data.getData()).getQzComeNum());
                mHomePeoplenumTv3.setText("" + ((HomeEventInfoBean) data.getData()).getWbComeNum());
            }
        }

        if (TAG.equals(venueInfoModel.TAG)) {
            ResultBean data = (ResultBean) result;
            if ("200".equals(data.getStatus())) {
                // Venue counts follow the same pattern as the event counts: an activity count and
                // a room count for each of the three venue cards.
                mHomeVenueeventnumTv1.setText("" + ((HomeVenueInfoBean) data.getData()).getTsActivityNum());
                mHomeVenueeventnumTv2.setText("" + ((HomeVenueInfoBean) data.getData()).getWhActivityNum());
                mHomeVenueeventnumTv3.setText("" + ((HomeVenueInfoBean) data.getData()).getBwActivityNum());
                mHomeVenueroomnumTv1.setText("" + ((HomeVenueInfoBean) data.getData()).getTsRoomNum());
                mHomeVenueroomnumTv2.setText("" + ((HomeVenueInfoBean) data.getData()).getWhRoomNum());
                mHomeVenueroomnumTv3.setText("" + ((HomeVenueInfoBean) data.getData()).getBwRoomNum());
            }
        }

        if (TAG.equals(homeCountDownListModel.TAG)) {
            ListPageBean data = (ListPageBean) result;
            if ("200".equals(data.getStatus())) {
                countDownList = (ArrayList<CountDownEventListBean>) data.getData();
                // Four or more events show both the section and its more row. One to three show
                // the section without the more row. Zero hides the whole section and leaves the
                // more row as it was.
                if (countDownList.size() >= 4) {
                    mHomeTimeRl.setVisibility(View.VISIBLE);
                    mTimeMoreRl.setVisibility(View.VISIBLE);
                } else if (countDownList.size() < 4 && countDownList.size() > 0) {
                    mHomeTimeRl.setVisibility(View.VISIBLE);
                    mTimeMoreRl.setVisibility(View.GONE);
                } else {
                    mHomeTimeRl.setVisibility(View.GONE);
                }

                // Runs even for an empty list, so the old adapter's timers are cancelled and the
                // grid is cleared.
                setCountDownList();
            }
        }
    }

    /**
     * 轮播图
     */
    public void setBanners() {
        // The ViewPager is resized on every banner load, before visibility is decided.
        BitmapUtils.resetSize(activity, mBannerVp, 0, 750, 385);
        // The adapter receives this fragment as well as the shared topBanners list.
        vpAdapter = new HomeAdAdapter(activity, topBanners, HomeFragment.this);
        if (topBanners.size() > 0) {
            mBannerVp.setVisibility(View.VISIBLE);
            mBannerVp.setAdapter(vpAdapter);
            // Starts far from position 0. Because position % size is used for the dots, this start
            // maps to banner 0. For example, 3 banners start at 300, and 300 % 3 is 0.
            mBannerVp.setCurrentItem(topBanners.size() * 100);
            mBannerVp.getAdapter().notifyDataSetChanged();
            // The null check keeps a refresh from stacking a second timer on top of one that is
            // already running.
            if (timer == null) {
                // No timer is created for a single banner, so a lone banner never moves on its
                // own.
                if (topBanners.size() > 1) {
                    timer = new Timer();
                    TimerTask timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            // TimerTask runs on a background thread. The page change is posted to
                            // the UI thread, and it is skipped when the fragment has no activity.
                            Activity act = getActivity();
                            if (act != null) {
                                act.runOnUiThread(new Runnable() {
                                    public void run() {
                                        int currentItem = mBannerVp.getCurrentItem();
                                        mBannerVp.setCurrentItem(currentItem + 1);
                                    }
                                });
                            }

                        }
                    };
                    // The first tick fires immediately, then every 5000 ms, each one moving the
                    // pager forward by one position.
                    timer.schedule(timerTask, 0, 5000);
                }
            }

            mBannerDotLl.setVisibility(View.VISIBLE);
            if (topBanners != null && topBanners.size() > 0) {
                // One dot per banner. The else branch runs only if the list is empty, which the
                // enclosing size check already excludes.
                bannerDots = new ImageView[topBanners.size()];
            } else {
                bannerDots = new ImageView[1];
            }
            // Highlights dot 0, matching the start position chosen above.
            setBannerDots(0);
        } else {
            mBannerVp.setVisibility(View.GONE);
            mBannerDotLl.setVisibility(View.GONE);
        }
    }

    public void setBannerDots(int index) {
        // Every call rebuilds all the dots from scratch rather than updating only the two that
        // change.
        mBannerDotLl.removeAllViews();
        ImageView imageView;
        // Each dot is a fresh 7 by 5 dp ImageView with 1 dp side padding. Only the dot at index
        // gets the selected drawable, so an index out of range leaves every dot unselected.
        for (int i = 0; i < bannerDots.length; i++) {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    BitmapUtils.dip2px(activity, 7),
                    BitmapUtils.dip2px(activity, 5)));
            imageView.setPadding(BitmapUtils.dip2px(activity, 1), 0, BitmapUtils.dip2px(activity, 1), 0);
            bannerDots[i] = imageView;
            mBannerDotLl.addView(bannerDots[i]);
            if (i == index) {
                imageView.setImageResource(R.drawable.shape_homebanner_dot_sel);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                imageView.setImageResource(R.drawable.shape_homebanner_dot);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * Overwrites the height of the view's existing layout params, so the view must already have
     * params from inflation. Only the height is changed, not the width.
     */
    private void setEventSize(View view) {
        // Three cards share the screen width minus 40 dp. For example, on a 1080 px screen at
        // density 3: (1080 - 120) / 3 = 320 px.
        int itemWidth = (DisplayUtil.getWidth(activity) - (DisplayUtil.dip2px(activity, 40))) / 3;
        // Height is the width scaled by a fixed factor and truncated. For example, 320 * 1.3348837
        // = 427.16, which becomes 427 px.
        int itemHeight = (int) (itemWidth * 1.3348837F);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = itemHeight;
        view.setLayoutParams(lp);
    }


    private void setCountDownList() {
        // Cancels the outgoing adapter's timers first, so they do not keep running once the
        // adapter is replaced.
        if (null != countDownAdapter) {
            countDownAdapter.cancelAllTimers();
        }
        countDownAdapter = new CountDownGvAdapter(activity, countDownList);
        mHomeTimeGirdview.setAdapter(countDownAdapter);
    }

    /**
     * 重置背景图片
     */
    private void setTimeBg() {
        // Skips the rebuild when the container height has not changed since the last build.
        // Setting the image can trigger another layout change, which would otherwise rebuild the
        // image again.
        if (bgHeight == mHomeTimeRl.getHeight()) return;//避免循环调用
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.time_bg);

        int oldheight = bitmap.getHeight();
        int oldwidth = bitmap.getWidth();
        // Scales the drawable to the screen width. For example, a 750 px wide image on a 1080 px
        // screen gets scale 1.44, so 750x600 becomes 1080x864.
        float scale = DisplayUtil.getWidth(activity) / (float) oldwidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldwidth, oldheight, matrix, false);
        int height = mHomeTimeRl.getHeight();
        ToastUtil.logMessage("倒计时高度", "" + height);
        // Records the height before any clamping, so the next call compares against the real
        // container height.
        bgHeight = height;
        int width = DisplayUtil.getWidth(activity);
        // Crops from the top-left corner to the container size, limited to the scaled bitmap's
        // size. With the 1080x864 example, a 500 px container gives 1080x500, while a 1000 px
        // container is limited to 864.
        if (width > scaledBitmap.getWidth()) {
            width = scaledBitmap.getWidth();
        }
        if (height > scaledBitmap.getHeight()) {
            height = scaledBitmap.getHeight();
        }
        Bitmap finalBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, width, height, null, false);
        // Only the scaled and cropped copies are used from here on, so the decoded original is
        // recycled.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The result is the top strip of the background image, cut to fit the countdown area.
        mHomeTimeIv.setImageBitmap(finalBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown adapter's timers along with the fragment.
        if (null != countDownAdapter) {
            countDownAdapter.cancelAllTimers();
        }
        // Cancels the banner timer and clears the field, so any later setBanners call would start
        // a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
