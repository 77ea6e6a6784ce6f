/*
 * Shows the signed-in user's own comments under four tabs, one list at a time. A tab click in
 * onClick greys every tab and empties the shown list, then highlights the chosen tab, shows the
 * loader, stores 1 to 4 in commentType and starts that tab's request. Each response callback
 * compares commentType with its own tab and drops stale replies, then parses the JSON into a fresh
 * commentList. A what-1 message to handler puts that list on screen with a new adapter and hides
 * the loader. initView clicks the first tab itself, so activity comments load on open.
 */
package com.qualeria.culturalJD.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.MyActivityCommentBean;
import com.qualeria.culturalJD.object.MyCommentBean;
import com.qualeria.culturalJD.object.MyVenueCommentBean;
import com.umeng.analytics.MobclickAgent;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapter.MyCommentAdapter;

import app.net.PostExecuteListener;
import app.net.UrlConstants;

import app.comment.EmptyViewHelper;

import app.util2.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommentActivity extends IBaseActivity implements EmptyViewHelper.OnRetryListener {
    private LinearLayout activityTab, venueTab, zcTab, stTab;
    private ImageView activityIcon, venueIcon, zcIcon, stIcon;
    private TextView activityLabel, venueLabel, zcLabel, stLabel;
    private ListView commentListView;
    private MyCommentAdapter commentAdapter;
    private ImageView backIcon;
    private TextView titleText;
    /**
     * Raw list holding MyCommentBean objects for the selected tab. Each response callback assigns
     * a new list here rather than reusing the old one.
     */
    private ArrayList commentList;
    private TextView emptyView;
    /**
     * Selected tab: 1 activity comments, 2 venue comments, 3 and 4 the two tabs loaded by
     * loadCommentsByType with type "11" and "8". Callbacks read it when their reply arrives to
     * discard replies for a tab no longer selected.
     */
    public int commentType = 1;

    private EmptyViewHelper pageLoader;
    private RelativeLayout loadingLayout;

    /**
     * Built without a Looper, so it delivers on the looper of the thread that creates the
     * activity. Only message 1 is handled, and callbacks send it after they have filled
     * commentList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The adapter is rebuilt on each message around whatever list commentList refers
                // to now, because callbacks assign a new list object each time.
                commentAdapter = new MyCommentAdapter(MyCommentActivity.this, commentList);
                commentListView.setAdapter(commentAdapter);
                pageLoader.hide();
            }
        }
    };



    /**
     * 重置标签按钮状态
     */
    private void resetTabs() {
        // Every tab goes back to the grey icon and label colour; onClick then recolours only the
        // chosen tab.
        activityIcon.setImageResource(R.color.text_color_df);
        venueIcon.setImageResource(R.color.text_color_df);
        zcIcon.setImageResource(R.color.text_color_df);
        stIcon.setImageResource(R.color.text_color_df);
        activityLabel.setTextColor(getResources().getColor(R.color.c_57515c));
        venueLabel.setTextColor(getResources().getColor(R.color.c_57515c));
        zcLabel.setTextColor(getResources().getColor(R.color.c_57515c));
        stLabel.setTextColor(getResources().getColor(R.color.c_57515c));
        // Before the first reply commentList is still null, so only the colours are reset.
        if (null == commentList) {
            return;
        }
        // Clearing the shown list and notifying the adapter empties the screen at once, so the
        // previous tab's rows are not left visible while the new request runs. The lock is taken
        // on whichever list object the field holds at this moment.
        synchronized (commentList) {
            commentList.clear();
            if (null != commentAdapter) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the first page (page 0, 20 rows) of comments of the given type for tabs 3 and 4. It
     * uses a different endpoint, parameter names and JSON keys from the activity and venue
     * loaders.
     */
    private void loadCommentsByType(final String typeId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoStore.getUserId());
        map.put("rows", "20");
        map.put("page", "0");
        map.put("type", typeId);
        // Captures the tab set just before this call; onClick assigns commentType first, so the
        // capture matches the requesting tab. Example: click tab 3, then tab 4 before the reply;
        // the tab-3 reply compares requestType 3 with commentType 4 and returns without touching
        // any view.
        final int requestType = commentType;
        MyHttpRequest.postForm("https://www.culture-portal.example" + UrlConstants.crowdCommentListPath, map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {
                ToastUtil.logMessage("statusCode", statusCode + "这个是场馆评论的数据" + result);
                if (requestType != commentType) {
                    return;
                }
                // The loader is hidden on every response for the selected tab, before parsing.
                pageLoader.hide();
                // A new list replaces the field, so the previous tab's list object is left alone;
                // the clear right after finds nothing to remove.
                commentList = new ArrayList();
                commentList.clear();
                try {
                    JSONObject response = new JSONObject(result);
                    // Success here is status 200, while the other two loaders expect 1. Any other
                    // status, or an exception while parsing, falls through to the message below
                    // with an empty list: no rows are shown, and the empty view keeps whatever
                    // visibility it already had.
                    if (200 == response.optInt("status")) {
                        JSONArray data = response.getJSONArray("data");
                        // An empty data array shows the empty view and returns without sending a
                        // message; the loader was already hidden above.
                        if (data.length() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.GONE);
                            return;
                        } else {
                            emptyView.setVisibility(View.GONE);
                            commentListView.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject activity = data.getJSONObject(i);
                            // Keys differ from the other loaders: the target id comes from
                            // commentRkId, the time from commentTimeStr and the venue name from
                            // name. optString turns a missing key into an empty string, so absent
                            // fields never throw.
                            MyCommentBean commentBean = new MyCommentBean();
                            //评论对象
                            commentBean.setActivityId(activity.optString("commentRkId"));
                            //评论图片
                            commentBean.setCommentImgUrl(activity.optString("commentImgUrl"));
                            //评论时间
                            commentBean.setCommentTime(activity.optString("commentTimeStr"));
                            //评论内容
                            commentBean.setCommentRemark(activity.optString("commentRemark"));
                            //场馆id
                            commentBean.setVenueId(activity.optString("venueId"));
                            //场馆名称
                            commentBean.setVenueName(activity.optString("name"));
                            commentBean.setCommentId(activity.optString("commentId"));
                            //活动名称
                            commentBean.setActivityName(activity.optString("activityName"));
                            commentList.add(commentBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a full parse or after any failure other than an empty array;
                // either way the handler rebuilds the adapter from commentList.
                handler.sendEmptyMessage(1);
            }
        });


    }

    /**
     * 获取场馆评论
     *
     */
    private void loadVenueComments() {
        // Sends pageNum 10 and pageIndex 0, not the rows/page pair that loadCommentsByType uses.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoStore.getUserId());
        map.put("pageNum", "10");
        map.put("pageIndex", "0");
        MyHttpRequest.postForm("https://www.culture-portal.example/appVenue/appVenueCommentList.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {
                ToastUtil.logMessage("statusCode", statusCode + "这个是场馆评论的数据" + result);
                // Tab 2 is the venue tab. A reply arriving after a tab switch is dropped here, and
                // the loader is left for the newer request to hide.
                if (commentType != 2) {
                    return;
                }
                try {
                    commentList = new ArrayList();
                    commentList.clear();
                    JSONObject response = new JSONObject(result);
                    // Only status 1 is handled. Any other status, or an exception, sends no
                    // message and shows the empty view.
                    if (1 == response.optInt("status")) {
                        JSONArray data = response.getJSONArray("data");
                        // The loader is hidden here because no handler message follows on this
                        // path.
                        if (data.length() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.GONE);
                            pageLoader.hide();
                            return;
                        } else {
                            emptyView.setVisibility(View.GONE);
                            commentListView.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject activity = data.getJSONObject(i);
                            // Each item is built as MyVenueCommentBean but held through the
                            // MyCommentBean type; the keys activityId, commentTime and venueName
                            // are read.
                            MyCommentBean commentBean = new MyVenueCommentBean();
                            //评论对象
                            commentBean.setActivityId(activity.optString("activityId"));
                            //评论图片
                            commentBean.setCommentImgUrl(activity.optString("commentImgUrl"));
                            //评论时间
                            commentBean.setCommentTime(activity.optString("commentTime"));
                            //评论内容
                            commentBean.setCommentRemark(activity.optString("commentRemark"));
                            //场馆id
                            commentBean.setVenueId(activity.optString("venueId"));
                            //场馆名称
                            commentBean.setVenueName(activity.optString("venueName"));
                            commentBean.setCommentId(activity.optString("commentId"));
                            //活动名称
                            commentBean.setActivityName(activity.optString("activityName"));
                            commentList.add(commentBean);
                        }
                        // The handler hides the loader on this path; returning skips the fallback
                        // below, which would otherwise show the empty view.
                        handler.sendEmptyMessage(1);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emptyView.setVisibility(View.VISIBLE);
                commentListView.setVisibility(View.GONE);
                pageLoader.hide();
            }
        });
    }

    /**
     * 获取活动评论
     *
     */
    private void loadActivityComments() {
        // Requests activity comments for tab 1 with pageNum 30 and pageIndex 0.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoStore.getUserId());
        map.put("pageNum", "30");
        map.put("pageIndex", "0");
        MyHttpRequest.postForm("https://www.culture-portal.example/appActivity/appActivityCommentList.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {
                if (commentType != 1) {
                    return;
                }
                // The loader is hidden as soon as a tab-1 reply arrives, before parsing, so the
                // later hide call on the empty-array path only repeats it.
                pageLoader.hide();

                ToastUtil.logMessage("statusCode", statusCode + "这个是评论的数据" + result);
                try {
                    commentList = new ArrayList();
                    commentList.clear();
                    JSONObject response = new JSONObject(result);
                    if (1 == response.optInt("status")) {
                        JSONArray data = response.getJSONArray("data");
                        if (data.length() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            commentListView.setVisibility(View.GONE);
                            pageLoader.hide();
                            return;
                        } else {
                            emptyView.setVisibility(View.GONE);
                            commentListView.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject activity = data.getJSONObject(i);
                            // Built as MyActivityCommentBean; the JSON keys are the same as in the
                            // venue loader.
                            MyCommentBean commentBean = new MyActivityCommentBean();
                            //评论对象
                            commentBean.setActivityId(activity.optString("activityId"));
                            //评论图片
                            commentBean.setCommentImgUrl(activity.optString("commentImgUrl"));
                            //评论时间
                            commentBean.setCommentTime(activity.optString("commentTime"));
                            //评论内容
                            commentBean.setCommentRemark(activity.optString("commentRemark"));
                            //场馆id
                            commentBean.setVenueId(activity.optString("venueId"));
                            //场馆名称
                            commentBean.setVenueName(activity.optString("venueName"));
                            commentBean.setCommentId(activity.optString("commentId"));
                            //活动名称
                            commentBean.setActivityName(activity.optString("activityName"));
                            commentList.add(commentBean);
                        }
                        handler.sendEmptyMessage(1);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on a status other than 1 or on any exception; only the empty view is
                // shown, since the loader was hidden above.
                emptyView.setVisibility(View.VISIBLE);
                commentListView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onReload() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_comment);
        compatImmersionPadding(findViewById(R.id.title));
        backIcon = (ImageView) findViewById(R.id.left_iv);
        backIcon.setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.collection_null);
        titleText = (TextView) findViewById(R.id.middle_tv);
        titleText.setText("我的留言");
        commentListView = (ListView) findViewById(R.id.my_comment_listview);
        activityTab = (LinearLayout) findViewById(R.id.activity_ll);
        venueTab = (LinearLayout) findViewById(R.id.venue_ll);
        zcTab = (LinearLayout) findViewById(R.id.zc_ll);
        stTab = (LinearLayout) findViewById(R.id.st_ll);
        // The activity handles all four tab clicks and the back icon in onClick, switching on the
        // view id.
        activityTab.setOnClickListener(this);
        venueTab.setOnClickListener(this);
        zcTab.setOnClickListener(this);
        stTab.setOnClickListener(this);
        activityIcon = (ImageView) findViewById(R.id.activity_view);
        venueIcon = (ImageView) findViewById(R.id.venue_view);
        zcIcon = (ImageView) findViewById(R.id.zc_view);
        stIcon = (ImageView) findViewById(R.id.st_view);
        activityLabel = (TextView) findViewById(R.id.activity_tv);
        venueLabel = (TextView) findViewById(R.id.venue_tv);
        zcLabel = (TextView) findViewById(R.id.zc_tv);
        stLabel = (TextView) findViewById(R.id.st_tv);

        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        pageLoader = new EmptyViewHelper(loadingLayout);
        pageLoader.setRetryListener(this);
        pageLoader.showRetry();
        // performClick runs onClick synchronously, so this call triggers the first load of
        // activity comments. Every view and pageLoader above must already be assigned, because
        // onClick and the callbacks use them.
        activityTab.performClick();

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each tab case runs in the same order: reset all tabs, highlight this one, show the
        // loader, set commentType, then load. commentType must be set before the load call,
        // because loadCommentsByType captures it and every callback compares against it.
        switch (v.getId()) {
            //我的活动按钮
            case R.id.activity_ll:
                resetTabs();
                activityIcon.setImageResource(R.color.c_29ccb1);
                activityLabel.setTextColor(getResources().getColor(R.color.c_29ccb1));
                pageLoader.showRetry();
                commentType = 1;
                loadActivityComments();
                break;
            //我的场馆按钮
            case R.id.venue_ll:
                resetTabs();
                venueIcon.setImageResource(R.color.c_29ccb1);
                venueLabel.setTextColor(getResources().getColor(R.color.c_29ccb1));
                commentType = 2;
                pageLoader.showRetry();
                loadVenueComments();
                break;
            case R.id.zc_ll:
                resetTabs();
                zcIcon.setImageResource(R.color.c_29ccb1);
                zcLabel.setTextColor(getResources().getColor(R.color.c_29ccb1));
                commentType = 3;
                pageLoader.showRetry();
                // Tabs 3 and 4 share one loader and differ only in the type string they send.
                loadCommentsByType("11");
                break;
            case R.id.st_ll:
                resetTabs();
                stIcon.setImageResource(R.color.c_29ccb1);
                stLabel.setTextColor(getResources().getColor(R.color.c_29ccb1));
                commentType = 4;
                pageLoader.showRetry();
                loadCommentsByType("8");
                break;


            case R.id.left_iv:
                finish();
                break;


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name, so each visible period of
        // this screen is bracketed by a start and an end call.
        MobclickAgent.onPageEnd("MyCommentActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("MyCommentActivity");
    }
}
