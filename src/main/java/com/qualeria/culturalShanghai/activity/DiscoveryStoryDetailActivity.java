/*
 * Shows one discovery story in three steps. onCreate binds the views, starts polling for the video
 * area's height and posts the story id from the intent to the server. The parsed CultureEntity
 * then fills either a picture carousel or a video WebView, plus the title, organiser rows, time,
 * join method and an HTML introduction. Once the story is bound, a comment list loads ten comments
 * at a time, and a tappable footer fetches the next offset until a short page removes it. The back
 * arrow and zoom icon switch into and out of a landscape video mode that hides the detail and
 * bottom layouts and locks page scrolling.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.IGlobal;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.Util.ViewUtil;
import com.qualeria.culturalShanghai.Util.WindowsUtil;
import com.qualeria.culturalShanghai.adapter.CommetnListAdapter;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.CommentInfor;
import com.qualeria.culturalShanghai.object.CultureEntity;
import com.qualeria.culturalShanghai.view.BannerView;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.view.ScrollViewListView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.Ratio43ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the click listener for each view that initView or initData passes to
 * setOnClickListener(this); onClick dispatches on the view id, and ids without a case do nothing.
 */
public class DiscoveryStoryDetailActivity extends Activity implements View.OnClickListener {
    /**
     * 推荐活动Id
     */
    private String storyId;

    private LoadingHandler mLoadingHandler;
    private TextView  tv_culture_title;

    private TextView tv_company;
    private TextView tv_organizer;
    private TextView tv_co;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_speaker;
    private TextView tv_tel;
    private TextView tv_way;
    private TextView tv_back;
    private TextView play;

    private String TAG = "RecommendDetail";

    private ImageView img;
    private WebView webView;
    private ImageView share;
    private WebView mWebView;
    private RelativeLayout mFrameLayout;
    private TextView tv_tip_data;

    /**  活动Id */
    private String  activityId;
    private String applyType = "1";

    private LinearLayout ll_detail_company;
    private LinearLayout ll_recomm_detail_organizer;
    private LinearLayout ll_detail_coo;
    private LinearLayout ll_detail_address;
    private LinearLayout ll_detail_showtime;
    private LinearLayout ll_detail_phone;
    private LinearLayout ll_detail_attendingway;
    private LinearLayout ll_recomm_detail_speaker;

    private BannerView mBannerView;
    private Ratio43ImageView bannerIv;
    private TextView activity_comment_tv;

    private TextView comment_num;
    private ScrollViewListView mCommentListView;
    private CommetnListAdapter mCommetnListAdapter;
    private List<CommentInfor> commentList;
    private View footView;
    private static final int REQUEST_LIASTDATA = 1;
    /**
     * Page size sent with each comment request, and also the step by which the footer advances the
     * offset held in page.
     */
    private int pageNum = 10;
    /**
     * Offset of the last comment page requested: it starts at 0, grows by pageNum on each footer
     * tap (0, 10, 20...) and resets to 0 when a written comment returns result 101.
     */
    private int page = 0;
    /**
     * True while the footer is detached from the list, so setCommentData re-adds it only once a
     * full page arrives again.
     */
    private boolean isRemoveFooter;
    private View line1;
    private View line2;
    private RelativeLayout morePicLayout;
    private TextView pic_numTv;
    private ImageView picPlayIv;
    /**
     * Image description text from the entity, passed to PicBrowseActivity together with picArr.
     */
    private String picIndex;
    private CultureEntity cultureEntity;
    /**
     * Carousel image URLs, made absolute in initData after splitting the comma-separated list.
     */
    private String[] picArr;

