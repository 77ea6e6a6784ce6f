/*
 * Shows a paged, pull-to-refresh list of comments for one target whose id and type code come from
 * the launching intent. configureRequest picks the endpoint and form parameter names for the type.
 * loadFirstPage and loadNextPage set pageOffset and isRefreshing, and loadComments posts the form;
 * its callback then replaces or appends to the comments list the adapter shows. Types "11" and "8"
 * number pages from 1 in steps of one, and every other type uses row offsets from 0 in steps of
 * 20. configureRequest has to run before init, because init's first load reads the URL and keys it
 * sets.
 */
package com.qualeria.culturalJD.activity;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.CommentEntity;
import com.tortera.Base.ApiResponse;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.CommentListAdapter2;

import app.net.PostExecuteListener;
import app.net.UrlConstants;

import footer.ListFooterHelper;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

/**
 * 更多评论列表
 */
public class MoreCommentActivity extends IBaseActivity {

	private RelativeLayout titleLayout;

	private PullToRefreshListView commentListView;

	/**
	 * Created once in init and handed to the adapter; later loads clear and refill this same list
	 * rather than replacing it.
	 */
	private List comments; // 评论列表

	private CommentListAdapter2 commentAdapter; // 评论列表适配器

	private String activityId; // 评论对象的id

	private String commentTypeCode = "2"; // 评论类型代码

	/**
	 * A page number for types "11" and "8", a row offset for the others.
	 */
	private int pageOffset = 0; // 页数偏移

	private final String pageName = "MoreCommentActivity";

	private Context context;

	private boolean isRefreshing = true;

	private EmptyViewHelper loadingHelper; // 加载提示

	private TextView venueCommentText; // 列表为空时的提示文字

	private String requestUrl; // 请求的url
	private String idKey;
	private String pageKey;
	private String sizeKey;
	private String typeKey; // 请求的参数名
	private String typeValue;

	/**
	 * Builds the form for one page and posts it; the page size is always sent as "20", and every
	 * value is a string.
	 */
	private void loadComments(int offset) {

		Map map = new HashMap();
		map.put(idKey, activityId);
		map.put(typeKey, commentTypeCode);
		if(commentTypeCode.equalsIgnoreCase("11") || commentTypeCode.equalsIgnoreCase("8")){
			map.put("commentState", "6");
		}
		map.put(pageKey, offset + ""); // 页
		map.put(sizeKey, "20"); // 每页行数

		MyHttpRequest.postForm(requestUrl, map, new PostExecuteListener() {
			@Override
			public void onPostExecute(int eventId, String result) {
				// Stopped before any branch, so the pull indicator ends on success, failure and
				// empty pages alike.
				commentListView.onRefreshComplete();
				if (1 == eventId) {
					ApiResponse apiResponse = ResponseParser.parseJson(result);
					apiResponse.setNullable(false);
					// The anonymous TypeToken subclass keeps the generic List<CommentEntity> type,
					// so the parsed result is a list of comments.
					Type mListType = new TypeToken<List<CommentEntity>>() {
					}.getType();
					apiResponse.parseResponse(typeValue, mListType);
					if (apiResponse.isSuccess()) {
						List list = (List) apiResponse.getResult();
						venueCommentText.setVisibility(View.GONE);
						// The first page after a pull-down replaces the list and clears the flag,
						// so later pages append. An empty first page clears the old rows.
						if (isRefreshing) {
							isRefreshing = false;
							comments.clear();
							commentAdapter.setComments(comments);
						}
						// A non-empty page is appended and clears the footer text; an empty one
						// sets the footer to "加载结束" instead.
						if (list != null && list.size() > 0) {
							comments.addAll(list);
							commentAdapter.setComments(comments);
							ListFooterHelper.setFooterText(context,
									titleLayout, "");
						} else {
							ListFooterHelper.setFooterText(context,
									titleLayout, "加载结束");
							// The empty hint shows only when the first page of its type comes back
							// empty: offset 1 for "11" and "8", offset 0 for "2" and "7". For
							// example, type "8" with no comments requests page 1, gets an empty
							// list and shows the hint; any other type code never shows it.
							if (offset == 1
									&& (commentTypeCode
									.equalsIgnoreCase("11") || commentTypeCode
									.equalsIgnoreCase("8"))) { // 首页为空时显示提示文字
								venueCommentText.setVisibility(View.VISIBLE);
							} else if (offset == 0
									&& (commentTypeCode
									.equalsIgnoreCase("2") || commentTypeCode
									.equalsIgnoreCase("7"))) { // 首页为空时显示提示文字
								venueCommentText.setVisibility(View.VISIBLE);
							}
						}
						loadingHelper.hide();
					} else {
						// The request reached the server but the response did not parse as a
						// success, so the loading view shows the response message; a transport
						// failure below shows the raw result instead.
						loadingHelper.showMessage(apiResponse.getMessage());
					}
				} else {
					loadingHelper.showMessage(result);
				}
			}
		});

	}

