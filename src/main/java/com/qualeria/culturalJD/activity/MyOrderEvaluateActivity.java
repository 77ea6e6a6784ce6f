/*
 * Lists the user's activity evaluations in pages of 10, with pull-down, pull-up, a retry button
 * and an activity result. pageNo counts pages and is turned into a row offset of pageNo*10 for
 * each request. A reset sets loadingMore false and pageNo to 0. Pull-up sets loadingMore and
 * increments pageNo, and a failed or empty pull-up decrements it again. An EmptyViewHelper overlay
 * shows loading, empty or error states. Errors go to that overlay when no rows are shown and to a
 * toast otherwise.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ActivityCommentBean;
import com.tortera.Base.ApiResponse;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import app.adapter.ActivityCommentAdapter;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

public class MyOrderEvaluateActivity extends IBaseActivity implements EmptyViewHelper.OnRetryListener {

	private TextView titleView;
	private ImageView backButton;
	private PullToRefreshListView listView;
	private RelativeLayout loadingLayout;

	private ActivityCommentAdapter adapter;
	private List<ActivityCommentBean> evaluations;
	private EmptyViewHelper loadingHelper;

	/**
	 * True only for a pull-up request. It decides whether rows are appended and whether pageNo is
	 * rolled back.
	 */
	private boolean loadingMore=false;
	private int pageNo=0;

	private void loadEvaluations(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("userId", UserInfoStore.getUserId());
		// Page to offset: pageNo 2 sends "20" with pageNum "10".
		params.put("pageIndex",String.valueOf(pageNo*10));
		params.put("pageNum",String.valueOf(10));

		MyHttpRequest.postForm("https://www.portal.example/appActivity/userActivityEvaluateToNew.do", params,
				new PostExecuteListener() {
					@Override
					public void onPostExecute(int code, String response) {
						// The overlay is hidden first on every response, and later branches may
						// show it again with a message.
						loadingHelper.hide();
						if(1==code){
							ApiResponse apiResponse = ResponseParser.parseJson(response);
							apiResponse.setNullable(false);
							apiResponse.parseResponse("0", new TypeToken<List<ActivityCommentBean>>(){}.getType());
							if (apiResponse.isSuccess()) {
								List<ActivityCommentBean> objList = (List<ActivityCommentBean>)apiResponse.getResult();
								if(objList==null){
									objList = new ArrayList<>();
								}
								// An empty first page shows the empty state and returns early. The
								// evaluations list keeps whatever rows it held.
								if(objList.size()==0&&pageNo<1){
									listView.onRefreshComplete();
									loadingHelper.showEmpty("暂无活动评价");
									return;
								}
								if(!loadingMore){
									evaluations.clear();
								}
								// An empty later page takes pageNo back, so the next pull-up asks
								// for the same page again.
								if(objList.size()==0&&loadingMore){
									pageNo--;
								}
								evaluations.addAll(objList);

								// The adapter is given the whole accumulated list each time, not
								// just the new page.
								adapter.setComments(evaluations);

							} else {
								// A failed status also undoes the pull-up's increment.
								if(loadingMore)
									pageNo--;
								if(evaluations.isEmpty()) {
									loadingHelper.showEmpty(apiResponse.getMessage());
								}else
									ToastUtils.showMessage(apiResponse.getMessage());
							}
						}else{
							// For a transport failure, the raw response text is what the user
							// sees.
							if(loadingMore)
								pageNo--;
							if(evaluations.isEmpty())
								loadingHelper.showEmpty(response);
							else
								ToastUtils.showMessage(response);
						}
						listView.onRefreshComplete();
					}
				});
	}

	private void initAdapter() {
		// The retry overlay is shown before the list exists. loadingHelper must already be built,
		// which initView does before calling initAdapter.
		loadingHelper.showRetry();
		evaluations = new ArrayList<>();
		adapter = new ActivityCommentAdapter(this, evaluations);
		listView.setAdapter(adapter);
		loadEvaluations();
	}

	private void initTitle() {
		titleView = (TextView) findViewById(R.id.title_content);
		titleView.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.title_left);
		backButton.setOnClickListener(this);
		titleView.setText("活动评价");
	}
	@Override
	public void onRetry() {
		loadingHelper.showRetry();
		loadingMore=false;
		pageNo=0;
		loadEvaluations();
	}
	@Override
	protected void initView() {
		SampleApplicationLike.getInstance().addActivity(this);
		setContentView(R.layout.activity_order_fragment_view);
		compatImmersionPadding(findViewById(R.id.title));
		loadingLayout = (RelativeLayout) findViewById(R.id.evaluate_loading);
		loadingHelper = new EmptyViewHelper(loadingLayout);
		loadingHelper.setRetryListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.order_lv);
		// BOTH enables pull-down and pull-up, and each maps to one of the listener methods below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadingMore=false;
				pageNo=0;
				loadEvaluations();

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadingMore=true;
				pageNo++;
				loadEvaluations();
			}
		});
		initTitle();
		initAdapter();
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 triggers a reload, and it restarts from page 0 rather than
		// appending.
		if (resultCode==101){
			loadingMore=false;
			pageNo=0;
			loadEvaluations();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
