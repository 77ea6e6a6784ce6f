/*
 * Builds the discovery tab: a title bar with a search icon, a pull-to-refresh list of story
 * entries, and a top bar that plays one video entry. onCreateView inflates the layout and wires
 * the views and taps. onActivityCreated creates the list and its adapter, then fires the first
 * request. Each request or pull-down posts to the story index endpoint. On success, entries
 * without a video URL go into mList and the first entry with one goes to setTopBar. The lifecycle
 * methods switch the mobile-data hint and release video playback when the screen pauses or is
 * destroyed.
 */
package com.qualeria.culturalJD.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.Util.WindowsUtil;
import com.qualeria.culturalJD.activity.E_FamilyActivity;
import com.qualeria.culturalJD.activity.E_FamilyListActivity;
import com.qualeria.culturalJD.activity.SearchActivity;
import com.qualeria.culturalJD.activity.SharingActivity;
import com.qualeria.culturalJD.adapter.MainDiscoveryAdapter;
import com.qualeria.culturalJD.adapter.VenueListAdapter;
import com.qualeria.culturalJD.handler.LoadingHandler;
import com.qualeria.culturalJD.handler.Tab_labelHandler;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.E_FamilyBannerBean;
import com.qualeria.culturalJD.object.E_FamilyBarBean;
import com.qualeria.culturalJD.object.ResultBean;
import com.qualeria.culturalJD.view.AutoListView;
import com.qualeria.culturalJD.view.VideoPlayView;
import com.tortera.Utils.StatusBarUtil;
import com.v4.mvc.view.activity.WeClassListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现--文化爱家
 */
public class DiscoveryFragment extends Fragment implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, LoadingHandler.RefreshListenter, VenueListAdapter.OnMyClickListener {
	/**
	 * Root view inflated in onCreateView; initView and initEvent find every child through it, so
	 * they must run after inflation.
	 */
	private View view;
	private ImageView left_iv, right_iv;
	private TextView middle_tv;
	private PullToRefreshListView storyLv;
	private MainDiscoveryAdapter discoveryAdapter;

	private LoadingHandler mLoadingHandler;
	// 暂无数据显示
	private LinearLayout collection_null;
	private LinearLayout mBarView;
	private TextView mTvBarName;
	private VideoPlayView mVideoView;

	private View mStatusView;

	/**
	 * Shared with the adapter and read by the item click handler. It is filled only by a
	 * successful response.
	 */
	private List<E_FamilyBannerBean> mList;
	/**
	 * Set only inside setTopBar when a video entry exists. It stays null until the first
	 * successful response, and a later response with no video entry hides the bar without clearing
	 * it.
	 */
	private E_FamilyBarBean familyBarBean;


