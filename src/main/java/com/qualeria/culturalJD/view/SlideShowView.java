/*
 * A banner carousel that fetches its own adverts: on construction it posts a JSON request, and
 * when the callback reports state 1 with a non-empty list it copies each record's image URL into
 * imageUrls and builds the UI. initUI inflates the layout, creates one ImageView per URL (plus a
 * second set when there are exactly two) and one dot per URL when there are several, then attaches
 * an adapter whose huge page count lets swiping wrap, because every position is reduced modulo the
 * list sizes. Page changes recolor the dots, and taps route through goToNext to an in-app or web
 * target. When a parent view is registered, each touch callback asks it not to intercept, so
 * swipes reach the pager.
 */
package com.qualeria.culturalJD.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.HomeImgInfo;
import com.v4.mvc.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * 广告图片轮播控件
 *
 */
public class SlideShowView extends FrameLayout {

    // universal-image-loader 实例
    private ImageLoader imageLoader = ImageLoader.getInstance();

    // 轮播banner的数据
    private List<HomeImgInfo> list;

    // 放轮播图片的ImageView 的list
    private List<ImageView> imageViewsList;
    // 放圆点的View的list
    private List<View> dotViewsList;

    /**
     * Assigned in initUI once banner data has arrived; it is null until then.
     */
    private ViewPager viewPager;

    // 轮播图片数量
    private int IMAGE_COUNT = 0;

    // 当前轮播页
    private int currentItem = 0;

    // 定时任务
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Ends the auto-advance loop when true; initData sets it true and initUI sets it false once
     * pages exist.
     */
    private boolean isStop = false;

    private Context context;

    private String[] imageUrls;

    /**
     * Ancestor whose touch interception is disabled in the three touch callbacks; it is cast to
     * ViewGroup, so it must be one.
     */
    private View parent;

