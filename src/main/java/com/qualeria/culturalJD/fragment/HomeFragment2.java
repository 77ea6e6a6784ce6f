/*
 * Builds a home screen from four network requests: two banner ad requests (positions 3 and 2), a
 * crowdfunding list and a paged list of recommended activities. Each request callback parses its
 * response into shared list fields and posts a message code to one of three Handlers, whose
 * handleMessage pushes the data into the section widgets and switches between the loading view and
 * the scroll view. The main handler appends the sections to content_layout once, guarded by
 * isSectionsAdded. A pull-down gesture and the loading view's retry both call onResh, which clears
 * the accumulated lists, resets paging and sends all four requests again, using the refresh
 * variants for the banners.
 */
package com.qualeria.culturalJD.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.AppConfigUtil;
import com.qualeria.culturalJD.Util.JsonUtil;
import app.common.HttpRequester;
import com.qualeria.culturalJD.activity.ConsumActivity;
import com.qualeria.culturalJD.activity.HomeCrow_Content;
import com.qualeria.culturalJD.activity.HomeDetail_Content;
import com.qualeria.culturalJD.activity.HomeDetail_HorizontalListView;
import com.qualeria.culturalJD.activity.HomeDetail_Index;
import com.qualeria.culturalJD.activity.HomeDetail_TopLayout;
import com.qualeria.culturalJD.activity.HopeTreeActivity;
import com.qualeria.culturalJD.activity.SearchActivity;
import com.qualeria.culturalJD.activity.YdStoreActivity;
import com.qualeria.culturalJD.activity.community.IActivityCommunity;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFunding;
import com.qualeria.culturalJD.adapter.IAdapterSquareMenu;
import com.qualeria.culturalJD.handler.LoadingHandler;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.HomeDetail_ContentInfor;
import com.qualeria.culturalJD.object.HomeImgInfo;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.ISquareMenuInfo;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.v4.mvc.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for three sources: clicks on the search icon, both pull directions of the
 * scroll view, and retry requests from LoadingHandler.
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>, LoadingHandler.RefreshListenter {

	private View mView;
	private PullToRefreshScrollView scrroll_view;
	private TextView left_tv;
	private TextView middle_tv;
	private ImageView right_iv;
	private RelativeLayout loadingLayout;// 加载动画
	private LinearLayout content_layout;

	private LoadingHandler mLoadingHandler;

	private HomeDetail_TopLayout mHomeDetail_TopLayout; // 顶部

	private HomeDetail_Index mHomeDetail_Index;

	private HomeDetail_HorizontalListView mHomeDetail_HorizontalListView;

	private HomeDetail_Content mHomeDetail_Content;

	private HomeCrow_Content mHomeCrow_content; // 众筹

	private Context mContext;

	/**
	 * Shared by the banner requests; each request assigns a fresh object before sending it, so two
	 * requests in flight never write into the same object.
	 */
	private JSONObject json;
	private JSONObject json_data;

	private String TAG = "HomeFragment";

	/**
	 * Page number for getData, which sends resultIndex = pageIndex * 5 with resultSize 5; page 0
	 * asks for items 0 to 4, page 2 for items 10 to 14. In this code it is only set, to 0, by
	 * onResh.
	 */
	private int pageIndex = 0;

	private int currentListPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_fragment, null);
		mContext = getActivity();
		// init must run before the requests because their callbacks use mLoadingHandler, the lists
		// and the section widgets that it creates.
		init(mView);
		getImgData();
		getIntroRequest();
		getCrowData();
		getData();
		return mView;
	}

	/**
	 * Fetches the guess-you-like ads (position 2) into mImgCList. On success it sets isRequestCOk
	 * and tries to join with the position 3 banners. A parse error or any status other than 1
	 * posts message 2, which hides the whole scroll view behind the no-content view.
	 */
	private void getIntroRequest() {
		json = new JSONObject();

		try {
			json.put("advertPostion", 2);
			json.put("advertType", "A");
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpRequest.onStartHttpPostJSON(
				"http://203.0.113.10:10019/advertRecommend/queryAdvertForGuessYouLike", json,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.i(TAG, "状态==  " + statusCode + " resultStr== "
								+ resultStr);
						// Every callback in this class treats status 1 as success and any other
						// value as failure.
						if (1 == statusCode) {
							isRequestCOk = true;
							try {
								mImgCList = JsonUtil.getHomeImgList(resultStr);
								joinImageData();
							} catch (JSONException e) {
								handler.sendEmptyMessage(2);
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				});

	}

	/**
	 * Same request as getIntroRequest, but it joins only while the sections are not yet added.
	 * After that, the new mImgCList reaches the screen only when a later message 1 calls
	 * mHomeDetail_Content.setData.
	 */
	private void getRefIntroRequest() {
		json = new JSONObject();

		try {
			json.put("advertPostion", 2);
			json.put("advertType", "A");
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpRequest.onStartHttpPostJSON(
				"http://203.0.113.10:10019/advertRecommend/queryAdvertForGuessYouLike", json,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.i(TAG, "状态==  " + statusCode + " resultStr== "
								+ resultStr);
						if (1 == statusCode) {
							isRequestCOk = true;
							try {
								mImgCList = JsonUtil.getHomeImgList(resultStr);
								if (!isSectionsAdded) {
									joinImageData();
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(2);
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				});

	}

	/**
	 * Requests the first 10 crowdfunding items (state 0, shown on index) as form parameters.
	 * Results are appended to crowdFundingInfoList, so onResh clears that list first to avoid
	 * duplicates.
	 */
	private void getCrowData() {
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("state", "0");
		mHashMap.put("page", "1");
		mHashMap.put("rows", "10");
		mHashMap.put("showInindex", "Y");
		String url = "https://www.portal.example" + HttpUrlList.URL_CROWD_LIST;
		MyHttpRequest.onHttpPostParams(url, mHashMap,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						// The loading indicator is stopped on every outcome, before the status is
						// checked.
						mLoadingHandler.stopLoading();
						if (1 == statusCode) {
							List<ICrowdFundingInfo> mList = new ArrayList<ICrowdFundingInfo>();
							try {
								mList = JsonUtil.getCrowList(resultStr);
								// An empty result is handled like a failure: message 2 hides the
								// crowdfunding header instead of showing an empty section.
								if (mList.size() > 0) {
									crowdFundingInfoList.addAll(mList);

									handlerCrow_data.sendEmptyMessage(1);

								} else {
									handlerCrow_data.sendEmptyMessage(2);
								}

							} catch (Exception e) {
								handlerCrow_data.sendEmptyMessage(2);
							}
						} else {
							handlerCrow_data.sendEmptyMessage(2);
						}
					}
				});
	}

	/**
	 * Builds the recommendation query from the user id, the page window and a coordinate pair. The
	 * local location is used only when neither latitude nor longitude is "0.0" or empty. For
	 * example, latitude "0.0" with longitude "116.3" falls back to both application-level values,
	 * so the two coordinates always come from the same source.
	 */
	private void getData() {
		json_data = new JSONObject();
		try {
			json_data.put("userId", SampleApplicationLike.loginUserInfo
					.getUserId());
			json_data.put("resultIndex", pageIndex * 5);
			json_data.put("resultSize", 5);
			if (!AppConfigUtil.LocalLocation.Location_latitude.equals("0.0")
					&& !AppConfigUtil.LocalLocation.Location_longitude
					.equals("0.0")
					&& !AppConfigUtil.LocalLocation.Location_latitude
					.equals("")
					&& !AppConfigUtil.LocalLocation.Location_longitude
					.equals("")) {
				json_data.put("lat", ""
						+ AppConfigUtil.LocalLocation.Location_latitude);
				json_data.put("lon", ""
						+ AppConfigUtil.LocalLocation.Location_longitude);
			} else {
				json_data.put("lat",
						SampleApplicationLike.Location_latitude);
				json_data.put("lon",
						SampleApplicationLike.Location_longitude);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "  传入的数据==   " + json_data.toString());
		MyHttpRequest.onStartHttpPostJSON("http://203.0.113.10:10019/activity/recommendActivity",
				json_data, new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						isRefresh = false;
						Log.i(TAG, "Data   statusCode  ==  " + statusCode
								+ "  resultStr==  " + resultStr);
						if (1 == statusCode) {
							try {
								// mDataList holds only the latest page. mList accumulates pages
								// and is what the content section shows.
								mDataList = JsonUtil.getHomeDataList(resultStr);
								if (mDataList.size() > 0) {
									mList.addAll(mDataList);
									handler_data.sendEmptyMessage(1);
								} else {
									handler_data.sendEmptyMessage(2);
								}
							} catch (Exception e) {
								handler_data.sendEmptyMessage(2);
							}
						} else {
							handler_data.sendEmptyMessage(2);
						}
					}
				});

	}

	/**
	 * Set by the position 3 banner request (A) and the position 2 guess-you-like request (C);
	 * joinImageData waits for both.
	 */
	private boolean isRequestAOk = false;
	private boolean isRequestCOk = false;

	private List<HomeDetail_ContentInfor> mDataList;
	// 轮播图数据
	private List<HomeImgInfo> mImgList;
	// 推荐
	private List<HomeImgInfo> mImgAList;
	/**
	 * 猜你喜欢
	 */
	private List<HomeImgInfo> mImgCList;

	/**
	 * Fetches the carousel ads (position 3) into mImgAList and joins them with the guess-you-like
	 * data once both have arrived.
	 */
	private void getImgData() {
		json = new JSONObject();

		try {
			json.put("advertPostion", 3);
			json.put("advertType", "A");
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpRequest.onStartHttpPostJSON(
				"http://203.0.113.10:10019/advertRecommend/pageAdvertRecommend", json,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.i(TAG, "状态==  " + statusCode + " resultStr== "
								+ resultStr);
						if (1 == statusCode) {
							isRequestAOk = true;
							try {
								mImgAList = JsonUtil.getHomeImgList(resultStr);
								joinImageData();

							} catch (JSONException e) {
								handler.sendEmptyMessage(2);
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				});
	}

	private void getImgRefreshData() {
		json = new JSONObject();

		try {
			json.put("advertPostion", 3);
			json.put("advertType", "A");
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyHttpRequest.onStartHttpPostJSON(
				"http://203.0.113.10:10019/advertRecommend/pageAdvertRecommend", json,
				new HttpRequestCallback() {

					// Refresh writes the new banners straight into the existing top layout; it goes
					// through joinImageData only while the sections have not been added yet.
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						Log.i(TAG, "状态==  " + statusCode + " resultStr== "
								+ resultStr);
						if (1 == statusCode) {
							isRequestAOk = true;
							try {
								mImgAList = JsonUtil.getHomeImgList(resultStr);
								mHomeDetail_TopLayout.setData(mImgAList);
								if (!isSectionsAdded) {
									joinImageData();
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(2);
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				});

	}

	/**
	 * Filled once, when the sections are added, with the banners whose type is "A" and whose
	 * advertSort is not 1.
	 */
	private List<HomeImgInfo> mImgHomeIndex;

	private boolean isSectionsAdded = false;

	private void joinImageData() {
		// Both banner requests must finish before the layout is built; whichever callback arrives
		// second finds both flags set and posts message 1. The flags are never reset; the
		// refresh requests pass through here only until the sections have been added.
		if (isRequestAOk && isRequestCOk) {
			// Only the position 3 banners go into mImgList; mImgCList is passed separately to the
			// content section. A null mImgAList leaves mImgList empty rather than null, so the
			// handler can iterate it.
			mImgList = new ArrayList<HomeImgInfo>();
			if (mImgAList != null) {
				mImgList.addAll(mImgAList);
			}
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Message 1 shows the activity section with the guess-you-like images and all pages
	 * accumulated in mList; message 2 hides its header. Both end the pull-to-refresh animation and
	 * make the scroll view visible, so this can undo a no-content view shown by the banner
	 * handler, depending on which message is handled last.
	 */
	Handler handler_data = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					mHomeDetail_Content.setData(mImgCList, mList);
					mHomeDetail_Content.setHeaderVisible();
					StopLoading();
					scrroll_view.onRefreshComplete();
					break;
				case 2:
					scrroll_view.onRefreshComplete();
					StopLoading();
					mHomeDetail_Content.setHeaderGone();
					break;
			}
		}

		;
	};

	private List<ICrowdFundingInfo> crowdFundingInfoList;

	/**
	 * Mirrors handler_data for the crowdfunding section: message 1 shows the accumulated
	 * crowdFundingInfoList, message 2 hides the header, and both reveal the scroll view and end
	 * the refresh animation.
	 */
	Handler handlerCrow_data = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					mHomeCrow_content.setData(crowdFundingInfoList);
					mHomeCrow_content.setHeaderVisible();
					StopLoading();
					scrroll_view.onRefreshComplete();
					break;
				case 2:
					scrroll_view.onRefreshComplete();
					StopLoading();
					mHomeCrow_content.setHeaderGone();
					break;
			}
		}

		;
	};

	/**
	 * Message 1 arrives after both banner requests succeed; message 2 after either of them fails,
	 * which hides the scroll view and shows the no-content state.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					StopLoading();
					// The data is pushed before the isSectionsAdded check, so a later message 1
					// still updates the widgets that are already attached.
					mHomeDetail_TopLayout.setData(mImgList);
					mHomeDetail_HorizontalListView.setData(mImgList);
					mHomeDetail_Content.setData(mImgCList, mList);
					if (isSectionsAdded) {
						break;
					}
					isSectionsAdded = true;
					// Sections are appended in this order, top banner first, so the fragment's
					// page order follows these calls. They are added only once; later messages
					// only update data without adding views again.
					content_layout.addView(mHomeDetail_TopLayout.getContent());
					mImgHomeIndex.clear();
					// For example, banners of type "A" with sorts 1, 2 and 3 leave the two with
					// sorts 2 and 3 in mImgHomeIndex.
					for (int i = 0; i < mImgList.size(); i++) {
						if (mImgList.get(i).getAdvertType().equals("A")) {
							if (mImgList.get(i).getAdvertSort() != 1) {
								mImgHomeIndex.add(mImgList.get(i));
							}
						}
					}
					// The grid is built here, so it exists only after the first successful banner
					// join.
					content_layout.addView(getSquredMenu());
					content_layout.addView(mHomeCrow_content.getContent());
					content_layout.addView(mHomeDetail_Content.getContent());

					break;
				case 2:
					showNoContent();
					break;

				// No code in this class posts other codes; any such message would only stop the
				// loading view.
				default:
					StopLoading();
					break;
			}
		};
	};

	/***
	 * 方格按钮
	 *
	 * @return
	 */
	private View getSquredMenu() {
		// A five-column grid with five entries. The click handler maps each position to an entry
		// in isms by index, so the array order and the switch cases must change together.
		CommonGridView grid = new CommonGridView(getActivity());
		grid.setNumColumns(5);
		grid.setSelector(R.color.transparent);
		grid.setBackgroundColor(getResources().getColor(R.color.main_bg));
		IAdapterSquareMenu adp = new IAdapterSquareMenu(getActivity(),
				R.layout.item_home_menu);
		grid.setAdapter(adp);

		ISquareMenuInfo[] isms = new ISquareMenuInfo[]{
				new ISquareMenuInfo(getString(R.string.squred_home_item_title1),
						getString(R.string.squred_home_item_content1),
						R.drawable.main_tab_zc), // 众筹
				new ISquareMenuInfo(getString(R.string.squred_home_item_title2),
						getString(R.string.home_fragment_square_menu_ebook_desc),
						R.drawable.main_tab_team), // 社区
				new ISquareMenuInfo(getString(R.string.squred_home_item_title4),
						"", R.drawable.consume), // 采购或消费
				new ISquareMenuInfo(getString(R.string.squred_home_item_title7),
						getString(R.string.home_fragment_square_menu_four_desc), R.drawable.main_tab_yd), new ISquareMenuInfo(
				getString(R.string.squred_home_item_title5),
				getString(R.string.squred_home_item_content3),
				R.drawable.main_tab_tree), };

		adp.addAll(isms);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent it = new Intent();

				switch (position) {
					case 0: // 众筹
						it.setClass(getActivity(),
								IActivityCrowdFunding.class);
						break;
					case 1: // 社区
						it.setClass(getActivity(), IActivityCommunity.class);
						break;
					case 2:

						// The consumption entry needs a logged-in user; others are sent to
						// LoginActivity instead.
						if (!SampleApplicationLike.UserIsLogin) {
							it = new Intent(mContext, LoginActivity.class);
						} else {
							it.setClass(getActivity(), ConsumActivity.class);
						}
						break;
					case 3:
						// Replaces the Intent rather than calling setClass, and adds the "type"
						// extra that the store screen receives.
						it = new Intent(mContext, YdStoreActivity.class);
						it.putExtra("type", "activity");
						break;
					case 4:
						it.setClass(getActivity(), HopeTreeActivity.class);
						break;
				}

				startActivity(it);
			}
		});

		return grid;
	}

	private List<HomeDetail_ContentInfor> mList;

	/**
	 * Looks up the views, creates the section widgets (the top banner and the horizontal list also
	 * get the scroll view), and registers this fragment for refresh and retry events.
	 */
	private void init(View mView) {
		mImgHomeIndex = new ArrayList<HomeImgInfo>();
		loadingLayout = (RelativeLayout) mView.findViewById(R.id.loading);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		mLoadingHandler.setOnRefreshListenter(this);
		scrroll_view = (PullToRefreshScrollView) mView
				.findViewById(R.id.scr_view);

		content_layout = (LinearLayout) mView.findViewById(R.id.lin_layout);
		mList = new ArrayList<HomeDetail_ContentInfor>();
		crowdFundingInfoList = new ArrayList<ICrowdFundingInfo>();
		left_tv = (TextView) mView.findViewById(R.id.left_tv);
		middle_tv = (TextView) mView.findViewById(R.id.middle_tv);
		right_iv = (ImageView) mView.findViewById(R.id.right_iv);

		right_iv.setOnClickListener(this);

		mHomeDetail_TopLayout = new HomeDetail_TopLayout(mContext,
				getActivity(), scrroll_view);
		mHomeDetail_Index = new HomeDetail_Index(mContext, getActivity());
		mHomeDetail_HorizontalListView = new HomeDetail_HorizontalListView(
				mContext, getActivity(), scrroll_view);
		mHomeDetail_Content = new HomeDetail_Content(mContext, getActivity());
		mHomeCrow_content = new HomeCrow_Content(mContext, getActivity());
		scrroll_view.setOnRefreshListener(this);
		// Hides the scroll view; it stays hidden until a handler calls StopLoading.
		StartLoading();
	}

	/**
	 * StartLoading, showNoContent and StopLoading always change the scroll view's visibility
	 * together with the loading handler state, so the two never show at once.
	 */
	private void StartLoading() {
		scrroll_view.setVisibility(View.GONE);
		mLoadingHandler.startLoading();
	}

	private void showNoContent() {
		scrroll_view.setVisibility(View.GONE);
		mLoadingHandler.isNotNetConnection();
	}

	private void StopLoading() {
		scrroll_view.setVisibility(View.VISIBLE);
		mLoadingHandler.stopLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_iv:
				Intent it = new Intent();
				it.setClass(mContext, SearchActivity.class);
				mContext.startActivity(it);
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		scrroll_view.setFocusable(true);
		scrroll_view.setFocusableInTouchMode(true);
		scrroll_view.requestFocus();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		onResh();
	}

	private boolean isRefresh = false;

	/**
	 * Clears the lists first because the callbacks append to them. The banner flags stay set, so
	 * the refresh callbacks update the existing widgets instead of adding the sections again.
	 * Without a network connection, it ends the pull animation and shows the no-connection view.
	 */
	private void onResh() {
		if (HttpRequester.isNetworkAvailable()) {
			isRefresh = true;
			mList.clear();
			crowdFundingInfoList.clear();
			StartLoading();
			// Restarts paging so that getData asks for resultIndex 0 again.
			pageIndex = 0;
			getImgRefreshData();
			getRefIntroRequest();
			getCrowData();
			getData();

		} else {
			scrroll_view.onRefreshComplete();
			scrroll_view.setVisibility(View.GONE);
			mLoadingHandler.isNotNetConnection();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		addMore();
	}

	@Override
	public void onLoadingRefresh() {
		onResh();
	}

	private void addMore() {
	}

}
