/*
 * Shows a culture calendar list loaded by a POST request that sends the user id and a page index;
 * only pull-down refresh is enabled. A response with status 200 replaces the list. When the first
 * returned date is not today, a row for today with no items is put in front. The adapter reports
 * taps through mFilterCallback with a row index and an item index. These are looked up in
 * beanList, and the item's type is mapped to a number passed to MyApplication.selectImg.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.adapter.CalendarAdapter;
import com.qualeria.culturalShanghai.callback.DistrictFilterCallback;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.CalendarBean;
import com.qualeria.culturalShanghai.wff.calender.CalendarTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文化日历
 * 
 */
public class MyCalendarActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
	
	private RelativeLayout loadingLayout;
	private LoadingHandler mLoadingHandler;
	
	private TextView title_content;
	private ImageButton title_left;
	private PullToRefreshListView calendarLv;
	private CalendarAdapter calendarAdapter; 
	private List<CalendarBean> beanList;
	
	/**
	 * Sent unchanged as pageIndex: 0 on the first load and 1 after any pull-down. It is never
	 * incremented.
	 */
	private int pageNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_calendar);
		initView();
		initData();
	}

	private void initView() {
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_content.setText("文化日历");
		
		calendarLv = (PullToRefreshListView) findViewById(R.id.calendar_list);
		// Only pull-down is enabled, so the empty pull-up handler below has no work to do.
		calendarLv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		calendarLv.setOnRefreshListener(this);
	}

	private void initData() {
		beanList = new ArrayList<CalendarBean>();
		calendarAdapter = new CalendarAdapter(this, beanList);
		// The tap callback is attached before the adapter goes on the list, so taps in any row
		// reach it.
		calendarAdapter.setFilterCallback(mFilterCallback);
		calendarLv.setAdapter(calendarAdapter);
		mLoadingHandler.startLoading();
		getRequestData();
	}

	private void getRequestData() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		mParams.put("pageIndex", String.valueOf(pageNum));
		MyHttpRequest.onHttpPostParams("http://api.example/appActivity/queryCulturaCalendar.do", mParams, new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// The loading view is hidden for every response, and the pull indicator is
						// ended at the bottom whatever the status.
						mLoadingHandler.stopLoading();
						if( 1 == statusCode){
							List<CalendarBean> resultList = JsonUtil.getCalendarList(resultStr);
							if(JsonUtil.status.intValue() != 200){
								ToastUtil.showToast(JsonUtil.JsonMSG);
								
							}else{
								beanList.clear();
								// beanList now points at the parsed list, so later lookups in
								// mFilterCallback use the new rows.
								beanList = resultList;
								//判断当前日期的日历
								if(beanList.size()==0 ||!CalendarTool.isToday(beanList.get(0).getCalendarDate())){
									//添加当天的空日历
									CalendarBean bean = new CalendarBean();
									// The inserted row gets today's date and an empty, non-null
									// item list, so the adapter can read its data without a null.
									bean.setCalendarDate(CalendarTool.getNowDate());
									List<CalendarBean.CalendarItemData> datas = new ArrayList<CalendarBean.CalendarItemData>();
									bean.setData(datas);
									// Inserting at index 0 keeps today first. If the first
									// returned date is tomorrow, the rows become [today (empty),
									// tomorrow, ...]; an empty result becomes the single row
									// today.
									beanList.add(0, bean);
								}
								// The adapter receives the new list reference, not the one it was
								// built with.
								calendarAdapter.setData(beanList);
							}
						}
						calendarLv.onRefreshComplete();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	private DistrictFilterCallback mFilterCallback = new DistrictFilterCallback() {
		@Override
		public void onFilter(BaseAdapter baseAdapter, int position) {
		}

		@Override
		public void onTabFilter(BaseAdapter baseAdapter,int position,int params) {
	
			
			// position selects the day row in beanList, and params selects the item within that
			// day's data.
			List<CalendarBean.CalendarItemData> itemDatas = beanList.get(position).getData();
			
			CalendarBean.CalendarItemData itemData = itemDatas.get(params);
			
			// Starts at 1, so an item type other than "venue" or "crowd" is passed as 1, the same
			// as "activity".
			int type = 1;
					
			if(itemData.getItemType().equals("activity")) {    //判断是否是活动
				type = 1;
			} else if(itemData.getItemType().equals("venue")) { //判断是否是场馆
				type = 7;
			} else if(itemData.getItemType().equals("crowd")) {
				type = 6;
			}
			MyApplication.selectImg(MyCalendarActivity.this, type,itemData.getItemId());
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down sets the page to 1 rather than 0, then reloads and replaces the whole list.
		pageNum = 1;
		getRequestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {}
}