    /**
     * Returned by the ScrollView's touch listener; true in landscape video mode, so touches are
     * consumed and the page does not scroll.
     */
    private boolean isCanScoll = false;
    private Timer timer;
    /**
     * Portrait height of videoLayout captured by initHeight and put back when landscape mode ends.
     */
    private int proHeight;
    /**
     * True while the landscape video mode set by the zoom icon is active; the back arrow checks it
     * to leave that mode instead of finishing.
     */
    private boolean isLandOrPro = false;
    private LinearLayout detailLayout;
    private ScrollView Scroll_view;
    private LinearLayout bottomLayout;
    private FrameLayout videoLayout;
    private LinearLayout introLayout;
    private ImageView zoomIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_discovery_story_detail);
        // Views must be bound first: getRequestData starts the loading handler created here, and
        // its callback writes into these fields.
        initView();
        getRequestData();


    }
    private void initView() {
        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        // The loading overlay is wrapped here because getRequestData calls startLoading on it as
        // soon as initView returns.
        mLoadingHandler = new LoadingHandler(loadingLayout);
        IImageView backView = (IImageView) findViewById(R.id.header_left);
        backView.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        backView.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        zoomIv = (ImageView) findViewById(R.id.zoom_iv);
        zoomIv.setOnClickListener(this);
        picPlayIv = (ImageView) findViewById(R.id.pic_play_iv);
        introLayout = (LinearLayout) findViewById(R.id.intro_layout);
        Scroll_view = (ScrollView) findViewById(R.id.scroview);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        play = (TextView) findViewById(R.id.tv_fragment_recommend_detail_play);
        tv_tip_data = (TextView) findViewById(R.id.tv_activity_recommend_detail_tip);
        mFrameLayout = (RelativeLayout) findViewById(R.id.fragment_recommend_detail_frame);
        img = (ImageView) findViewById(R.id.fragment_recommend_detail_img);
        WindowsUtil.settingImgScale(this, mFrameLayout, 4, 3);
        tv_culture_title = (TextView) findViewById(R.id.tv_fragment_recommend_detail_title);


        tv_company = (TextView) findViewById(R.id.tv_detail_info_company);
        tv_co = (TextView) findViewById(R.id.tv_detail_info_coorganizor);
        tv_organizer = (TextView) findViewById(R.id.tv_detail_info_organizer);
        tv_address = (TextView) findViewById(R.id.tv_detail_info_address);
        tv_time = (TextView) findViewById(R.id.tv_detail_info_showtime);
        tv_speaker = (TextView) findViewById(R.id.tv_detail_info_speaker);
        tv_tel = (TextView) findViewById(R.id.tv_detail_info_phone);
        tv_way = (TextView) findViewById(R.id.tv_detail_info_attendingway);
        bannerIv = (Ratio43ImageView) findViewById(R.id.banner_iv);
        pic_numTv = (TextView) findViewById(R.id.pic_num_tv);
        // An alpha of 170 out of 255 leaves the picture-count badge background about two-thirds
        // opaque.
        pic_numTv.getBackground().setAlpha(170);
        activity_comment_tv = (TextView) findViewById(R.id.activity_comment_tv);
        activity_comment_tv.setOnClickListener(this);

        ll_detail_company = (LinearLayout) findViewById(R.id.ll_recomm_detail_company);
        ll_detail_address = (LinearLayout) findViewById(R.id.ll_recomm_detail_address);
        ll_detail_showtime = (LinearLayout) findViewById(R.id.ll_recomm_detail_showtime);
        ll_detail_phone = (LinearLayout) findViewById(R.id.ll_recomm_detail_phone);
        ll_detail_attendingway = (LinearLayout) findViewById(R.id.ll_recomm_detail_attendingway);
        ll_detail_coo = (LinearLayout) findViewById(R.id.ll_recomm_detail_coorganizor);
        ll_recomm_detail_organizer = (LinearLayout) findViewById(R.id.ll_recomm_detail_organizer);
        ll_recomm_detail_speaker = (LinearLayout) findViewById(R.id.ll_recomm_detail_speaker);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        comment_num = (TextView) findViewById(R.id.comment_num);
        mCommentListView = (ScrollViewListView)findViewById(R.id.comment_listview);

        mWebView = (WebView) findViewById(R.id.activity_recommend_detail_webview);
        ViewUtil.setWebViewSettings(mWebView, this);

        // Set after the shared settings, so this 90 percent text zoom is the value that takes
        // effect for the introduction WebView.
        mWebView.getSettings().setTextZoom(90);
        share = (ImageView) findViewById(R.id.iv_fragment_recommend_detail_share);

        morePicLayout = (RelativeLayout) findViewById(R.id.more_pic_layout);
        morePicLayout.setOnClickListener(this);
        play.setOnClickListener(this);
        tv_tip_data.setOnClickListener(this);
        share.setOnClickListener(this);
        bannerIv.setOnClickListener(this);
        // This second WebView shows the story video. JavaScript is enabled for it here at setup,
        // while the introduction WebView only gets JavaScript in initData.
        webView = (WebView) findViewById(R.id.fragment_recommend_detail_webView);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());

        mBannerView = (BannerView) findViewById(R.id.banner_viewpager);
        mBannerView.setRatio(0.75f);

        // Returning true from onTouch consumes the event, so the ScrollView's own scrolling is
        // skipped whenever isCanScoll is set.
        Scroll_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isCanScoll;
            }
        });

        // Starts the timer that waits for the video area to be laid out; see initHeight.
        initHeight();

    }




    /**
     *获取数据
     */
    private void getRequestData() {

        // The overlay stays up until the first step of the callback stops it, whatever the
        // outcome.
        mLoadingHandler.startLoading();

        storyId = getIntent().getStringExtra("activityId");
        Map<String,String> mParams = new HashMap<>();
        mParams.put("activityId", storyId);
        MyHttpRequest.onHttpPostParams("http://culture-api.example/frontIndex/frontStoryByActivityIdForApp.do", mParams, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                mLoadingHandler.stopLoading();
                // statusCode 1 is the request layer's success value; any other value shows the
                // error toast and the empty-content state.
                if (statusCode != 1) {
                    ToastUtil.showToast("服务器异常");
                    mLoadingHandler.isNotContent();
                } else {
                    // 获取服务器返回数据
                    cultureEntity = JsonUtil.getCultureEntityDetailString(resultStr);
                    // JsonUtil.status is read after parsing as the server's own result code. A
                    // value of 0 binds the UI; any other value shows JsonUtil.JsonMSG and leaves
                    // the views unfilled.
                    if (JsonUtil.status.intValue() == 0 ) {
                        // 显示UI
                        initData();
                    } else {
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                    }
                }

            }
        });
    }
    // 数据加载到UI
    private void initData() {

        // Any exception while binding is printed and swallowed, so the comment list below is still
        // set up.
        try {
                if (cultureEntity != null) {
                // Flag "1" selects picture mode. The banner and the video frame are hidden, and
                // the more-pictures layout with its play icon is shown instead.
                if(!TextUtils.isEmpty(cultureEntity.getLunboFlag()) && cultureEntity.getLunboFlag().equals("1")) {
                    mBannerView.setVisibility(View.GONE);
                    mFrameLayout.setVisibility(View.GONE);
                    morePicLayout.setVisibility(View.VISIBLE);
                    picPlayIv.setVisibility(View.VISIBLE);
                    // The play icon gets its click listener only here, so in video mode it stays
                    // hidden and unregistered.
                    picPlayIv.setOnClickListener(this);
                    View view = (View) findViewById(R.id.fragment_recommend_detail_frame);
                    ViewGroup.LayoutParams param = view.getLayoutParams();
                    param.height = getResources().getDimensionPixelOffset(R.dimen.height_150);
                    view.setLayoutParams(param);
                    String lunboUrl = cultureEntity.getImagesLun();
                    if (!TextUtils.isEmpty(lunboUrl)) {
                        // Entries without http gain the static URL header. For example, a list
                        // holding a.jpg and an entry that already contains http becomes the header
                        // plus a.jpg, with the second entry kept as is.
                        picArr = lunboUrl.split(",");
                        if (picArr != null && picArr.length > 0) {
                            for (int i = 0; i < picArr.length; i++) {
                                if (!picArr[i].contains("http")) {
                                    picArr[i] = IGlobal.getServerStaticUrlHeader() + picArr[i];
                                }
                            }
                            mBannerView.initData(picArr);
                        }
                        bannerIv.setVisibility(View.VISIBLE);
                        pic_numTv.setVisibility(View.VISIBLE);
                        // With 5 pictures the text is "5张". The green span covers indices 0 to 1,
                        // so only the count is coloured and the last character keeps the default
                        // colour.
                        String picNum = String.valueOf(picArr.length) + "张";
                        SpannableStringBuilder builder = new SpannableStringBuilder(picNum);
                        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
                        builder.setSpan(greenSpan, 0, picNum.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pic_numTv.setText(builder);
                        // The first picture is shown in bannerIv, and tapping it opens the picture
                        // browser through jumpMorePic.
                        MyApplication.getInstance().getImageLoader().displayImage(picArr[0], bannerIv, Options.getListOptions());
                    }
                    String lunboIndex = cultureEntity.getImagesDescribe();
                    // Only a non-empty description replaces picIndex; otherwise it keeps its
                    // previous value, null on first load.
                    if (!TextUtils.isEmpty(lunboIndex)) {
                        picIndex = lunboIndex;
                    }
                }else {
                    // Video mode shows the frame and the video WebView and hides the picture
                    // controls.
                    mFrameLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    morePicLayout.setVisibility(View.GONE);
                    picPlayIv.setVisibility(View.GONE);
                    // Only a non-empty video URL is loaded; otherwise nothing is loaded into the
                    // WebView.
                    if (!TextUtils.isEmpty(cultureEntity.getActivitVedioUrl())) {
                        webView.loadUrl(cultureEntity.getActivitVedioUrl());
                    }
                }
                //活动图片
                if (cultureEntity.getActivityIconUrl() != null) {
                    MyApplication.getInstance();
                    MyApplication.getImageLoader(DiscoveryStoryDetailActivity.this).displayImage(cultureEntity.getActivityIconUrl(), img, Options.getListOptions());
                } else {
                    img.setImageResource(R.color.white);
                }
                //活动主题
                if (cultureEntity.getActivityName() != null) {
                    tv_culture_title.setText(cultureEntity.getActivityName());
                }else {
                    tv_culture_title.setVisibility(View.GONE);
                }

                //策划单位
                if (cultureEntity.getActivityHost() != null && cultureEntity.getActivityHost().length() > 0) {

                    tv_company.setText(cultureEntity.getActivityHost());
                } else {
                    ll_detail_company.setVisibility(View.GONE);
                }
                //主办单位
                if (cultureEntity.getActivityOrganizer() != null && cultureEntity.getActivityOrganizer().length() > 0) {
                    tv_organizer.setText(cultureEntity.getActivityOrganizer());
                } else {
                    ll_recomm_detail_organizer.setVisibility(View.GONE);
                }

                //协办单位
                if (cultureEntity.getActivityCoOrganizer() != null && cultureEntity.getActivityCoOrganizer().length() > 0) {
                    // line1 and line2 are separators that follow the visibility of the
                    // co-organiser and time rows.
                    line1.setVisibility(View.VISIBLE);
                    tv_co.setText(cultureEntity.getActivityCoOrganizer());
                } else {
                    ll_detail_coo.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }
                //活动地点不显示
                ll_detail_address.setVisibility(View.GONE);
                //活动时间
                if (cultureEntity.getActivityStartTime() != null && cultureEntity.getActivityStartTime().length() > 0) {
                    line2.setVisibility(View.VISIBLE);
                    // Exhibitions tagged 展览 show a range, so start A and end B give "A至B"; any
                    // other tag shows only the start time.
                    if (cultureEntity.getTagName() != null && cultureEntity.getTagName().equals("展览")) {
                        tv_time.setText(cultureEntity.getActivityStartTime()+"至"+cultureEntity.getActivityEndTime());
                    } else {
                        tv_time.setText(cultureEntity.getActivityStartTime());
                    }
                } else {
                    ll_detail_showtime.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
                //联系电话不显示
                ll_detail_phone.setVisibility(View.GONE);

                //活动参与方式
                if (cultureEntity.getActivityJoinMethod() != null && cultureEntity.getActivityJoinMethod().length() > 0) {
                    tv_way.setText(cultureEntity.getActivityJoinMethod());
                } else {
                    ll_detail_attendingway.setVisibility(View.GONE);
                }
                //活动介绍
                mWebView.getSettings().setJavaScriptEnabled(true);

                if (cultureEntity.getActivityMemo() != null) {
                    introLayout.setVisibility(View.VISIBLE);
                    // The memo goes through ViewUtil.initContent and is loaded as HTML with a null
                    // base URL, so relative links in it have no base to resolve against.
                    mWebView.loadDataWithBaseURL(null, ViewUtil.initContent(cultureEntity.getActivityMemo(), DiscoveryStoryDetailActivity.this), "text/html", "utf-8", null);
                } else {
                    mWebView.setVisibility(View.GONE);
                    introLayout.setVisibility(View.GONE);
                }

                // Reached only with a non-null entity: the share icon is shown and the no-data tip
                // is hidden.
                share.setVisibility(View.VISIBLE);
                tv_tip_data.setVisibility(View.GONE);

            } else {
                // A null entity shows the no-data message both as a toast and in the tip view.
                ToastUtil.showToast(getResources().getString(R.string.error_view_no_data));
                tv_tip_data.setVisibility(View.VISIBLE);
                tv_tip_data.setText(getResources().getString(R.string.error_view_no_data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comment list is built after every bind attempt, and then the first page at offset 0
        // is requested.
        initCommentData();

        getCommentData(0);
    }
    /**
     * 初始化评论列表
     */
    private void initCommentData(){
        // Not focusable, so the list nested in the ScrollView does not take focus.
        mCommentListView.setFocusable(false);
        // The adapter receives this list, and setCommentData changes it in place before handing it
        // back through setList.
        commentList = new ArrayList<CommentInfor>();
        mCommetnListAdapter = new CommetnListAdapter(this, commentList,true);
        footView = View.inflate(this, R.layout.list_foot, null);
        //添加脚布局
        mCommentListView.addFooterView(footView);
        mCommentListView.setAdapter(mCommetnListAdapter);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances the offset by one page (for example from 0 to 10) and then
                // requests that page.
                page = page + pageNum;
                getCommentData(page);
            }
        });
    }
    /**
     * 获取评论数据
     * @param page
     */
    private void getCommentData(final int page) {

        Map<String,String> params = new HashMap<String,String>();
        params.put("moldId",storyId);
        // Type 13 is the same value sent to WriteCommentActivity, so reading and writing use one
        // comment category.
        params.put("type","13");
        // pageIndex carries the offset, not a page number; with pageNum 10 the second page is sent
        // as 10.
        params.put("pageIndex", String.valueOf(page));
        params.put("pageNum", pageNum+"");
        MyHttpRequest.onHttpPostParams("http://culture-api.example/appActivity/activityAppComment.do",params,new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                // On success the parsed page goes to setCommentData; on failure the raw result
                // string is shown as a toast.
                if (1 == statusCode){
                    List<CommentInfor> myCommentList = JsonUtil.getCommentInforFromString(resultStr);
                    // The page value captured by the callback, not the field, tells setCommentData
                    // whether to replace or append.
                    setCommentData(myCommentList, page);
                }else{
                    ToastUtil.showToast(resultStr);
                }
            }
        });
    }

    /**
     * 动态设置评论视图
     * @param mList
     * @param page
     */
    public void setCommentData(List<CommentInfor> mList, int page){
        // The total label is read from JsonUtil.totalNum after parsing, and it is refreshed only
        // when the page has items.
        if (mList.size() > 0){
            String text = "共 " +JsonUtil.totalNum+ " 条 评 论";
            comment_num.setText(MyApplication.getTextColor(text));
            // Offset 0 replaces the list, so a reload after a new comment does not duplicate
            // entries; other offsets append.
            if (page == 0){
                commentList.clear();
            }
            commentList.addAll(mList);
            mCommetnListAdapter.setList(commentList);
            // A short page means there is no more data: 7 items with pageNum 10 remove the footer,
            // and a later full page after a removal re-adds it.
            if (mList.size() < pageNum){
                mCommentListView.removeFooterView(footView);
                isRemoveFooter = true;
            }else if(isRemoveFooter){
                isRemoveFooter = false;
                mCommentListView.addFooterView(footView);
            }
        }else{
            // An empty page removes the footer but keeps the current label and list.
            isRemoveFooter = true;
            mCommentListView.removeFooterView(footView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode: 101 resets the offset and reloads the first page, which replaces
        // the list.
        switch (resultCode){
            case 101:
                page = 0;
                getCommentData(0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the video WebView is resumed and paused with the activity; the introduction WebView
        // is left as it is.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onBackPressed() {
        webView.loadUrl("");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logs the orientation read from the current resources after the change.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "ORIENTATION_LANDSCAPE");
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.v(TAG, "ORIENTATION_PORTRAIT");
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        } else {

        }
    }

    @Override
    public void onClick(View view) {

        // Set only by the comment case, where it is reused for the writer or the login dialog.
        Intent intent = null;

        switch (view.getId()) {
            case R.id.header_left:
                // In landscape mode the back arrow restores portrait instead of leaving the
                // screen.
                if (isLandOrPro) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    // The portrait height saved by initHeight is put back on videoLayout, and
                    // scrolling is unlocked again.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    layoutParams.height = proHeight;
                    videoLayout.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                    isLandOrPro = false;
                    isCanScoll = false;
                } else {
                    onBackPressed();

                }
                break;

            case R.id.activity_comment_tv:
                // A disabled status of 2 blocks commenting before login is even checked.
                if (MyApplication.MyloginUserInfor.getUserIsDisable() == 2){
                    ToastUtil.showToast("你的账号已经冻结");
                    return;
                }
                if (MyApplication.UserIsLogin) {
                    intent = new Intent(this, WriteCommentActivity.class);
                    intent.putExtra("Id", storyId);
                    intent.putExtra("type", "13");
                    // Started with request code 101; onActivityResult reloads comments when the
                    // writer returns result code 101.
                    startActivityForResult(intent, 101);
                } else {
                    FastBlur.getScreen(DiscoveryStoryDetailActivity.this);
                    intent = new Intent(this, UserDialogActivity.class);
                    intent.putExtra("DialogType", 32);
                    startActivity(intent);
                }
                break;

            // The banner image, the play icon and the more-pictures layout all open the same
            // picture browser.
            case R.id.banner_iv:
                jumpMorePic();
                break;
            case R.id.zoom_iv:
                if (isLandOrPro) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    layoutParams.height = proHeight;
                    videoLayout.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
                    isLandOrPro = false;
                    isCanScoll = false;
                }else {
                    // In landscape mode the detail and bottom layouts are hidden, the video area
                    // is set to window width minus 100 (a width of 1080 gives 980) and page
                    // scrolling is locked.
                    bottomLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    layoutParams.height = MyApplication.getWindowWidth() - 100;
                    videoLayout.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
                    isLandOrPro = true;
                    isCanScoll = true;
                }
                break;
            case R.id.pic_play_iv:
                jumpMorePic();
                break;
            case R.id.more_pic_layout:
                jumpMorePic();
                break;


        }
    }

    /**
     * 轮询视频区域高度，取到后保存为竖屏高度
     */
    private void initHeight() {
        // Created on the main thread during onCreate, so the messages posted from the timer thread
        // are handled here, where reading view heights is allowed.
        Handler myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The height reads 0 until the first layout; the first non-zero value cancels
                    // the timer and becomes proHeight.
                    if (videoLayout.getHeight() != 0){
                        timer.cancel();
                        proHeight = videoLayout.getHeight();
                    }
                }
            }
        };
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Message code 1 is the only value the handler above acts on.
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        };
        // The first tick comes after 10 ms, then one every 1000 ms until the handler cancels the
        // timer.
        timer.schedule(task, 10, 1000);
    }


    private void jumpMorePic(){
        Intent intent = new Intent(this, PicBrowseActivity.class);
        Bundle b = new Bundle();
        // picArr and picIndex are filled only in picture mode. The array travels in a Bundle under
        // picArr, and picIndex goes as a plain string extra.
        b.putStringArray("picArr", picArr);
        intent.putExtras(b);
        intent.putExtra("picIndex", picIndex);
        startActivity(intent);
    }

}