    /**
     * Background loop that sleeps 3000 ms and then advances the pager by one page on the UI
     * thread, which requires context to be an Activity. The flag is read before each sleep, so
     * after isStop is set at most one more advance is posted.
     */
    private void onStartViewPager(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true) {
                    if(isStop){
                        break;
                    }
                    SystemClock.sleep(3000);
                    ((Activity)context).runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // A single image gives a page count of 1, so advancing only happens
                            // with two or more views.
                            if(imageViewsList != null && imageViewsList.size() > 1){
                                // The position keeps growing; the adapter and the listener map it
                                // back with modulo.
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                        }
                    });
                }
            }
        }).start();
    }
    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pass the ancestor (for example a scrolling container) that should stop stealing horizontal
     * swipes; null leaves interception unchanged.
     */
    public void setContianOnEvent(View view){
        parent = view;
    }

    /**
     * Runs for every event routed to this view, including the initial down, so the parent is told
     * before it can claim the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(parent != null){
            ViewGroup parentLayout = (ViewGroup) parent;
            parentLayout.requestDisallowInterceptTouchEvent(true);//放行Touch事件
        }


        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(parent != null){
            ViewGroup parentLayout = (ViewGroup) parent;
            parentLayout.requestDisallowInterceptTouchEvent(true);//放行Touch事件
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(parent != null){
            ViewGroup parentLayout = (ViewGroup) parent;
            parentLayout.requestDisallowInterceptTouchEvent(true);//放行Touch事件
        }
        return super.onTouchEvent(event);
    }

    /**
     * The shorter constructors chain here, so every instance starts the banner request as soon as
     * it is created.
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initData();
    }

    //初始化数据
    public void initData(){
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
        list = new ArrayList<>();
        isStop = true;
        getData();
    }


    /**
     * 获取banner轮播图片的接口
     */
    private void getData(){
        JSONObject object = new JSONObject();
        try {
            // Filter fields sent as the JSON body of the advert request.
            object.put("advertPostion", 3);
            object.put("advertType", "A");

        }catch (Exception e){
            e.printStackTrace();
        }
        // Only state 1 is treated as success; any other state leaves the view empty.
        MyHttpRequest.onStartHttpPostJSON("http://203.0.113.10:10019/advertRecommend/pageAdvertRecommend", object, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int state, String resultStr) {
                Log.i("ContentValues", "状态==  "+state+ " resultStr== "+resultStr);
                if (1==state){
                    try {
                        list=JsonUtil.getHomeImgList(resultStr);
                        // An empty result builds no UI, and a parse exception is caught and
                        // logged, leaving the view blank the same way.
                        if (list.size()>0){
                            IMAGE_COUNT = list.size();
                            imageUrls = new String[list.size()];
                            // imageUrls[i] matches list[i], which goToNext relies on when it maps
                            // a page back to its record.
                            for (int i=0;i<list.size();i++){
                                imageUrls[i]=list.get(i).getAdvertImgUrl();
                            }

                            initUI(context);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 初始化自定义UI布局
     *
     * @param context
     */
    private void initUI(Context context) {

        if(imageUrls == null || imageUrls.length == 0){
            return;
        }

        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.activity_slide_show, this, true);

        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        // Clears dots left from an earlier build before new ones are added.
        dotLayout.removeAllViews();

        // 热点个数与图片特殊相等
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView view = new ImageView(context);
            view.setTag(imageUrls[i]);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewsList.add(view);

            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin=10;
            layoutParams.rightMargin=10;
            // A single image gets no dots, so dotViewsList stays empty and both highlight loops do
            // nothing.
            if(imageUrls.length > 1) {
                dotLayout.addView(dotView,layoutParams);
                dotViewsList.add(dotView);
            }
        }
        // 两张图片时多建一组ImageView，避免相邻页面共用同一个View
        if (imageUrls.length == 2) {
            for (int i = 0; i < imageUrls.length; i++) {
                ImageView view = new ImageView(context);
                view.setTag(imageUrls[i]);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewsList.add(view);
            }
        }
        // The first dot starts highlighted to match page 0, selected below.
        for(int i = 0;i < dotViewsList.size();i++){
            if(i == 0){
                dotViewsList.get(0).setBackgroundResource(R.drawable.shape_main_red_round);
            }else {
                dotViewsList.get(i).setBackgroundResource(R.drawable.shape_main_white_round);
            }
        }

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        viewPager.setFocusable(true);

        final MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);

        // Together with POSITION_NONE this makes the pager rebuild every page from the fresh view
        // list.
        adapter.notifyDataSetChanged();

        // 设置一个监听器，当ViewPager中的页面改变时调用
        isStop = false;
        if(viewPager != null) {
            viewPager.setCurrentItem(0);
        }
        // Registered after setCurrentItem(0), so that first selection never reaches
        // onPageSelected; the dot colors set above already cover it.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

    }

    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * With several URLs it reports Integer.MAX_VALUE so forward swiping never runs out of
         * pages; with one URL the count is 1 and the pager cannot scroll.
         */
        public int getCount() {
            if(imageUrls.length > 1) {
                return Integer.MAX_VALUE;
            }
            else {
                return imageUrls.length;
            }
        }

        /**
         * Each page object is the ImageView itself, as returned by instantiateItem.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            if(position % imageViewsList.size() < imageViewsList.size()&& position % imageViewsList.size() >= 0) {
                // Example: with three URLs, position 7 picks view 7 % 3 = 1 and loads URL 1.
                ImageView imageView = imageViewsList.get(position % imageViewsList.size());

                // 异步加载图片
                SampleApplicationLike.getInstance().getImageLoader().displayImage(imageUrls[position % imageUrls.length], imageView, Options.getListOptions());

                // 点击跳转到对应的广告
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every bind, so a reused view always opens
                        // the advert for its latest position.
                        goToNext(position % imageUrls.length);
                    }
                });
                // A reused view may still have a parent, and adding a view that already has one
                // throws IllegalStateException, so it is detached first.
                if (imageViewsList.get(position % imageViewsList.size()).getParent()!=null){
                    ((ViewGroup)imageViewsList.get(position % imageViewsList.size()).getParent()).removeView(imageViewsList.get(position % imageViewsList.size()));

                    ((ViewPager)container).addView(imageViewsList.get(position % imageViewsList.size()));
                }else{
                    ((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()));
                }

            }

            return imageViewsList.get(position % imageViewsList.size());
        }

        /**
         * Opens the target for advert index. When advertLink is 0 the record goes to selectImg;
         * otherwise the advert URL opens through selectWeb. URLs containing URL_BANNER_TRAIN first
         * need a logged-in user with source code "3": logged-out users are sent to LoginActivity
         * and other users get a toast. It returns early on an out-of-range index, a blank image
         * URL or a null advert URL.
         */
        private void goToNext(int index){
            if (index<0){
                return;
            }

            if (list.size()<=index){
                return;
            }

            HomeImgInfo homeImgInfo = list.get(index);
            if(null == homeImgInfo || homeImgInfo.getAdvertImgUrl() == null || homeImgInfo.getAdvertImgUrl().trim().length() == 0){
                return;
            }

            list.get(index).getAdvertImgUrl();
            if (homeImgInfo.getAdvertLink() == 0){

                SampleApplicationLike.selectImg(context, homeImgInfo);
            }else {
                if (homeImgInfo.getAdvertUrl() == null){
                    return;
                }
                if (homeImgInfo.getAdvertUrl().contains(HttpUrlList.URL_BANNER_TRAIN)){
                    if (!SampleApplicationLike.UserIsLogin){
                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity in the task
                        // forward instead of stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }else {
                        if (SampleApplicationLike.loginUserInfo.getSourceCode().equals("3")){
                            SampleApplicationLike.selectWeb(context, homeImgInfo.getAdvertUrl(), "banner");
                        }else {
                            ToastUtil.showToast("您无权限查看专区列表，谢谢。");
                        }
                    }

                }else {
                    SampleApplicationLike.selectWeb(context, homeImgInfo.getAdvertUrl(), "banner");
                }
            }

        }

        /**
         * Pages stay in the container here; instantiateItem removes a reused view from its parent
         * before adding it again.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as changed and
            // re-instantiate it.
            return POSITION_NONE;
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Maps the absolute page to a URL index and highlights that dot, e.g. page 7 with 3 URLs
         * gives 1. Reducing by imageUrls.length rather than the view count keeps two-URL pages 2
         * and 3 on dots 0 and 1.
         */
        public void onPageSelected(int pos) {

            currentItem = pos  % imageUrls.length;

            for(int i = 0 ; i < dotViewsList.size(); i++){
                if(i == pos % imageUrls.length){
                    dotViewsList.get(pos % imageUrls.length).setBackgroundResource(R.drawable.shape_main_red_round);
                }
                else{
                    dotViewsList.get(i).setBackgroundResource(R.drawable.shape_main_white_round);
                }
            }
        }
    }

    /**
     * 初始化imgLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {

        // Sets up the universal-image-loader singleton: lower thread priority, only one cached
        // size per image in memory, MD5-hashed disk cache file names, newest-first task order and
        // debug logging. It must run once before the singleton displays images.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

}
