/*
 * Shows the logged-in user's messages in one pull-to-refresh list with two tabs: system messages
 * and feedback. onCreate builds the views, then initData attaches the system-message adapter and
 * sends the first request through getData. The tab clicks and the pull listeners change the shared
 * type and mIndex fields and call getData again. Each response is checked against the tab it was
 * sent for. It then replaces the rows at offset 0, appends them for later pages, or steps the
 * offset back through rollBackPage when a later page is empty or fails. Both back paths go through
 * onReturn, which sets result code 203.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.adapter.MySuggestAdapter;
import com.qualeria.culturalShanghai.adapter.MySysMsgAdapter;
import com.qualeria.culturalShanghai.dialog.LoadingDialog;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.SuggestionInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySuggestionActivity extends Activity implements View.OnClickListener {

	private LinearLayout xitongLayout, feedBackLayout;
	private TextView xitongTv, feedBackTv;
	private View line1, line2;

	private Context mContext;
	private RelativeLayout mTitle;
	private PullToRefreshListView mListView;
	private LoadingHandler mLoadingHandler;
	private MySuggestAdapter mAdapter;
	private MySysMsgAdapter sysMsgAdapter;
	private LoadingDialog mLoadingDialog;
	/**
	 * Rows parsed from the last response of either tab; deleteMessage looks up its row here by
	 * position.
	 */
	private List<SuggestionInfo> list;
	/**
	 * Rows shown on the system tab; pages accumulate here and are cleared only when a non-empty
	 * page arrives while the offset is 0.
	 */
	private List<SuggestionInfo> sysInfos = new ArrayList<SuggestionInfo>();
	private final String mPageName = "MySuggestionActivity";
	/**
	 * Row offset sent as pageIndex; it moves in steps of 20 to match the pageNum of 20.
	 */
	private int mIndex = 0;
	/**
	 * "sys" selects the system-message endpoint, with status 0 as success; any other value selects
	 * the feedback endpoint, with status 200 as success.
	 */
	private String type = "sys";

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so each visit is counted once.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_suggest);
		mContext = this;
		MyApplication.getInstance().addActivitys(this);
		initCurrentView();
		initData();
	}

	private void initCurrentView() {
		xitongLayout = (LinearLayout) findViewById(R.id.xitong_layout);
		feedBackLayout = (LinearLayout) findViewById(R.id.feedback_layout);

		xitongLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);

		line1 = (View) findViewById(R.id.line1);
		line2 = (View) findViewById(R.id.line2);

		xitongTv = (TextView) findViewById(R.id.xitong_tv);
		feedBackTv = (TextView) findViewById(R.id.feedback_tv);
		
		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		// The loading overlay stays up until a response calls stopLoading.
		mLoadingHandler.startLoading();

		mTitle = (RelativeLayout) findViewById(R.id.title);
		mTitle.findViewById(R.id.title_right).setVisibility(View.GONE);
		mTitle.findViewById(R.id.title_left).setOnClickListener(this);
		TextView title = (TextView) mTitle.findViewById(R.id.title_content);
		title.setVisibility(View.VISIBLE);
		title.setText(mContext.getResources().getString(
				R.string.my_feedback_title));

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to 0 makes the response replace the rows instead of appending.
						mIndex = 0;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The offset grows before the request returns and is moved back when the
						// next page comes back empty or fails.
						mIndex = mIndex + 20;
						getData();
					}
				});
	}

	private void initData() {
		list = new ArrayList<SuggestionInfo>();
		mAdapter = new MySuggestAdapter(this, R.layout.activity_my_message_item);
		sysMsgAdapter = new MySysMsgAdapter(this, sysInfos);
		// The system tab is attached first, matching the initial type "sys".
		mListView.setAdapter(sysMsgAdapter);
		getData();
	}

	private void getData() {
		final Map<String, String> params = new HashMap<String, String>();
		// getData needs the login user info to be set before it runs.
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("pageIndex", mIndex + "");
		params.put("pageNum", "20");
		String url;
		if (type.equals("sys")) {
			url = "http://culture.example/appUserMessage/userAppMessage.do";
		} else {
			url = "http://culture.example/appUser/appFeedInformationIndex.do";
		}
		// Snapshots the tab and offset at send time, because the fields may change before the
		// response arrives.
		final String reqType = type;
		final int reqIndex = mIndex;
		MyHttpRequest.onHttpPostParams(url, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				// The refresh spinner stops for every response, even one that is then dropped.
				mListView.onRefreshComplete();
				// Drops a response for a tab the user has since left, so it cannot fill the other
				// tab's list.
				if (!reqType.equals(type)) {
					return;
				}
				// The status checks below read JsonUtil.status after this parse.
				list = JsonUtil.getSuggestList(resultStr);
				if (type.equals("sys")) {
					if (JsonUtil.status == 0) {
						// An empty first page shows the no-messages text; an empty later page
						// moves the offset back and keeps the listed rows.
						if (list.size() == 0) {
							if (!rollBackPage(reqIndex)) {
								mLoadingHandler.showErrorText("您没有新的消息！");
							}
							mLoadingHandler.stopLoading();
						} else {
							// This uses the current mIndex, not reqIndex. For example, after a
							// pull-down from offset 40, mIndex is 0, so the old rows are cleared
							// and the list restarts.
							if (mIndex == 0) {
								sysInfos.clear();
							}
							sysInfos.addAll(list);
							sysMsgAdapter.notifyDataSetChanged();
							mLoadingHandler.stopLoading();
						}
					} else {
						// A failed later page gives back its +20, so the next pull-up asks for the
						// same page again.
						rollBackPage(reqIndex);
						mLoadingHandler.showErrorText(resultStr);
						mLoadingHandler.stopLoading();
					}
				} else {
					if (JsonUtil.status == 200) {
						if (list.size() == 0) {
							if (!rollBackPage(reqIndex)) {
								mLoadingHandler.showErrorText("您没有新的消息！");
							}
							mLoadingHandler.stopLoading();
						} else {
							if (mIndex == 0) {
								// The feedback adapter holds its own rows, so a first page
								// replaces them by clear then addAll.
								mAdapter.clear();
								mAdapter.addAll(list);
							} else {
								mAdapter.addAll(list);
							}
							mLoadingHandler.stopLoading();
						}
					} else {
						rollBackPage(reqIndex);
						mLoadingHandler.showErrorText(resultStr);
						mLoadingHandler.stopLoading();
					}
				}
			}
		});
	}

	/**
	 * Undoes the +20 of the pull-up that sent reqIndex. It returns false for a first page so the
	 * caller shows the empty text. Otherwise it steps back only if mIndex still equals reqIndex,
	 * which keeps a later reset or pull-up. Example: a pull-up from 20 sends 40; an empty reply
	 * sets mIndex to 20 and returns true.
	 */
	private boolean rollBackPage(int reqIndex) {
		if (reqIndex == 0) {
			return false;
		}
		if (mIndex == reqIndex) {
			mIndex = reqIndex - 20;
		}
		return true;
	}

	/**
	 * Deletes the row at position in list on the server. On statusCode 1 with JSON status 0 it
	 * removes that row locally and refreshes the feedback adapter; otherwise it shows the server
	 * message or the raw result as a toast.
	 */
	private void deleteMessage(final int position) {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.startDialog("请稍等");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userMessageId", list.get(position).getId());
		MyHttpRequest.onHttpPostParams("http://culture.example/appUserMessage/delAppMessage.do", params,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// The wait dialog closes before any branch, so it never stays open after a
						// reply.
						mLoadingDialog.cancelDialog();
						if (1 == statusCode) {
							int code = JsonUtil.getJsonStatus(resultStr);
							if (code == 0) {
								ToastUtil.showToast("删除成功");
								list.remove(position);
								mAdapter.notifyDataSetChanged();
								mListView.invalidate();
							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
							}
						} else {
							ToastUtil.showToast(resultStr);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onReturn();
			break;
		case R.id.xitong_layout:
			// Switching tabs resets the offset and swaps the adapter before the request, so the
			// reply lands on the new tab's list. The underline and text colours mark the active
			// tab.
			mIndex = 0;
			type = "sys";
			mListView.setAdapter(sysMsgAdapter);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			xitongTv.setTextColor(getResources().getColor(R.color.green));
			feedBackTv.setTextColor(getResources().getColor(R.color.c_57515c));
			getData();
			break;
		case R.id.feedback_layout:
			mIndex = 0;
			type = "feed";
			mListView.setAdapter(mAdapter);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			xitongTv.setTextColor(getResources().getColor(R.color.c_57515c));
			feedBackTv.setTextColor(getResources().getColor(R.color.green));
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends result code 203 with an intent naming PersonalCenterActivity, then closes.
	 */
	private void onReturn() {
		Intent intent = new Intent(mContext, PersonalCenterActivity.class);
		setResult(203, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled, so a held key does not call finish
		// repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onReturn();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