	private void initTitleBar() {
		titleLayout = (RelativeLayout) findViewById(androidx.loader.R.id.title);
		// 定义左侧的按钮
		titleLayout.findViewById(R.id.title_left).setOnClickListener(this);
		// 隐藏右侧的按钮
		titleLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView titleContent = (TextView) titleLayout
				.findViewById(R.id.title_content);
		titleContent.setText("精彩评论");
		titleContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets to the first page of the current type and marks the load as a refresh, so the
	 * callback replaces the rows.
	 */
	private void loadFirstPage() {
		isRefreshing = true;
		if(commentTypeCode.equalsIgnoreCase("11") || commentTypeCode.equalsIgnoreCase("8")) {
			pageOffset = 1;
		}else{
			pageOffset = 0;
		}
		loadComments(pageOffset);
	}

	private void loadNextPage() {
		isRefreshing = false;
		if(commentTypeCode.equalsIgnoreCase("11") || commentTypeCode.equalsIgnoreCase("8")){
			// For types 11 and 8 every pull-up requests the next page number.
			pageOffset += 1;
		}else{
			// Row offsets move by the page size of 20, e.g. 0, 20, 40.
			pageOffset += 20;
		}
		loadComments(pageOffset);
	}

	/**
	 * 初始化
	 */
	private void init() {
		pageOffset = 0;

		// 加载提示
		RelativeLayout loadingPage = (RelativeLayout) findViewById(R.id.more_comment_loading);
		loadingHelper = new EmptyViewHelper(loadingPage);
		loadingHelper.showRetry();

		// 列表为空时的提示文字
		venueCommentText = (TextView) findViewById(R.id.venue_comment_text);
		venueCommentText.setVisibility(View.GONE);

		// 评论列表
		commentListView = (PullToRefreshListView) findViewById(R.id.comment_listview);

		comments = new ArrayList();
		commentAdapter = new CommentListAdapter2(context, comments, false);
		commentListView.setAdapter(commentAdapter);

		commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				loadFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadNextPage();
			}

		});

		initTitleBar();
		loadFirstPage();

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_more_comment);
		compatImmersionPadding(findViewById(androidx.loader.R.id.title));
		context = this;
		SampleApplicationLike.getInstance().addActivity(this);

		// The launching intent must carry extras with "Id" and "type"; configureRequest calls
		// equalsIgnoreCase on the type, so it cannot be null.
		activityId = getIntent().getExtras().getString("Id");
		commentTypeCode = getIntent().getExtras().getString("type");
		configureRequest(commentTypeCode);

		init();
	}

	/**
	 * Sets the URL, the typeValue passed to parseResponse and the form parameter names. "11" and
	 * "8" share parameter names and differ in endpoint and typeValue; every other code uses the
	 * activity comment endpoint with moldId, pageIndex, pageNum and type.
	 */
	public void configureRequest(String type){
		commentTypeCode = type;
		if(type.equalsIgnoreCase("11")){
			requestUrl = "https://www.service.example" + UrlConstants.crowdCommentQueryPath;
			typeValue = "200";
			idKey = "commentRkId";
			pageKey = "page";
			sizeKey = "rows";
			typeKey = "commentType";
		}else if(type.equalsIgnoreCase("8")){
			requestUrl = "https://www.service.example" + UrlConstants.clubCommentQueryPath;
			typeValue = "0";
			idKey = "commentRkId";
			pageKey = "page";
			sizeKey = "rows";
			typeKey = "commentType";
		} else {
			requestUrl = "https://www.service.example/appActivity/activityAppComment.do";
			typeValue = "0";
			idKey = "moldId";
			pageKey = "pageIndex";
			sizeKey = "pageNum";
			typeKey = "type";
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// A click on the footer text moves pageOffset on by 20 and loads from there without
		// touching isRefreshing; any other click, such as the title's back button, closes the
		// screen.
		if (v.getId() == R.id.list_foot_text) {
			// 加载更多
			loadComments(pageOffset += 20);
		} else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.more_comment, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListFooterHelper.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
		// 友盟 页面时长统计
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(context);
	}

}
