/*
 * Shows the details of one team activity named by the "activityId" intent extra: it fetches the
 * activity from the server, fills the text fields, sets up a main video player and a horizontal
 * list of extra videos, and loads paged comments below them. onCreate binds the views through
 * initViews and then calls loadActivityDetail. On success, bindActivityInfo fills the screen and
 * requests the first comment page, which loadComments hands to showComments. The zoom and back
 * buttons switch a landscape full-screen mode that hides the detail and bottom layouts and locks
 * the outer scroll view. Leaving that mode restores the video area to videoHeight, which a timer
 * poll measures.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.qualeria.culturalJD.object.StoryVideoBean;
import com.qualeria.culturalJD.view.HorizontalListView;
import com.qualeria.culturalJD.view.ScrollViewListView;
import com.qualeria.culturalJD.view.VideoPlayView;
import com.qualeria.culturalJD.widget.ITextView;
import com.tencent.smtt.sdk.WebView;
import com.tortera.Base.ApiResponse;
import com.v4.util.LogicFunUtil;
import com.v4.util.UserInfoStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import adapter.CommentListAdapter2;
import app.adapter.StoryVideoAdapter;
import app.comment.EmptyViewHelper;
import app.common.ImageLoaderConfig;
import app.common.ToastUtils;
import app.common.WebViewHelper;
import app.net.PostExecuteListener;
import app.net2.ResponseParser;

public class Story_Diy_detailActivity extends Activity implements View.OnClickListener {
    private ITextView titleText;
    private ITextView nameText;
    private ITextView timeText;
    private ITextView memberCountText;
    private ITextView areaText;
    private ITextView locationText;

    private VideoPlayView videoPlayer;
    private TextView commentEntryText;
    private HorizontalListView videoListView;
    /**
     * Holds the StoryVideoBean items parsed from the subsection video string, in the same order
     * the adapter shows them.
     */
    private List videoList;
    private StoryVideoAdapter videoAdapter;
    private ScrollView scrollView;
    private TextView commentNumText;
    private ScrollViewListView commentListView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the video list, kept so each ACTION_MOVE
     * can measure how far the finger travelled.
     */
    private int touchDownX;
    private int touchDownY;

    private LinearLayout detailLayout;
    private LinearLayout bottomLayout;
    private ImageView zoomImage;
    private RelativeLayout introduceLayout;
    private PopupWindow introPopup;
    /**
     * Portrait height of the video area, written once by the height poll; it stays 0 until the
     * poll sees a nonzero height.
     */
    private int videoHeight;

    private String activityId;
    /**
     * isFullScreen and isScrollLocked are always set together; the scroll view's touch listener
     * returns isScrollLocked.
     */
    private boolean isFullScreen;
    private boolean isScrollLocked;
    private CultureEntity cultureEntity;

    private CommentListAdapter2 commentAdapter;
    private List commentList;
    private View footerView;
    private EmptyViewHelper loadingView;


    /**
     * Rows asked for per comment request; it is also the threshold that decides whether a page was
     * the last one.
     */
    private int pageSize = 10;
    /**
     * Grows by pageSize on each footer click (0, 10, 20, ...) and is reset to 0 when a new comment
     * comes back.
     */
    private int pageOffset = 0;
    private Timer heightTimer;

    private FrameLayout videoLayout;
    /**
     * True while the footer is detached from the comment list, so the footer is added back only
     * once.
     */
    private boolean commentsFinished;

    /**
     * Runs only after cultureEntity has been set to a non-null result; it fills the views, builds
     * the video list and then starts the comments.
     */
    private void bindActivityInfo() {

        /**
         * 隐藏按钮
         */
        if (cultureEntity.getActivityMemo() == null || cultureEntity.getActivityMemo().equals("")) {
            // The introduction entry is hidden when the memo is null or empty, because the popup
            // it opens shows that memo.
            introduceLayout.setVisibility(View.GONE);
        } else {
            introduceLayout.setVisibility(View.VISIBLE);
        }


        /**
         * 设置标题
         */
        titleText.setText(cultureEntity.getActivityName());
        nameText.setText("团队名称：" + cultureEntity.getTeamName());
        areaText.setText("所在社区：" + cultureEntity.getTeamCommunity());

        /**
         * 设置活动地点信息
         */
        if (cultureEntity.getTeamActivityAddress() != null && cultureEntity.getTeamActivityAddress().length() > 0) {
            locationText.setText("活动地点：" + cultureEntity.getTeamActivityAddress());
        } else {
            // The location row is hidden when the address is null or empty; otherwise it keeps its
            // layout visibility.
            locationText.setVisibility(View.GONE);
        }
        /**
         * 设置活动时间信息
         */
        if (cultureEntity.getActivityTimeDes() != null && cultureEntity.getActivityTimeDes().length() > 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText("活动时间：" + cultureEntity.getActivityTimeDes());
        } else {
            timeText.setVisibility(View.GONE);
        }

        /**
         * 设置团队人数
         */
        memberCountText.setText("团队人数：" + cultureEntity.getTeamNumber());


        /**
         * 视频播放
         */
        if (cultureEntity.getActivitVedioUrl() != null && !"".equals(cultureEntity.getActivitVedioUrl())) {
            // The main player is shown and set up only for a non-empty video URL.
            videoPlayer.setVisibility(View.VISIBLE);
            initVideoPlayer();
        } else {
            videoPlayer.setVisibility(View.GONE);
        }

        // 每段视频格式为 名称~封面~地址，多段以逗号分隔
        String[] list = cultureEntity.getSubsectionVideoUrl().split(",");
        // getSubsectionVideoUrl() is split without a null check, so this line needs a non-null
        // string.
        videoList = new ArrayList<>();

        for (int i = 0; i < list.length; i++) {
            String[] entity = list[i].split("~");
            // Pieces with fewer than three fields are skipped; for example "a~b.jpg~c.mp4,bad"
            // yields one bean, because "bad" splits into a single field.
            if (entity.length < 3) {
                continue;
            }
            StoryVideoBean bean = new StoryVideoBean();
            bean.setVideoName(entity[0]);
            bean.setVideoImagUrl(entity[1]);
            bean.setVideoUrl(entity[2]);
            videoList.add(bean);
        }

        videoAdapter = new StoryVideoAdapter(this, videoList);

        videoListView.setAdapter(videoAdapter);

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(Story_Diy_detailActivity.this, StoryVideoPlayActivity.class);

                // The clicked position indexes videoList directly, which works because the adapter
                // was built from this same list.
                intent.putExtra("videoUrl", ((StoryVideoBean) videoList.get(position)).getVideoUrl());
                intent.putExtra("videoIcon", ((StoryVideoBean) videoList.get(position)).getVideoImagUrl());
                startActivity(intent);
            }
        });
        // The comment list is set up only here, once the detail has arrived, and the first page is
        // then requested with index 0.
        initCommentList();
        loadComments(0);
    }

    /**
     * Sends pageIndex as given; callers pass 0 or pageOffset, which is a multiple of pageSize.
     */
    private void loadComments(final int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("moldId", activityId);
        params.put("type", "13");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageNum", "" + pageSize);
        MyHttpRequest.postForm("https://www.culture-portal.example/appActivity/activityAppComment.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int status, String responseText) {
                // Status 1 marks a completed request; any other status shows the raw response text
                // as a toast.
                if (1 == status) {
                    ApiResponse response = ResponseParser.parseJson(responseText);
                    response.setNullable(false);
                    // The TypeToken keeps the generic List<CommentEntity> type so the parser can
                    // build a typed list from the JSON.
                    Type type = new TypeToken<List<CommentEntity>>() {
                    }.getType();
                    response.parseResponse("0", type);
                    if (response.isSuccess()) {
                        // pageIndex goes along so showComments knows whether to clear the old
                        // rows; the page count is shown as the total in the header.
                        showComments((List) response.getResult(), pageIndex, response.getPageCount());
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(responseText);
                }
            }
        });
    }

    private void loadActivityDetail() {
        // The loading helper is shown before the request and hidden first thing in the callback,
        // whatever the outcome.
        loadingView.showRetry();
        //得到活动信息id
        activityId = getIntent().getStringExtra("activityId");
        Map<String, String> param = new HashMap<>();
        param.put("activityId", activityId);
        // userId is added only for a logged-in user.
        if (UserInfoStore.isLoggedIn()) {
            param.put("userId", UserInfoStore.getUserId());
        }
        MyHttpRequest.postForm("https://www.culture-portal.example/frontIndex/frontStoryByActivityIdForNewApp.do", param,
                new PostExecuteListener() {
                    @Override
                    public void onPostExecute(int statu, String Msg) {
                        loadingView.hide();
                        if (statu == 1) {
                            ApiResponse response = ResponseParser.parseJson(Msg);
                            response.setNullable(false);
                            response.parseResponse("0", CultureEntity.class);
                            if (response.isSuccess()) {
                                cultureEntity = (CultureEntity) response.getResult();
                                // A successful reply with no result shows the empty state instead
                                // of binding views.
                                if (cultureEntity == null) {
                                    loadingView.showEmpty("查询数据为空");
                                } else {
                                    bindActivityInfo();
                                }
                            } else {
                                ToastUtils.showMessage(response.getMessage());
                            }
                        } else {

                            ToastUtils.showMessage("服务器异常");
                            // A failed request shows a toast and the no-content state.
                            loadingView.showNoContent();
                        }
                    }
                });
    }

    private void initCommentList() {
        // Keeps the list inside the scroll view from taking focus on its own.
        commentListView.setFocusable(false);
        commentList = new ArrayList();
        commentAdapter = new CommentListAdapter2(this, commentList, true);

        footerView = View.inflate(this, R.layout.list_foot, null);
        // The footer is added before setAdapter and acts as the "load more" button.
        commentListView.addFooterView(footerView);
        commentListView.setAdapter(commentAdapter);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click moves the offset by one page, for example from 0 to 10, then 20.
                pageOffset = pageOffset + pageSize;
                loadComments(pageOffset);
            }
        });
    }

    // 轮询视频区域高度，取到非零值后停止
    private void startHeightPolling() {
        // The handler runs on the main looper because the timer thread must not read view sizes;
        // the timer only posts messages to it.
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        int height = videoLayout.getHeight();
                        // The height is 0 until the first layout pass; the first nonzero reading
                        // stops the timer and is stored.
                        if (height != 0) {
                            heightTimer.cancel();
                            videoHeight = videoLayout.getHeight();
                        }
                        break;
                }
            }
        };
        heightTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first tick comes after 10 ms, then one every 1000 ms until the cancel above.
        heightTimer.schedule(task, 10, 1000);
    }

    private void initBackButton() {
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void initViews() {
        initBackButton();

        // Wraps the loading container so the class can switch between the retry, empty, no-content
        // and hidden states.
        loadingView = new EmptyViewHelper((RelativeLayout) findViewById(R.id.loading_view));
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        titleText = (ITextView) findViewById(R.id.text_title_name);
        nameText = (ITextView) findViewById(R.id.text_name);
        timeText = (ITextView) findViewById(R.id.text_time);
        memberCountText = (ITextView) findViewById(R.id.text_mem_count);
        areaText = (ITextView) findViewById(R.id.text_area);
        zoomImage = (ImageView) findViewById(R.id.zoom_iv);
        introduceLayout = (RelativeLayout) findViewById(R.id.introduce_layout);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        introduceLayout.setOnClickListener(this);
        zoomImage.setOnClickListener(this);
        locationText = (ITextView) findViewById(R.id.text_location);
        videoPlayer = (VideoPlayView) findViewById(R.id.video_player);
        commentEntryText = (TextView) findViewById(R.id.activity_comment_tv);
        commentEntryText.setOnClickListener(this);
        videoListView = (HorizontalListView) findViewById(R.id.good_video_list);
        scrollView = (ScrollView) findViewById(R.id.scroview);
        commentNumText = (TextView) findViewById(R.id.comment_num);
        commentListView = (ScrollViewListView) findViewById(R.id.comment_listview);

        // 横向滑动交给视频列表，纵向滑动交给外层滚动视图
        videoListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are used so the measurement stays steady while the list itself
                // scrolls.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = x;
                        touchDownY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int distY = y - touchDownY;
                        int distX = x - touchDownX;
                        // If the finger moved 30 px sideways and 10 px down, horizontal wins: the
                        // list's parent is told not to intercept, so the list keeps the gesture.
                        if (Math.abs(distX) > Math.abs(distY)) {
                            videoListView.getParent().requestDisallowInterceptTouchEvent(true);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            videoListView.getParent().requestDisallowInterceptTouchEvent(false);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                // Returning false lets the list still handle every event itself.
                return false;
            }
        });

        // While full screen is active this listener consumes every touch, so the scroll view
        // cannot scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isScrollLocked;
            }
        });

        // Polling starts after all views are found, because it reads videoLayout.
        startHeightPolling();
    }

    private void initVideoPlayer() {
        // Gives the player the activity's video URL; its thumbnail shows the activity icon,
        // center-cropped.
        videoPlayer.setUp(cultureEntity.getActivitVedioUrl(), "", 0);
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        SampleApplicationLike.getInstance().initImageLoader().displayImage(cultureEntity.getActivityIconUrl(), videoPlayer.thumbImageView, ImageLoaderConfig.defaultOptions());
    }

    /**
     * The pageOffset parameter hides the field of the same name; a value of 0 marks the first
     * page, which replaces the current rows.
     */
    public void showComments(List data, int pageOffset, Integer pageCount) {
        if (data.size() > 0) {
            String commentsTotal = "共 " + pageCount + " 条 评 论";
            commentNumText.setText(SampleApplicationLike.highlightDigits(commentsTotal));

            if (pageOffset == 0) {
                commentList.clear();
            }
            commentList.addAll(data);
            commentAdapter.setComments(commentList);
            // A page shorter than pageSize is the last one; for example 7 rows with a size of 10
            // remove the footer and set commentsFinished.
            if (data.size() < pageSize) {
                commentListView.removeFooterView(footerView);
                commentsFinished = true;
            } else {
                // A full page after the list was finished, as after a refresh, puts the footer
                // back exactly once.
                if (commentsFinished) {
                    commentsFinished = false;
                    commentListView.addFooterView(footerView);
                }
            }
        } else {
            // An empty page also ends paging, and the header count is left unchanged.
            commentsFinished = true;
            commentListView.removeFooterView(footerView);//没有更多数据了
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode: 101 resets the offset and reloads page 0,
        // which clears the old rows.
        switch (resultCode) {
            case 101:
                pageOffset = 0;
                loadComments(0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when the video player used the key, for example to leave
        // its own full screen.
        if (Jzvd.backPress()) {
            // 返回键已由视频播放器处理
            return;
        }
        super.onBackPressed();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_comment_tv://评论
                // Opening the write screen needs a logged-in user whose account is not blocked;
                // request code 101 matches the reload in onActivityResult.
                if (LogicFunUtil.INSTANCE.checkUserLogin(this, true) && !LogicFunUtil.INSTANCE.showAccountForbiddenNotice(this, false)) {
                    Intent in = new Intent(this, WriteCommentActivity.class);
                    in.putExtra("Id", activityId);
                    in.putExtra("type", "13");
                    startActivityForResult(in, 101);
                }

                break;

            case R.id.btn_back:
                // In full screen, the back button leaves full screen instead of closing the
                // screen, with the same steps as the zoom button.
                if (!isFullScreen) {
                    onBackPressed();
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) videoLayout.getLayoutParams());
                    params.height = videoHeight;
                    videoLayout.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    isScrollLocked = false;
                }
                break;

            case R.id.introduce_layout:
                View convertView = View.inflate(this, R.layout.intro_popu_layout, null);

                // 获取简介标题
                TextView photoTitle = (TextView) convertView.findViewById(R.id.story_name_tv);

                // 点击关闭弹窗
                ImageView imageButton = (ImageView) convertView.findViewById(R.id.story_intro_iv);
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // introPopup is read when the close icon is clicked, so it points to the
                        // popup created further down in this same click.
                        introPopup.dismiss();
                    }
                });

                WebView webView = (WebView) convertView.findViewById(R.id.story_content_tv);

                WebViewHelper.setupWebView(webView, this);

                // Shows the introduction text at 90 percent size.
                webView.getSettings().setTextZoom(90);

                // 设置标题
                photoTitle.setText(cultureEntity.getActivityName());
                String htmlData4 = WebViewHelper.buildHtml(cultureEntity.getActivityMemo(), this);

                // The memo HTML is loaded with no base URL, so only the built HTML string is
                // shown.
                webView.loadDataWithBaseURL(null, htmlData4, "text/html", "utf-8", null);


                // top is how much of the player still shows below the scrolled edge. For example,
                // a 600 px player scrolled by 200 gives top 400, and the popup height is
                // getWindowHeight() minus 400.
                int titleHeight = SampleApplicationLike.getWindowHeight();
                int top = videoPlayer.getHeight() - scrollView.getScrollY();
                int popupHeight = titleHeight - top;

                // The popup is as wide as the window and as tall as the height computed above.
                introPopup = new PopupWindow(convertView, SampleApplicationLike.getWindowWidth(), popupHeight);

                // 设置窗口弹出动画
                introPopup.setAnimationStyle(R.style.popwin_anim_enter_style);
                // Anchoring below the player makes the popup cover the content under the video.
                introPopup.showAsDropDown(videoPlayer, 0, 0);

                break;

            case R.id.zoom_iv:
                if (!isFullScreen) {
                    bottomLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) videoLayout.getLayoutParams());
                    // getWindowWidth() is also used as the popup width; the video area takes it minus
                    // 100 px.
                    params.height = SampleApplicationLike.getWindowWidth() - 100;
                    videoLayout.setLayoutParams(params);
                    // The screen is forced into landscape while the video area is enlarged and the
                    // other layouts are hidden.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                    isFullScreen = true;
                    isScrollLocked = true;
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) videoLayout.getLayoutParams());
                    params.height = videoHeight;
                    videoLayout.setLayoutParams(params);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    isScrollLocked = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {


        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; the keyboard branches below do nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v("ContentValues", "ORIENTATION_LANDSCAPE");
            // 横屏

        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            Log.v("ContentValues", "ORIENTATION_PORTRAIT");

        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {


        } else if (newConfig.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must be set before initViews looks up its views, and loadActivityDetail runs
        // last because its callbacks use them.
        setContentView(R.layout.story_diy_details);
        initViews();
        loadActivityDetail();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every Jzvd player when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
