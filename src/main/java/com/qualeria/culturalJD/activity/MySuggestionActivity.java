/*
 * Shows two message tabs, system messages and feedback, in one pull-to-refresh list. messageType
 * picks the endpoint, the status string passed to the parser, the type tag set on each entity and
 * the adapter that receives the rows. pageIndex is a row offset in steps of 20. Each request
 * records the offset it sent, so rollBackPage only undoes a pull-up when no later reset has moved
 * the offset. Switching tabs resets the offset, swaps the list adapter and recolours the tabs
 * before reloading. onResume and onPause report page timing to the Umeng analytics agent.
 */
package com.qualeria.culturalJD.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.UserMessageEntity;
import com.umeng.analytics.MobclickAgent;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.SystemMessageAdapter;
import app.adapter.SuggestAdapter;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

public class MySuggestionActivity extends IBaseActivity {
	private Context context;
	// title栏
	private RelativeLayout titleLayout;
	// 底部tab
	private LinearLayout systemLayout, feedbackLayout;
	// 切换页
	private View systemLine, feedbackLine;
	// 切换页文本
	private TextView feedbackTab, systemTab;
	// 列表
	private PullToRefreshListView listView;

	// 消息列表
	private List<UserMessageEntity> systemMessages = new ArrayList<UserMessageEntity>();
	private List<UserMessageEntity> feedbackMessages = new ArrayList<UserMessageEntity>();

	/** 加载帮助类 */
	private EmptyViewHelper loadingHelper;
	private final String pageName = "MySuggestionActivity";

	private SystemMessageAdapter messageAdapter;

	private SuggestAdapter feedAdapter;

	/**
	 * "sys" selects system messages, and any other value is treated as feedback.
	 */
	private String messageType = "sys";

	private int pageIndex = 0;


