/*
 * Shows the detail page of one story: on create it reads an activityId extra, fetches the story,
 * then fills either an image carousel or a video player, a set of text rows and an HTML intro, and
 * finally loads comments in pages of ten. The network callback stores the story in culture and
 * calls showDetail. showDetail calls initCommentList before requestComments, so the adapter and
 * footer exist before onCommentsLoaded runs. commentOffset, noMoreComments and the footer view
 * track comment paging together. A zoom toggle switches the video area between a portrait height
 * measured by a timer and a landscape height, keeping isFullScreen and scrollLocked in step.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;
import cn.jzvd.Jzvd;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.CommentEntity;
import com.qualeria.culturalJD.object.CultureEntity;
import com.qualeria.culturalJD.view.BannerView;
import com.qualeria.culturalJD.view.ScrollViewListView;
import com.qualeria.culturalJD.view.VideoPlayView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.Ratio43ImageView;
import com.tencent.smtt.sdk.WebView;
import com.tortera.Base.ApiResponse;
import com.v4.util.LogicFunUtil;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.common.ImageLoaderConfig;
import app.common.ToastUtils;
import app.common.ScreenUtils;
import app.common.WebViewHelper;

import adapter.CommentListAdapter2;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

import app.util2.ImageUrlHelper;
import app.util2.ToastUtil;

/**
 * Handles all of its own clicks through onClick, which dispatches on view id.
 */
public class DiscoveryStoryDetailActivity extends Activity implements View.OnClickListener {
    private LinearLayout addressLayout;
    private TextView tipText;
    private ImageView detailImage;
    // 内容容器
    private RelativeLayout detailFrame;
    private LinearLayout companyLayout;
    private TextView playText;
    private LinearLayout coOrganizerLayout;
    private LinearLayout organizerLayout;
    private LinearLayout showTimeLayout;
    private LinearLayout phoneLayout;
    private LinearLayout joinMethodLayout;
    private TextView companyText;
    private TextView titleText;
    private TextView coOrganizerText;
    private TextView organizerText;
    private TextView showTimeText;
    private TextView addressText;
    private TextView speakerText;
    /**
     * Set only by the story callback; showDetail and showVideo read it and assume it is non-null
     * there.
     */
    private CultureEntity culture;
    private TextView joinMethodText;
    private TextView phoneText;
    private WebView longInfoText;
    private ImageView shareImage;
    private View firstDivider;
    private BannerView banner;
    private View secondDivider;
    // 评论列表相关
    private List commentList;
    private ScrollViewListView commentListView;
    private CommentListAdapter2 commentAdapter;
    private View footerView;
    private TextView commentNumText;
    /**
     * True while the footer is detached from the list, so onCommentsLoaded knows whether it must
     * add the footer back.
     */
    private boolean noMoreComments;
    private TextView picNumText;
    private Ratio43ImageView bannerImage;
    /**
     * Taken from the story's image description and passed to the picture browser; it stays null
     * when the story has none.
     */
    private String picDescription;
    /**
     * Filled by splitting the story's comma-separated image list; relative entries are rewritten
     * in place to full URLs.
     */
    private String[] picUrls;
    private RelativeLayout morePicLayout;
    private ImageView zoomImage;
    private ScrollView scrollView;
    /**
     * Height of the video area as first laid out, measured by startHeightTimer and used to restore
     * that height when leaving full screen.
     */
    private int portraitHeight;
    private Timer heightTimer;
    private FrameLayout videoLayout;
    // 活动详情id
    private String activityId;
    // 写评论
    private TextView commentButton;
    private LinearLayout bottomLayout;
    private LinearLayout detailLayout;
    private LinearLayout introLayout;
    // 播放按钮
    private ImageView playImage;
    private VideoPlayView videoPlayView;
    private EmptyViewHelper loadingHelper;
    // 标志
    private String logTag = "RecommendDetail";
    /**
     * Also the step for commentOffset and the threshold that decides whether more comments exist.
     */
    private int pageSize = 10;
    /**
     * Value sent as pageIndex for the next "load more" request; it goes 0, 10, 20, and so on.
     */
    private int commentOffset = 0;
    // 为true时拦截滚动
    private boolean scrollLocked = false;
    /**
     * Toggled only by the zoom and back buttons in onClick, always together with scrollLocked.
     */
    private boolean isFullScreen = false;

