/*
 * Lists the logged-in user's activities for evaluation in a pull-to-refresh list, loading ten
 * items per page with a POST request. Pull-down, the loading handler's retry and result code 101
 * from the comment screen all go back to the first page and replace the rows. Pull-up moves to the
 * next page and appends its rows. Tapping a row whose comment count is "0" opens the comment
 * writer. The shared pageNum and isAdd fields tell the response callback which page was asked for
 * and whether to clear or append.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.adapter.ActivityOrderAdapter;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.ActivityCommBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动评价
 * 
 */
public class MyActiOrderActivity extends Activity implements
		View.OnClickListener, LoadingHandler.RefreshListenter {
	private RelativeLayout loadingLayout;
	private LoadingHandler mLoadingHandler;

	private TextView title_content;
	private ImageButton title_left;
	private PullToRefreshListView orderLv;
	private ActivityOrderAdapter orderAdapter;
	private List<ActivityCommBean> beanList;
	//下拉刷新
	private int pageNum = 0;
	/**
	 * Set to true only by pull-up; when it is false the callback clears the rows before adding the
	 * new page.
	 */
	private boolean isAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivitys(this);
		setContentView(R.layout.activity_order_fragment_view);
		initView();
		setTitle();
		initData();
	}

	private void initView() {
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		orderLv = (PullToRefreshListView) findViewById(R.id.order_lv);
		// BOTH turns on pull-down and pull-up, and each is handled by the listener below.
		orderLv.setMode(PullToRefreshBase.Mode.BOTH);
		orderLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.d("PullToRefreshListView", "onPullDownToRefresh");
				// The flag and page are reset before getData because the callback reads them when
				// the response arrives.
				isAdd = false;
				pageNum = 0;
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.d("PullToRefreshListView", "onPullUpToRefresh");
				isAdd = true;
				// The page is advanced before the request, so going from page 0 to 1 asks for
				// offset 10.
				pageNum++;
				getData();
			}
		});
		orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ActivityCommBean bean = (ActivityCommBean) parent.getItemAtPosition(position);
				// Only rows whose comment count is the string "0" respond to a tap; other rows do
				// nothing.
				if(bean.getCommentNums().equals("0")) {
					Intent intent = new Intent(MyActiOrderActivity.this, WriteActiCommentActivity.class);
					intent.putExtra("activityId", bean.getActivityId());
					intent.putExtra("activityName", bean.getActivityName());
					intent.putExtra("type", "14");
					// onActivityResult checks only the result code, so request code 0 is not
					// inspected.
					startActivityForResult(intent, 0);
				}
			}
		});

	}

	private void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		title_content.setVisibility(View.VISIBLE);
		title_left = (ImageButton) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_content.setText("活动评价");
	}

	private void initData() {
		mLoadingHandler.startLoading();
		beanList = new ArrayList<ActivityCommBean>();
		// The adapter is built on the same list instance that the callback later clears and fills.
		orderAdapter = new ActivityOrderAdapter(this, beanList);
		orderLv.setAdapter(orderAdapter);
		getData();
	}

	private void getData() {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("userId", MyApplication.loginUserInfor.getUserId());
		// pageIndex is an item offset, pageNum times the page size: pageNum 2 sends "20". The
		// "pageNum" parameter below carries the page size 10, not this field.
		mParams.put("pageIndex", String.valueOf(pageNum * 10));
		mParams.put("pageNum",String.valueOf(10));
		MyHttpRequest.onHttpPostParams("http://api.example/appActivity/userActivityEvaluate.do", mParams, new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// Only status 1 loads data. For any other code, the loading and pull indicators are ended.
						if( 1 == statusCode){
							mLoadingHandler.stopLoading();
							List<ActivityCommBean> actCommList = JsonUtil.getActCommList(resultStr);
							// An empty first page shows the no-content placeholder; an empty later
							// page falls through and appends nothing.
							if(actCommList.size() == 0 && pageNum == 0) {
								orderLv.onRefreshComplete();
								mLoadingHandler.isNotContent("暂无活动评价");
							} else {
								// The status is checked after parsing; a nonzero value shows the
								// message and leaves the rows unchanged.
								if(JsonUtil.status.intValue() != 0){
									ToastUtil.showToast(JsonUtil.JsonMSG);
									
								}else{
									if(!isAdd){
										beanList.clear();
									}
									beanList.addAll(actCommList);
									orderAdapter.setData(beanList);
								}
								orderLv.onRefreshComplete();
							}
						} else {
							mLoadingHandler.stopLoading();
							orderLv.onRefreshComplete();
						}
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 101:  //刷新数据
			isAdd = false;
			pageNum = 0;
			getData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	@Override
	public void onLoadingRefresh() {
		// Shows the loading view again, then reloads the first page and replaces the rows.
		mLoadingHandler.startLoading();
		isAdd = false;
		pageNum = 0;
		getData();
}
}