	// 刷新
	PullToRefreshBase.OnRefreshListener2 onrefrensh = new PullToRefreshBase.OnRefreshListener2<View>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			getRequestData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_discovery, null);
		initView();
		return view;
	}

	private void initView() {
		RelativeLayout loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_view);
		/*发现暂无数据提示*/
		collection_null=(LinearLayout)view.findViewById(R.id.collection_null);
		mLoadingHandler = new LoadingHandler(loadingLayout);
		middle_tv = (TextView) view.findViewById(R.id.middle_tv);
		middle_tv.setText(R.string.home_fragment_square_menu_story_title);
		left_iv = (ImageView) view.findViewById(R.id.left_iv);
		// INVISIBLE rather than GONE, so the left slot keeps its space and the title stays in
		// place.
		left_iv.setVisibility(View.INVISIBLE);
		right_iv = (ImageView) view.findViewById(R.id.right_iv);
		right_iv.setImageResource(R.drawable.sh_activity_search_icon);
		right_iv.setOnClickListener(this);

		storyLv = (PullToRefreshListView) view.findViewById(R.id.story_lv);
		// ListView条目点击事件
		storyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
					/*如果flag  2
						精彩共享 tagId为空
					*/
				if ("2".equals(mList.get(position-1).getTagUrlFlag())&&mList.get(position-1).getUrl()!=null&&mList.get(position-1).getUrl().length()>0){
					SampleApplicationLike.selectWeb(getActivity(), mList.get(position-1).getUrl(), "");
				}
				else {
					// "精彩共享" with an empty tagId goes to SharingActivity; every other tag defaults
					// to E_FamilyListActivity.
					if ("精彩共享".equals(mList.get(position - 1).getOneTag()) && mList.get(position - 1).getTagId().length() <= 0) {
						intent.setClass(getActivity(), SharingActivity.class);
					} else {
						intent.setClass(getActivity(), E_FamilyListActivity.class);
					}
					// Checked after the previous choice, so "文化微课" always ends up at
					// WeClassListActivity. The url and twoTag extras are added only for the other
					// tags.
					if ("文化微课".equals(mList.get(position - 1).getOneTag())) {
						intent.setClass(getActivity(), WeClassListActivity.class);
					} else {
						intent.putExtra("url", "");
						intent.putExtra("twoTag", 1);
						intent.putExtra("tagId", mList.get(position - 1).getTagId());
					}
					// Every launched activity gets tagId and tagName whichever branch ran above.
					intent.putExtra("tagId", mList.get(position - 1).getTagId());
					intent.putExtra("tagName", mList.get(position - 1).getOneTag());
					startActivity(intent);
				}
			}
		});

		mBarView = (LinearLayout) view.findViewById(R.id.bar_view);
		mTvBarName = (TextView) view.findViewById(R.id.bar_name_tv);
		mVideoView = (VideoPlayView) view.findViewById(R.id.video_player);

		mStatusView = view.findViewById(R.id.status_view);
		ViewGroup.LayoutParams layoutParams = mStatusView.getLayoutParams();
		// Makes the spacer exactly as tall as the status bar, so the content below starts under
		// it.
		layoutParams.height = StatusBarUtil.getStatusBarHeight(requireActivity());
		mStatusView.setLayoutParams(layoutParams);

		initEvent();
	}

	private void initEvent() {
		view.findViewById(R.id.e_word_bar_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The word-bar tap does nothing until a video entry has been loaded into
				// familyBarBean.
				if(familyBarBean != null) {
					Intent intent = new Intent(getActivity(), E_FamilyActivity.class);
					intent.putExtra("type", "list");
					intent.putExtra("barBean", familyBarBean);
					startActivity(intent);
				}
			}
		});

		view.findViewById(R.id.e_comment_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the word-bar tap, this launches without a null check, passing whatever
				// familyBarBean holds at that moment.
				Intent intent = new Intent(getActivity(), E_FamilyActivity.class);
				intent.putExtra("type", "comment");
				intent.putExtra("barBean", familyBarBean);
				startActivity(intent);
			}
		});

		// Pull-down reruns the same request; pull-up does nothing.
		storyLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getRequestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Turns the mobile-data hint on while the fragment is in the foreground.
		mVideoView.setShowMobileHint(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops every player, including mVideoView, so nothing keeps playing when the screen is
		// left.
		Jzvd.releaseAllVideos();
		mVideoView.setShowMobileHint(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Acts only when the fragment becomes hidden; showing it again does nothing here.
		if (hidden && mVideoView !=null){
			mVideoView.continuePlayOnMobile();
		}
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	private void initData() {
		// A new list is created once, before the first request. The adapter gets this instance,
		// and later responses clear and refill it in place.
		mList = new ArrayList<>();
		discoveryAdapter = new MainDiscoveryAdapter(getActivity(), mList);
		storyLv.setAdapter(discoveryAdapter);
		getRequestData();
	}

	private void getRequestData() {
		// The loading view is started before posting. The callback stops it and ends the
		// pull-to-refresh before checking the result, so failures also end both indicators.
		mLoadingHandler.startLoading();
		HashMap<String, String> params = new HashMap<>();
		MyHttpRequest.onHttpPostParams("https://www.culture-app.example/newstory/storyIndexApp.do", params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int resultCode, String result) {
				mLoadingHandler.stopLoading();
				storyLv.onRefreshComplete();
				// Parses only when the request layer reports 1 and the server status is 200;
				// otherwise the list and bar keep their earlier contents.
				if (1 == resultCode) {
					ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
					if (200 == resultBean.getStatus()) {
						// The same data array is parsed twice. Entries with a null or empty video
						// url fill the list, and the first entry with a non-empty video url becomes
						// the top bar.
						List<E_FamilyBannerBean> mlist = JSON.parseArray(resultBean.getData(), E_FamilyBannerBean.class);
						// Clearing first makes a refresh replace the list rather than append to
						// it. E.g. entries A (no video), B (video), C (no video) give list A, C
						// and bar B.
						mList.clear();
						for (E_FamilyBannerBean  familyBeans: mlist) {
							if (familyBeans.getActivitVedioUrl()==null||"".equals(familyBeans.getActivitVedioUrl())){
								mList.add(familyBeans);
							}
						}

						discoveryAdapter.setData(mList);
						// 解析推荐列表
						List<E_FamilyBarBean> barBeanList = JSON.parseArray(resultBean.getData(), E_FamilyBarBean.class);
						// This local shadows the field; the field changes only inside setTopBar.
						E_FamilyBarBean familyBarBean = null;
						for(E_FamilyBarBean barBean: barBeanList){
							if (barBean.getActivitVedioUrl()!=null&&!"".equals(barBean.getActivitVedioUrl())){
								familyBarBean = barBean;
								break;
							}
						}
						// A null argument, meaning no entry had a video URL, hides the bar.
						setTopBar(familyBarBean);
					}
				}
			}
		});
	}

	private void setTopBar(E_FamilyBarBean bar){
		if (null != bar) {
			familyBarBean = bar;

			mBarView.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.width = WindowsUtil.getWindowsWidth(getActivity());
			// Height is a fixed ratio of the screen width, e.g. 1080 px wide gives (int)(1080 ×
			// 0.6533…) = 705 px.
			layoutParams.height = (int) (WindowsUtil.getWindowsWidth(getActivity()) * 0.6533333333333333);
			mBarView.setLayoutParams(layoutParams);
			setVideo(bar);

		} else {
			mBarView.setVisibility(View.GONE);
		}
	}

	private void setVideo(E_FamilyBarBean eFamilyBarBean){
		mTvBarName.setText(eFamilyBarBean.getActivityName());
		mVideoView.setUp(eFamilyBarBean.getActivitVedioUrl(),  "" , 0);
		// The thumbnail is center-cropped, then filled from the entry's icon URL by the app's
		// shared image loader.
		mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		SampleApplicationLike.getInstance()
				.getImageLoader()
				.displayImage(eFamilyBarBean.getActivityIconUrl(), mVideoView.thumbImageView, Options.getListOptions());

		// Passes the entry's video size on to the player view.
		mVideoView.setVideoSize(eFamilyBarBean.getVideoSize());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_iv) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			// Opens search with type "story".
			intent.putExtra("type","story");
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mVideoView is set only once onCreateView has run, so the check covers a destroy that
		// happens before any view exists.
		if (mVideoView != null) {
			mVideoView.releaseResources();
		}
	}

	/**
	 * The interface callbacks from here on are implemented with empty bodies and do nothing.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onLoadingRefresh() {

	}

	@Override
	public void onMyClick(View view, Tab_labelHandler tab_labelHandler) {

	}
}
