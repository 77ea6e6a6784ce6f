/*
 * Shows the user's cultural calendar as a pull-down-only list of days, each holding items.
 * loadCalendar posts the stored user id and pageIndex and swaps calendarDays for the parsed list.
 * When the first day is not today, it puts an empty entry for today at the front, then hands the
 * list to the adapter. A click on an item reads its day and item from the same calendarDays list
 * and opens a detail screen chosen by the item's type. initView finds the views and builds the
 * loading helper before initList starts the first load.
 */
package com.qualeria.culturalJD.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.CalendarBean;
import com.tortera.Base.ApiResponse;
import com.v4.util.UserInfoStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import app.adapter.CalendarAdapter;

import app.net.PostExecuteListener;

import app.util.CalendarDateUtils;

import app.listener.CalendarClickListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

public class MyCalendarActivity extends IBaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private TextView titleText;
    private ImageView backButton;
    private PullToRefreshListView calendarList;
    /**
     * Replaced by a fresh list on each successful load; itemClickListener indexes into it, so it
     * has to match what the adapter was given.
     */
    private List calendarDays;
    private CalendarAdapter calendarAdapter;
    /**
     * Sent as pageIndex: 0 for the first load, 1 after any pull-down.
     */
    private int pageIndex = 0;
    private RelativeLayout loadingLayout;
    private EmptyViewHelper loadingHelper;

    private void loadCalendar() {
        Map params = new HashMap();
        params.put("userId", UserInfoStore.getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        MyHttpRequest.postForm("https://www.service.example/appActivity/queryCulturaCalendar.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String result) {
                // On a failed request the message goes to the empty view, and the current days are
                // left as they were.
                if (1 != code) {
                    MyCalendarActivity.this.loadingHelper.showEmpty(result);
                    MyCalendarActivity.this.calendarList.onRefreshComplete();
                    return;
                }
                MyCalendarActivity.this.loadingHelper.hide();
                MyCalendarActivity.this.calendarDays.clear();
                ApiResponse response = ResponseParser.parseJson(result);
                response.setNullable(false);
                Type mListType = new TypeToken<List<CalendarBean>>() {
                }.getType();
                response.parseResponse("200", mListType);
                if (response.isSuccess()) {
                    MyCalendarActivity.this.calendarDays = (List) response.getResult();
                    // A null result becomes an empty list, so the today check below and the
                    // adapter always get a list.
                    if (MyCalendarActivity.this.calendarDays == null) {
                        MyCalendarActivity.this.calendarDays = new ArrayList();
                    }
                    // 列表首项不是今天时，在最前面补一个今天的空日期
                    if (MyCalendarActivity.this.calendarDays.isEmpty() || !CalendarDateUtils.isToday(((CalendarBean) MyCalendarActivity.this.calendarDays.get(0)).getTime())) {
                        // This also covers an empty result, so a successful load shows at least
                        // today. For example, days starting tomorrow become [today with no items,
                        // tomorrow, ...].
                        CalendarBean calendarBean = new CalendarBean();
                        calendarBean.setTime(CalendarDateUtils.getTodayString());
                        calendarBean.setList(new ArrayList());
                        MyCalendarActivity.this.calendarDays.add(0, calendarBean);
                    }
                    MyCalendarActivity.this.calendarAdapter.setData(MyCalendarActivity.this.calendarDays);
                } else {
                    // On a server-side failure only a redraw and a toast happen; calendarDays has
                    // already been cleared above.
                    MyCalendarActivity.this.calendarAdapter.notifyDataSetChanged();
                    ToastUtils.showMessage(response.getMessage());
                }
                // Reached on both parse outcomes, so the pull indicator ends either way.
                MyCalendarActivity.this.calendarList.onRefreshComplete();
            }
        });
    }

    private void initList() {
        this.calendarDays = new ArrayList();
        this.calendarAdapter = new CalendarAdapter(this, this.calendarDays);
        this.calendarAdapter.setItemClickListener(this.itemClickListener);
        this.calendarList.setAdapter(this.calendarAdapter);
        // The loading view stays up until the response hides it or shows the error.
        this.loadingHelper.showRetry();
        loadCalendar();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_calendar);
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        this.loadingLayout = (RelativeLayout) findViewById(com.luck.picture.lib.R.id.loading);
        this.loadingHelper = new EmptyViewHelper(this.loadingLayout);
        this.titleText = (TextView) findViewById(R.id.title_content);
        this.titleText.setVisibility(View.VISIBLE);
        this.backButton = (ImageView) findViewById(R.id.title_left);
        this.backButton.setOnClickListener(this);
        this.titleText.setText("文化日历");
        this.calendarList = (PullToRefreshListView) findViewById(R.id.calendar_list);
        // Pull-up is disabled, which is why onPullUpToRefresh below is left empty.
        this.calendarList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        this.calendarList.setOnRefreshListener(this);
        initList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        this.pageIndex = 1;
        loadCalendar();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_left) {
            finish();
        }
    }

    private CalendarClickListener itemClickListener = new CalendarClickListener() {
        @Override
        public void onItemClick(BaseAdapter baseAdapter, int groupPosition, int childPosition) {
            // groupPosition picks the day, and childPosition picks the item within that day's
            // list.
            CalendarBean.CalendarItemData calendarItemData = (CalendarBean.CalendarItemData) ((CalendarBean) MyCalendarActivity.this.calendarDays.get(groupPosition)).getList().get(childPosition);
            boolean equals = calendarItemData.getType().equals("activity");
            // 按条目类型选择要打开的详情页
            int infoType = 1;
            // "activity" maps to 1, "venue" to 7, "crowd" to 6, and any other type keeps 1.
            if (!equals) {
                if (calendarItemData.getType().equals("venue")) {
                    infoType = 7;
                } else if (calendarItemData.getType().equals("crowd")) {
                    infoType = 6;
                }
            }
            // Navigation is done by navigateTo from the screen code and the item's id.
            SampleApplicationLike.navigateTo(MyCalendarActivity.this, infoType, calendarItemData.getId());
        }
    };
}