    private void requestRecommend() {
        // The helper's state is replaced as soon as a response arrives, because the callback first
        // calls hide().
        loadingHelper.showRetry();
        activityId = getIntent().getStringExtra("activityId");
        Map map = new HashMap<>();
        map.put("activityId", activityId);
        // userId is sent only for a logged-in user; an anonymous request carries just activityId.
        if (UserInfoStore.isLoggedIn()) {
            map.put("userId", UserInfoStore.getUserId());
        }
        MyHttpRequest.sendRequest("https://www.culture-portal.example/frontIndex/frontStoryByActivityIdForNewApp.do", map,
                new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String result) {
                DiscoveryStoryDetailActivity.this.loadingHelper.hide();
                // Any code other than 1 counts as a failed request: a fixed toast is shown and the
                // no-network view replaces the page.
                if (code != 1) {
                    ToastUtils.showMessage("\u670d\u52a1\u5668\u5f02\u5e38");
                    DiscoveryStoryDetailActivity.this.loadingHelper.showNoNetwork();
                    return;
                }
                ApiResponse response = ResponseParser.parseJson(result);
                // Parser toasts are turned off, so the only messages the user sees are the ones
                // this callback shows.
                response.setShowErrorToast(false);
                response.parseResponse("0", CultureEntity.class);
                if (response.isSuccess()) {
                    // A successful parse can still yield null; in that case the empty view is
                    // shown and showDetail is never called.
                    DiscoveryStoryDetailActivity.this.culture = (CultureEntity) response.getResult();
                    if (DiscoveryStoryDetailActivity.this.culture == null) {
                        DiscoveryStoryDetailActivity.this.loadingHelper.showEmpty("\u67e5\u8be2\u6570\u636e\u4e3a\u7a7a");
                    } else {
                        DiscoveryStoryDetailActivity.this.showDetail();
                    }
                } else {
                    ToastUtils.showMessage(response.getMessage());
                }
            }
        });
    }

    /**
     * The pageIndex argument is sent unchanged, so callers pass an offset (0, 10, 20), not a page
     * number.
     */
    private void requestComments(int pageIndex) {
        Map map = new HashMap<>();
        map.put("moldId", activityId);
        // Type "13" is the same value WriteCommentActivity receives from onClick, so comments
        // written there show up in this list.
        map.put("type", "13");
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageNum", "" + pageSize);
        MyHttpRequest.sendRequest("https://www.culture-portal.example/appActivity/activityAppComment.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String result) {
                if (1 == code) {
                    ApiResponse response = ResponseParser.parseJson(result);
                    response.setShowErrorToast(false);
                    // The result is parsed as a list of CommentEntity, and the total count is
                    // passed on so the header can show it.
                    response.parseResponse("0", new TypeToken<List<CommentEntity>>() {}.getType());
                    if (response.isSuccess()) {
                        DiscoveryStoryDetailActivity.this.onCommentsLoaded((List) response.getResult(), pageIndex, response.getTotal());
                    }
                } else {
                    ToastUtils.showMessage(result);
                }
            }
        });
    }

    private void initCommentList() {
        // Keeps the list from taking focus, so the enclosing ScrollView does not jump to it when
        // rows appear.
        commentListView.setFocusable(false);
        commentList = new ArrayList<>();
        commentAdapter = new CommentListAdapter2(this, commentList, true);
        footerView = View.inflate(this, R.layout.list_foot, null);
        // The footer is added before setAdapter; onCommentsLoaded later removes and re-adds it as
        // paging ends or resumes.
        commentListView.addFooterView(footerView);
        commentListView.setAdapter(commentAdapter);
        // 点击底部加载下一页评论
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offset advances before the request is sent, so repeated taps each ask for
                // the next slice, for example 10, then 20.
                commentOffset = commentOffset + pageSize;
                requestComments(commentOffset);
            }
        });
    }

    /**
     * Runs only after a successful story request. Exceptions from the view setup are caught and
     * printed, so comments still load afterwards.
     */
    private void showDetail() {
        try {
            if (culture != null) {
                // 轮播图模式
                if (!TextUtils.isEmpty(culture.getLunboFlag()) && culture.getLunboFlag().equals("1")) {
                    banner.setVisibility(View.GONE);
                    detailFrame.setVisibility(View.GONE);
                    morePicLayout.setVisibility(View.VISIBLE);
                    playImage.setVisibility(View.VISIBLE);
                    playImage.setOnClickListener(this);
                    View view = findViewById(R.id.fragment_recommend_detail_frame);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.height_150);
                    view.setLayoutParams(layoutParams);
                    String imagesLun = culture.getImagesLun();
                    if (!TextUtils.isEmpty(imagesLun)) {
                        // Splitting a non-empty string always gives at least one element, so
                        // picUrls[0] below exists.
                        String[] splitUrls = imagesLun.split(",");
                        picUrls = splitUrls;
                        if (splitUrls != null && splitUrls.length > 0) {
                            int i = 0;
                            String[] urls;
                            while (true) {
                                // urls and picUrls are the same array, so the rewritten entries
                                // are the ones handed to the banner.
                                urls = picUrls;
                                if (i >= urls.length) {
                                    break;
                                }
                                // 相对地址补全为完整地址
                                if (!urls[i].contains("http")) {
                                    picUrls[i] = ImageUrlHelper.getFullUrl(picUrls[i]);
                                }
                                i++;
                            }
                            banner.setImageUrls(urls);
                        }
                        bannerImage.setVisibility(View.VISIBLE);
                        picNumText.setVisibility(View.VISIBLE);
                        // Builds the count badge as the number plus a one-character suffix, then
                        // colors only the digits. For example, 3 URLs give a 2-character string,
                        // and the span covers index 0 to 1.
                        String s = String.valueOf(picUrls.length) + "\u5f20";
                        SpannableStringBuilder builder = new SpannableStringBuilder(s);
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gq_bg)), 0,
                                s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        picNumText.setText(builder);
                        // The badge thumbnail always shows the first image of the set.
                        SampleApplicationLike.getInstance().getImageLoader().displayImage(picUrls[0], bannerImage, ImageLoaderConfig.defaultOptions());
                    }
                    String imagesDescribe = culture.getImagesDescribe();
                    if (!TextUtils.isEmpty(imagesDescribe)) {
                        picDescription = imagesDescribe;
                    }
                } else {
                    detailFrame.setVisibility(View.VISIBLE);
                    videoPlayView.setVisibility(View.VISIBLE);
                    morePicLayout.setVisibility(View.GONE);
                    playImage.setVisibility(View.GONE);
                    // The player is set up only when a video URL exists; otherwise it is hidden.
                    // onDestroy relies on this when it checks the data source.
                    if (!TextUtils.isEmpty(culture.getActivitVedioUrl())) {
                        ToastUtil.logMessage("\u6d3b\u52a8\u7c7b\u578b", "url " + culture.getActivitVedioUrl());
                        showVideo();
                    } else {
                        videoPlayView.setVisibility(View.GONE);
                    }
                }
                if (culture.getActivityIconUrl() != null) {
                    SampleApplicationLike.getLoader(this)
                            .displayImage(culture.getActivityIconUrl(), detailImage, ImageLoaderConfig.defaultOptions());
                } else {
                    // A missing icon URL leaves the image filled with white rather than a stale or
                    // empty drawable.
                    detailImage.setImageResource(R.color.white);
                }
                if (culture.getActivityName() != null) {
                    titleText.setText(culture.getActivityName());
                } else {
                    titleText.setVisibility(View.GONE);
                }
                // Each optional row follows the same rule: a null or empty value hides the whole
                // row, so the page never shows a blank label.
                if (culture.getActivityHost() != null && culture.getActivityHost().length() > 0) {
                    companyText.setText(culture.getActivityHost());
                } else {
                    companyLayout.setVisibility(View.GONE);
                }
                if (culture.getActivityOrganizer() != null && culture.getActivityOrganizer().length() > 0) {
                    organizerText.setText(culture.getActivityOrganizer());
                } else {
                    organizerLayout.setVisibility(View.GONE);
                }
                if (culture.getActivityCoOrganizer() != null && culture.getActivityCoOrganizer().length() > 0) {
                    firstDivider.setVisibility(View.VISIBLE);
                    coOrganizerText.setText(culture.getActivityCoOrganizer());
                } else {
                    coOrganizerLayout.setVisibility(View.GONE);
                    firstDivider.setVisibility(View.GONE);
                }
                // The address and phone rows are always hidden, whatever the story contains.
                addressLayout.setVisibility(View.GONE);
                if (culture.getActivityStartTime() != null && culture.getActivityStartTime().length() > 0) {
                    secondDivider.setVisibility(View.VISIBLE);
                    // When the tag name equals this fixed value, the time row shows start and end
                    // joined by a separator. Otherwise it shows only the start time, and a null
                    // end time would print as "null".
                    if (culture.getTagName() != null && culture.getTagName().equals("\u5c55\u89c8")) {
                        showTimeText.setText(culture.getActivityStartTime() + "\u81f3" + culture.getActivityEndTime());
                    } else {
                        showTimeText.setText(culture.getActivityStartTime());
                    }
                } else {
                    showTimeLayout.setVisibility(View.GONE);
                    secondDivider.setVisibility(View.GONE);
                }
                phoneLayout.setVisibility(View.GONE);
                if (culture.getActivityJoinMethod() != null && culture.getActivityJoinMethod().length() > 0) {
                    joinMethodText.setText(culture.getActivityJoinMethod());
                } else {
                    joinMethodLayout.setVisibility(View.GONE);
                }
                // 介绍(转换来自文字编辑器)
                if (culture.getActivityMemo() != null) {
                    introLayout.setVisibility(View.VISIBLE);
                    // The HTML is loaded with a null base URL, so relative links inside the memo
                    // have nothing to resolve against.
                    longInfoText.loadDataWithBaseURL(null, WebViewHelper.formatHtml(culture.getActivityMemo(), this), "text/html",
                            "utf-8", null);
                } else {
                    longInfoText.setVisibility(View.GONE);
                    introLayout.setVisibility(View.GONE);
                }
                shareImage.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            } else {
                ToastUtils.showMessage(getResources().getString(R.string.error_view_no_data));
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(getResources().getString(R.string.error_view_no_data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called once for each successful story load; calling it again would add a second footer
        // and replace the adapter.
        initCommentList();
        requestComments(0);
    }

    // 定时检查视频区域高度，取到后记为竖屏高度
    private void startHeightTimer() {
        // The handler is bound to the main looper because view heights must be read on the UI
        // thread, while TimerTask runs on the Timer's own thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // A height of 0 means the layout pass has not happened yet; the first non-zero
                // reading is kept and the timer is cancelled.
                if (message.what == 1 && DiscoveryStoryDetailActivity.this.videoLayout.getHeight() != 0) {
                    DiscoveryStoryDetailActivity.this.heightTimer.cancel();
                    portraitHeight = videoLayout.getHeight();
                }
            }
        };
        heightTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first check comes 10 ms after start, then one check per second until a height is
        // found.
        heightTimer.schedule(task, 10L, 1000L);
    }

    /**
     * Empty; onCreate calls it between initView and requestRecommend.
     */
    private void initData() {}

    private void initView() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.loading_view);
        loadingHelper = new EmptyViewHelper(layout);
        IImageView view = (IImageView) findViewById(R.id.header_left);
        // getDrawable(int) is an API 21 method on Context, so this call needs that level at
        // runtime.
        view.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        view.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        (zoomImage = (ImageView) findViewById(R.id.zoom_iv)).setOnClickListener(this);
        playImage = (ImageView) findViewById(R.id.pic_play_iv);
        introLayout = (LinearLayout) findViewById(R.id.intro_layout);
        scrollView = (ScrollView) findViewById(R.id.scroview);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        playText = (TextView) findViewById(R.id.tv_fragment_recommend_detail_play);
        tipText = (TextView) findViewById(R.id.tv_activity_recommend_detail_tip);
        detailFrame = (RelativeLayout) findViewById(R.id.fragment_recommend_detail_frame);
        detailImage = (ImageView) findViewById(R.id.fragment_recommend_detail_img);
        // Sizes the image frame to a 4:3 aspect ratio. The carousel branch of showDetail later
        // overrides its height.
        ScreenUtils.setViewRatio(this, detailFrame, 4, 3);
        // 标题
        titleText = (TextView) findViewById(R.id.tv_fragment_recommend_detail_title);
        companyText = (TextView) findViewById(R.id.tv_detail_info_company);
        coOrganizerText = (TextView) findViewById(R.id.tv_detail_info_coorganizor);
        organizerText = (TextView) findViewById(R.id.tv_detail_info_organizer);
        addressText = (TextView) findViewById(R.id.tv_detail_info_address);
        showTimeText = (TextView) findViewById(R.id.tv_detail_info_showtime);
        speakerText = (TextView) findViewById(R.id.tv_detail_info_speaker);
        phoneText = (TextView) findViewById(R.id.tv_detail_info_phone);
        joinMethodText = (TextView) findViewById(R.id.tv_detail_info_attendingway);
        bannerImage = (Ratio43ImageView) findViewById(R.id.banner_iv);
        (picNumText = (TextView) findViewById(R.id.pic_num_tv)).getBackground().setAlpha(170);
        (commentButton = (TextView) findViewById(R.id.activity_comment_tv)).setOnClickListener(this);
        companyLayout = (LinearLayout) findViewById(R.id.ll_recomm_detail_company);
        addressLayout = (LinearLayout) findViewById(R.id.ll_recomm_detail_address);
        showTimeLayout = (LinearLayout) findViewById(R.id.ll_recomm_detail_showtime);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_recomm_detail_phone);
        joinMethodLayout = (LinearLayout) findViewById(R.id.ll_recomm_detail_attendingway);
        coOrganizerLayout = (LinearLayout) findViewById(R.id.ll_recomm_detail_coorganizor);
        organizerLayout = (LinearLayout) findViewById(R.id.ll_recomm_detail_organizer);
        // This divider's id is taken from the androidx.loader R class, not the app's own R; the
        // view is found only if that id exists in this layout.
        firstDivider = findViewById(androidx.loader.R.id.line1);
        secondDivider = findViewById(R.id.line2);
        // 评论指示
        commentNumText = (TextView) findViewById(R.id.comment_num);
        // 评论列表
        commentListView = (ScrollViewListView) findViewById(R.id.comment_listview);
        WebViewHelper.initWebView(longInfoText = (WebView) findViewById(R.id.activity_recommend_detail_webview), this);
        // Text in the intro WebView is drawn at 90 percent of its normal size.
        longInfoText.getSettings().setTextZoom(90);
        shareImage = (ImageView) findViewById(R.id.iv_fragment_recommend_detail_share);
        (morePicLayout = (RelativeLayout) findViewById(R.id.more_pic_layout)).setOnClickListener(this);
        playText.setOnClickListener(this);
        tipText.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        videoPlayView = (VideoPlayView) findViewById(R.id.video_player);
        (banner = (BannerView) findViewById(R.id.banner_viewpager)).setRatio(0.75F);
        // Returning true consumes the touch before ScrollView sees it, so the page cannot scroll
        // while scrollLocked is set.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return DiscoveryStoryDetailActivity.this.scrollLocked;
            }
        });
        // Started last so that videoLayout is already assigned when the handler reads its height.
        startHeightTimer();
    }

    private void openPicBrowser() {
        Intent intent = new Intent(this, PicBrowseActivity.class);
        Bundle bundle = new Bundle();
        // picUrls is null when the story has no carousel images, and the browser then receives a
        // null array.
        bundle.putStringArray("picArr", picUrls);
        intent.putExtras(bundle);
        // The image description is sent under the extra name "picIndex".
        intent.putExtra("picIndex", picDescription);
        startActivity(intent);
    }

    private void showVideo() {
        // Only reached when the video URL is non-empty; the title is passed as an empty string.
        videoPlayView.setUp(culture.getActivitVedioUrl(), "", 0);
        videoPlayView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The video thumbnail reuses the story's icon image, center-cropped to fill the player.
        SampleApplicationLike.getInstance().getImageLoader()
                .displayImage(culture.getActivityIconUrl(), videoPlayView.thumbImageView, ImageLoaderConfig.defaultOptions());
        videoPlayView.setVideoSize(culture.getVideoSize());
    }

    /**
     * A page shorter than pageSize means the end of the list was reached, so the footer is
     * removed. For example, 7 items with a pageSize of 10 remove it. A full page re-adds the
     * footer only if an earlier short page had removed it.
     */
    public void onCommentsLoaded(List list, int pageIndex, Integer total) {
        if (list != null && !list.isEmpty()) {
            // The header is refreshed only when the page has items; an empty page leaves the
            // previous count on screen.
            String s = "\u5171 " + total + " \u6761 \u8bc4 \u8bba";
            commentNumText.setText(SampleApplicationLike.getColoredText(s));
            // Page 0 replaces the list, so a reload after writing a comment does not duplicate the
            // older entries.
            if (pageIndex == 0) {
                commentList.clear();
            }
            commentList.addAll(list);
            commentAdapter.setComments(commentList);
            // 是否有更多评论
            if (list.size() < pageSize) {
                commentListView.removeFooterView(footerView);
                noMoreComments = true;
            } else if (noMoreComments) {
                noMoreComments = false;
                commentListView.addFooterView(footerView);
            }
        } else {
            // An empty or null page also ends paging. removeFooterView is called here even when
            // the footer is already gone.
            noMoreComments = true;
            commentListView.removeFooterView(footerView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; any child returning 101 triggers a reload from offset
        // 0, which clears the list first.
        if (resultCode == 101) {
            commentOffset = 0;
            requestComments(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd reports whether it handled the back press itself, for example to leave its own full
        // screen; the activity closes only if it did not.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_comment_tv:
                {
                    LogicFunUtil util = LogicFunUtil.INSTANCE;
                    // A comment can be written only when the login check passes and no
                    // account-forbidden notice is shown; otherwise nothing happens.
                    if (util.checkUserLogin(this, true) && !util.showAccountForbiddenNotice(this, false)) {
                        Intent intent = new Intent(this, WriteCommentActivity.class);
                        intent.putExtra("Id", activityId);
                        intent.putExtra("type", "13");
                        // The activity id is passed as "Id", with the same type "13" used for
                        // loading, so the new comment is attached to this story.
                        startActivityForResult(intent, 101);
                    }
                    break;
                }
            case R.id.banner_iv:
            case R.id.more_pic_layout:
                openPicBrowser();
                break;
            case R.id.header_left:
                {
                    // While zoomed, the back arrow restores the portrait layout instead of leaving
                    // the screen, using the same steps as the zoom toggle.
                    if (!isFullScreen) {
                        onBackPressed();
                        break;
                    }
                    bottomLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    // portraitHeight is still 0 if the timer never found a height, and the video
                    // area would then collapse.
                    layoutParams.height = portraitHeight;
                    videoLayout.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    scrollLocked = false;
                    break;
                }
            case R.id.pic_play_iv:
                openPicBrowser();
                break;
            case R.id.zoom_iv:
                {
                    if (!isFullScreen) {
                        // The bottom bar and details are hidden so that only the video area stays
                        // visible in landscape.
                        bottomLayout.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                        // The landscape height is the display width minus 100 px; for example, a
                        // 1080-pixel display gives 980 px.
                        layoutParams.height = SampleApplicationLike.getDisplayWidth() - 100;
                        videoLayout.setLayoutParams(layoutParams);
                        // scrollLocked follows isFullScreen so the page stays put while zoomed.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        isFullScreen = true;
                        scrollLocked = true;
                        break;
                    }
                    bottomLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    // Restores the height measured by startHeightTimer, then returns the screen to
                    // portrait.
                    layoutParams.height = portraitHeight;
                    videoLayout.setLayoutParams(layoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    scrollLocked = false;
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only logging happens here, and layout changes are made in onClick.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(logTag, "ORIENTATION_LANDSCAPE");
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.v(logTag, "ORIENTATION_PORTRAIT");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE blocks the window content from screenshots and from displays that are not
        // secure. requestWindowFeature drops the title bar and must run before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_discovery_story_detail);
        initView();
        initData();
        // Called after initView so that loadingHelper and all the views exist before the callback
        // uses them.
        requestRecommend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoPlayView view = videoPlayView;
        if (view != null && view.jzDataSource != null) {
            // Releases the player when the screen is destroyed; a story without a video never
            // set it up, and Jzvd cannot release a player with no data source.
            view.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released when the page leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos();
        // The visibility flag is kept in step with onResume, which sets it back to true.
        videoPlayView.setPageVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayView.setPageVisible(true);
    }
}