	private void loadMessages() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserInfoStore.getUserId());
		params.put("pageIndex", "" + pageIndex);
		params.put("pageNum", "20");

		String url;
		// 1 stands for the system tab and 2 for the feedback tab in the callback below. Being
		// final lets the anonymous callback use it.
		final Integer typeValue;

		if (messageType.equals("sys")) {
			typeValue = 1;
			url = "https://www.portal.example/appUserMessage/userAppMessage.do";
		} else {
			typeValue = 2;
			url = "https://www.portal.example/appUser/appFeedInformationIndex.do";
		}
		// Snapshot of the offset this request sent. pageIndex may change before the response
		// arrives.
		final int requestIndex = pageIndex;

		MyHttpRequest.postForm(url, params, new PostExecuteListener() {
			@Override
			public void onPostExecute(int code, String response) {
				// The spinner is stopped before any branch, so every outcome ends the pull.
				listView.onRefreshComplete();
				if (1 == code) {
					ApiResponse apiResponse = ResponseParser.parseJson(response);
					apiResponse.setNullable(false);
					// The status string passed to the parser differs by tab ("0" for system, "200"
					// for feedback), and both parse a UserMessageEntity list.
					apiResponse.parseResponse(typeValue == 1 ? "0" : "200",
							new TypeToken<List<UserMessageEntity>>() {
							}.getType());
					if (apiResponse.isSuccess()) {
						List<UserMessageEntity> objList = (List<UserMessageEntity>) apiResponse
								.getResult();
						if (objList == null) {
							objList = new ArrayList<UserMessageEntity>();
						}
						// Each row is tagged with the tab it came from, using the same 1/2 values
						// as typeValue.
						if (typeValue == 1) {
							for (UserMessageEntity userMessageEntity : objList) {
								userMessageEntity.setMsgDataType(1);
							}
						} else {
							for (UserMessageEntity userMessageEntity : objList) {
								userMessageEntity.setMsgDataType(2);
							}
						}

						// An empty page, first or later, leaves both lists unchanged and only
						// shows a notice; a later page gives its offset back.
						if (objList.isEmpty()) {
							rollBackPage(requestIndex);
							loadingHelper.showMessage("您没有新的消息！");
							loadingHelper.hide();
						} else {
							if (typeValue == 1) {
								// Reads the current pageIndex, not requestIndex. A response that
								// arrives after a pull-down has reset the offset to 0 therefore
								// clears before adding.
								if (pageIndex == 0) {
									systemMessages.clear();
								}
								systemMessages.addAll(objList);
								// System rows live in systemMessages, which the adapter was built
								// on, so a change notification is enough.
								messageAdapter.notifyDataSetChanged();
								loadingHelper.hide();
							} else {
								if (pageIndex == 0) {
									// Feedback rows are held by the adapter itself, so clearing
									// and adding go through it.
									feedAdapter.clear();
									feedAdapter.addAll(objList);
								} else {
									feedAdapter.addAll(objList);
								}
								loadingHelper.hide();
							}
						}
					} else {
						rollBackPage(requestIndex);
						loadingHelper.showMessage(apiResponse.getMessage());
						loadingHelper.hide();
					}
				} else {
					rollBackPage(requestIndex);
					loadingHelper.showMessage("" + response);
					loadingHelper.hide();
				}
			}
		});
	}

	/**
	 * A pull-up that failed or brought no rows moves the offset back, so the next pull asks for
	 * the same page again.
	 */
	private void rollBackPage(int requestIndex) {
		// Rolls back only a later page whose offset is unchanged. For example, a request at 40
		// with pageIndex still 40 sets it to 20. A pull-down in between (pageIndex 0) leaves it
		// alone, and page 0 is never touched.
		if (requestIndex > 0 && pageIndex == requestIndex) {
			pageIndex = requestIndex - 20;
		}
	}

	private void exit() {
		finish();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_suggest);
		context = MySuggestionActivity.this;
		compatImmersionPadding(findViewById(R.id.title));
		SampleApplicationLike.getInstance().addActivity(this);

		// 底部tab按钮
		systemLayout = (LinearLayout) findViewById(R.id.xitong_layout);
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
		systemLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		systemLine = findViewById(R.id.line1);
		feedbackLine = findViewById(R.id.line2);
		systemTab = (TextView) findViewById(R.id.xitong_tv);
		feedbackTab = (TextView) findViewById(R.id.feedback_tv);

		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		loadingHelper = new EmptyViewHelper(loadingLayout);
		// The loading overlay is shown before the first request, and each response hides it.
		loadingHelper.showRetry();

		titleLayout = (RelativeLayout) findViewById(R.id.title);
		View rightButton = titleLayout.findViewById(R.id.title_right);
		rightButton.setVisibility(View.GONE);

		View backButton = titleLayout.findViewById(R.id.title_left);
		backButton.setOnClickListener(this);

		TextView titleText = (TextView) titleLayout.findViewById(R.id.title_content);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.my_feedback_title));

		listView = (PullToRefreshListView) findViewById(R.id.listView);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;
				loadMessages();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex += 20;
				loadMessages();
			}
		});


		// Built here but attached only when the feedback tab is chosen.
		feedAdapter = new SuggestAdapter(this, R.layout.activity_my_message_item);

		messageAdapter = new SystemMessageAdapter(this, systemMessages);
		// The system adapter is attached first to match the initial messageType "sys".
		listView.setAdapter(messageAdapter);
		loadMessages();
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				exit();
				break;
			// 系统消息
			case R.id.xitong_layout:
				// Each tab switch restarts at offset 0. The next response then clears that tab's
				// rows instead of appending to them.
				pageIndex = 0;
				messageType = "sys";
				listView.setAdapter(messageAdapter);
				systemLine.setVisibility(View.VISIBLE);
				feedbackLine.setVisibility(View.GONE);
				systemTab.setTextColor(getResources().getColor(R.color.green));
				feedbackTab.setTextColor(getResources().getColor(R.color.c_57515c));
				loadMessages();
				break;
			case R.id.feedback_layout:
				pageIndex = 0;
				messageType = "feed";
				listView.setAdapter(feedAdapter);
				systemLine.setVisibility(View.GONE);
				feedbackLine.setVisibility(View.VISIBLE);
				systemTab.setTextColor(getResources().getColor(R.color.c_57515c));
				feedbackTab.setTextColor(getResources().getColor(R.color.green));
				loadMessages();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the activity and reports the key as not handled. Repeats
		// from a held key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end is paired with the page start in onResume, using the same page name.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}

}
