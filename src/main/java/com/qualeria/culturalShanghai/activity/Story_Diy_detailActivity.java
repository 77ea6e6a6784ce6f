/*
 * Shows the detail screen for a story activity. On create it binds the views, starts a timer that
 * records the portrait height of the video area, and posts the intent's activity id to fetch the
 * story. If the response parses with status 0, initData fills the labels, loads the main video
 * into a WebView, builds a horizontal list of segment videos and loads the first page of comments.
 * A segment tap, the zoom icon, or back while in landscape switches between portrait and a
 * landscape full-video layout, and all three paths share isLandOrPro, isCanScoll and proHeight.
 * Comments are paged ten at a time through a footer view, and result code 101 from the comment
 * writer reloads them from offset 0.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.Util.ViewUtil;
import com.qualeria.culturalShanghai.adapter.CommetnListAdapter;
import com.qualeria.culturalShanghai.adapter.Story_HorizonListAdapter;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.CommentInfor;
import com.qualeria.culturalShanghai.object.CultureEntity;
import com.qualeria.culturalShanghai.object.StoryVideoBean;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.view.HorizontalListView;
import com.qualeria.culturalShanghai.view.ScrollViewListView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Story_Diy_detailActivity extends Activity implements OnClickListener{
	
	private LoadingHandler mLoadingHandler;
	private String storyId;
	private CultureEntity cultureEntity;
	private WebView videoWv;
	private ImageView zoomIv;
	private ITextView mNameView;
	private ITextView mMemberCountView;
	private ITextView mTimeView;
	private ITextView mAreaTv;
	private ITextView mLoacationTv;
	private HorizontalListView videoLv;
	private LinearLayout bottomLayout;
	private LinearLayout detailLayout;
	private FrameLayout videoLayout;
	/**
	 * Portrait height of the video area, captured by initHeight and restored when leaving
	 * landscape; it stays 0 until the timer first sees a non-zero height.
	 */
	private int proHeight;
	private Timer timer;
	private RelativeLayout introLayout;
	private TextView activity_comment_tv;
	private TextView introTv;
	private ITextView titleTv;
	private ScrollView Scroll_view;
	
	private List<StoryVideoBean> storyVideoBeanList;
	private Story_HorizonListAdapter horizonListAdapter;
	
	//评论listView
	private ScrollViewListView mCommentListView;
	private TextView comment_num;
	private List<CommentInfor> commentList;
	private CommetnListAdapter mCommetnListAdapter;
	private View footView;
	/**
	 * True while the footer is detached, so it is re-added at most once after a full page.
	 */
	private boolean isRemoveFooter;
	private int pageNum = 10;	// 每页评论数量
	/**
	 * Offset of the last requested comment page: 0, then 10, 20 and so on as the footer is tapped,
	 * and back to 0 after a comment is written.
	 */
	private int page = 0;
	
	private PopupWindow introPopu;
	
	/**
	 * True while the landscape full-video layout is shown; each toggle path flips it.
	 */
	private boolean isLandOrPro = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_diy_details);
		initView();
		getRequestData();
	}
	private void initView() {
		initHeader();
		//加载页面
		RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		mLoadingHandler =new LoadingHandler(loadingLayout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		
		titleTv = (ITextView) findViewById(R.id.text_title_name);
		mNameView = (ITextView) findViewById(R.id.text_name);
		mTimeView = (ITextView) findViewById(R.id.text_time);
		mMemberCountView = (ITextView) findViewById(R.id.text_mem_count);
		mAreaTv = (ITextView) findViewById(R.id.text_area);
		zoomIv = (ImageView) findViewById(R.id.zoom_iv);
		introLayout = (RelativeLayout) findViewById(R.id.introduce_layout);
		videoLayout = (FrameLayout) findViewById(R.id.video_layout);
		introLayout.setOnClickListener(this);
		zoomIv.setOnClickListener(this);
		mLoacationTv = (ITextView) findViewById(R.id.text_location);
		videoWv = (WebView) findViewById(R.id.video_wv);
		activity_comment_tv = (TextView) findViewById(R.id.activity_comment_tv);
		activity_comment_tv.setOnClickListener(this);
		videoWv.getSettings().setJavaScriptEnabled(true);
		videoWv.setWebChromeClient(new WebChromeClient());
		videoLv = (HorizontalListView) findViewById(R.id.good_video_list);
		
		Scroll_view = (ScrollView) findViewById(R.id.scroview);
		comment_num = (TextView) findViewById(R.id.comment_num);
		mCommentListView = (ScrollViewListView) findViewById(R.id.comment_listview);
		
		// 横向滑动时交给视频列表处理，纵向滑动时交给外层滚动视图处理
		videoLv.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Raw screen coordinates are used, so the offsets stay valid while the list itself
				// scrolls under the finger.
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				switch(event.getAction()){  
				case MotionEvent.ACTION_DOWN:  
					lastX = x;
					lastY = y;  
					break;  
				case MotionEvent.ACTION_MOVE:  

					int offsetY = y - lastY;  
					int offsetX = x - lastX; 
					// Example: a move of 30 px right and 10 px down counts as horizontal, so the
					// list's parent is told not to intercept; a move of 5 right and 20 down gives
					// the gesture back to the scroll view.
					if(Math.abs(offsetX)>Math.abs(offsetY)){
						videoLv.getParent().requestDisallowInterceptTouchEvent(true);
						Scroll_view.getParent().requestDisallowInterceptTouchEvent(false);
					}else{
						videoLv.getParent().requestDisallowInterceptTouchEvent(false);
						Scroll_view.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;  
				}  

				// Returning false leaves the event for the list to handle as usual.
				return false;
			}
		});
		
		Scroll_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes the touch, so while isCanScoll is true (landscape) the
				// scroll view does not react to drags.
				return isCanScoll;
			}
		});
		// Starts polling for the video area's height before any data arrives, so proHeight is
		// usually ready before the first toggle.
		initHeight();
	}
	private void initHeader() {
		View backBtn = findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
	}

	@SuppressWarnings("static-access")
	private void getRequestData() {
		// The loading view stays up until the request callback runs.
		mLoadingHandler.startLoading();
		
		//获取活动UUID
		storyId = getIntent().getStringExtra("activityId");
		Map<String, String> mParams=new HashMap<String, String>();
		mParams.put("activityId", storyId);
		MyHttpRequest.onHttpPostParams("http://culture.example/frontIndex/frontStoryByActivityIdForApp.do", mParams, new HttpRequestCallback() {
			
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				mLoadingHandler.stopLoading();
				// Only status code 1 counts as a successful request here; anything else shows the
				// empty state.
				if (statusCode!=1) {
					ToastUtil.showToast("服务器异常");
					mLoadingHandler.isNotContent();
					return;
				}
				cultureEntity=JsonUtil.getCultureEntityDetailString(resultStr);
				// JsonUtil.status and JsonUtil.JsonMSG are static fields set as a side effect of
				// the parse just above, so they must be read right after it.
				if (JsonUtil.status==0) {
					initData();
				}else {
					ToastUtil.showToast(JsonUtil.JsonMSG);
				}
			}
		});
	}
	private void initData() {
		// The intro row, which opens the memo popup, is shown only for a non-null, non-empty memo.
		if (null != cultureEntity.getActivityMemo()&&!cultureEntity.getActivityMemo().equals("")) {
			introLayout.setVisibility(View.VISIBLE);
		}else {
			introLayout.setVisibility(View.GONE);
		}
		titleTv.setText(cultureEntity.getActivityName());
		
		mNameView.setText("团队名称："+cultureEntity.getTeamName());
		mAreaTv.setText("所在社区："+cultureEntity.getTeamCommunity());
		if (cultureEntity.getTeamActivityAddress() != null && cultureEntity.getTeamActivityAddress().length() >0) {
			mLoacationTv.setText("活动地点："+cultureEntity.getTeamActivityAddress());
		}else {
			mLoacationTv.setVisibility(View.GONE);
		}
		if (cultureEntity.getActivityTimeDes() != null && cultureEntity.getActivityTimeDes().length() > 0) {
			mTimeView.setVisibility(View.VISIBLE);
			mTimeView.setText("活动时间："+cultureEntity.getActivityTimeDes());
		}else {
			mTimeView.setVisibility(View.GONE);
		}
		mMemberCountView.setText("团队人数："+cultureEntity.getTeamNumber());
		videoWv.setVisibility(View.VISIBLE);
		videoWv.loadUrl(cultureEntity.getActivitVedioUrl());
		
		// 分段视频格式：名称~图片地址~视频地址，多个以逗号分隔
		String[] video =	cultureEntity.getSubsectionVideoUrl().split(",");
		storyVideoBeanList = new ArrayList<StoryVideoBean>();
		for (int i = 0; i < video.length; i++) {
			String[] arr = video[i].split("~");
			if (arr.length < 3) {
				continue;
			}
			StoryVideoBean videoBean = new StoryVideoBean();
			videoBean.setVideoName(arr[0]);
			videoBean.setVideoImagUrl(arr[1]);
			videoBean.setVideoUrl(arr[2]);
			storyVideoBeanList.add(videoBean);
		}
		
		horizonListAdapter = new Story_HorizonListAdapter(this, storyVideoBeanList);
		videoLv.setAdapter(horizonListAdapter);
		videoLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The WebView is blanked first and then loaded with the segment URL. The same tap
				// also toggles the layout, so a second tap made in landscape returns to portrait.
				videoWv.loadUrl("");
				videoWv.loadUrl(storyVideoBeanList.get(position).getVideoUrl());
				//竖屏
				
				if (!isLandOrPro) {
					bottomLayout.setVisibility(View.GONE);
					detailLayout.setVisibility(View.GONE);
					LayoutParams layoutParams = (LayoutParams) videoLayout.getLayoutParams();
					// Landscape height is the window width reported by MyApplication minus 100;
					// for example, 1080 gives 980.
					layoutParams.height =  MyApplication.getWindowWidth() - 100;
					videoLayout.setLayoutParams(layoutParams);
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					isLandOrPro = true;
					isCanScoll = true;
				}else {
					//横屏
					bottomLayout.setVisibility(View.VISIBLE);
					detailLayout.setVisibility(View.VISIBLE);
					LayoutParams layoutParams = (LayoutParams) videoLayout.getLayoutParams();
					// Restores the recorded portrait height, which is still 0 if the timer has not
					// captured it yet.
					layoutParams.height = proHeight;
					videoLayout.setLayoutParams(layoutParams);
					setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					isLandOrPro = false;
					isCanScoll = false;
				}
			}
		});
		
		// Comment paging starts only after the story has parsed, beginning at offset 0.
		initCommentData();
		getCommentData(0);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/*
	 * 处理评论 --------------------------Start------------------------
	 */
	private void initCommentData() {
		mCommentListView.setFocusable(false);
		commentList = new ArrayList<CommentInfor>();
		mCommetnListAdapter = new CommetnListAdapter(this, commentList,true);
		footView = View.inflate(this, R.layout.list_foot, null);
		mCommentListView.addFooterView(footView);
		mCommentListView.setAdapter(mCommetnListAdapter);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offset moves forward by one page size per footer tap.
				page = page + pageNum;
				getCommentData(page);
			}
		});
	}
	/**
	 * The final parameter shadows the field, so the callback applies each response with the offset
	 * it was requested for.
	 */
	private void getCommentData(final int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("moldId", storyId);
		// Type "13" is the same type passed to WriteCommentActivity.
		params.put("type", "13");
		params.put("pageIndex", String.valueOf(page));
		params.put("pageNum", ""+pageNum);
		MyHttpRequest.onHttpPostParams("http://culture.example/appActivity/activityAppComment.do", params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (1 == statusCode){
					List<CommentInfor> myCommentList = JsonUtil.getCommentInforFromString(resultStr);
					setCommentData(myCommentList, page);
				}else{
					ToastUtil.showToast(resultStr);
				}
			}
		});
	}
	/**
	 * Offset 0 replaces the list and any other offset appends to it. A short page removes the
	 * footer, and a full page re-adds it if it was removed. An empty response removes the footer
	 * and leaves the current list unchanged.
	 */
	public void setCommentData(List<CommentInfor> mList, int page) {
		if (mList.size() > 0) {
			// JsonUtil.totalNum is static state filled by the comment parse that ran just before
			// this call.
			String text = "共 " + JsonUtil.totalNum + " 条 评 论";
			comment_num.setText(MyApplication.getTextColor(text));
			if (page == 0) {
				commentList.clear();
			}
			commentList.addAll(mList);
			mCommetnListAdapter.setList(commentList);
			// Example: 7 comments with pageNum 10 means there is no next page, so the footer goes.
			if (mList.size() < pageNum) {// 如果每页大于0条且小于10条，则移去加载更多
				mCommentListView.removeFooterView(footView);
				isRemoveFooter = true; //封闭去除动作，避免重复去除
			}else if(isRemoveFooter){//如果设为true，则当前有数据的，重新加上
				isRemoveFooter = false;
				mCommentListView.addFooterView(footView);
			}
		}else{ // 如果为0
			isRemoveFooter = true;
			mCommentListView.removeFooterView(footView);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code, not the request code; 101 reloads comments from offset
		// 0.
		switch (resultCode) {
		case 101:
			page = 0;
			getCommentData(0);
			break;
		default:
			break;
		}
	}
	
	/*
	 * 处理评论 --------------------------End------------------------
	 */
	
	@Override
	public void onBackPressed() {
		// Blanks the video WebView before the activity finishes.
		videoWv.loadUrl("");
		super.onBackPressed();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation checks only log, and the keyboard branches do nothing.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏
			   Log.v("ContentValues", "ORIENTATION_LANDSCAPE"); 		    
			}  
			  
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {  //竖屏
			   Log.v("ContentValues", "ORIENTATION_PORTRAIT"); 
			}  
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) { //显示了键盘

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) { //隐藏键盘
         
     }
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// In landscape, back restores the portrait layout instead of leaving the screen.
			if (isLandOrPro) {
				bottomLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.VISIBLE);
				LayoutParams layoutParams = (LayoutParams) videoLayout.getLayoutParams();
				layoutParams.height = proHeight;
				videoLayout.setLayoutParams(layoutParams);
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isLandOrPro = false;
				isCanScoll = false;
			}else {
				onBackPressed();
			}
			
			break;
		// The zoom icon runs the same portrait/landscape toggle as a segment tap, without changing
		// the video.
		case R.id.zoom_iv:
			//竖屏
			if (!isLandOrPro) {
				bottomLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
				LayoutParams layoutParams = (LayoutParams) videoLayout.getLayoutParams();
				layoutParams.height =  MyApplication.getWindowWidth() - 100;
				videoLayout.setLayoutParams(layoutParams);
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isLandOrPro = true;
				isCanScoll = true;
			}else {
				//横屏
				bottomLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.VISIBLE);
				LayoutParams layoutParams = (LayoutParams) videoLayout.getLayoutParams();
				layoutParams.height = proHeight;
				videoLayout.setLayoutParams(layoutParams);
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isLandOrPro = false;
				isCanScoll = false;
				
			}
			
			break;
		case R.id.introduce_layout:
			View mView = View.inflate(this, R.layout.intro_popu_layout, null);
			TextView introNameTv = (TextView) mView.findViewById(R.id.story_name_tv);
			ImageView arrowTv = (ImageView) mView.findViewById(R.id.story_intro_iv);
			arrowTv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					introPopu.dismiss();
				}
			});
			
			WebView introContentWv = (WebView) mView.findViewById(R.id.story_content_tv);
			// The memo is rendered as HTML through ViewUtil, with text zoom reduced to 90%.
			ViewUtil.setWebViewSettings(introContentWv, this);
			introContentWv.getSettings().setTextZoom(90);
			introNameTv.setText(cultureEntity.getActivityName());
			introContentWv.loadDataWithBaseURL(null, ViewUtil.initContent(cultureEntity.getActivityMemo(), this),"text/html",  "utf-8", null);
			// The popup fills the window below the video's visible bottom: with a window height of
			// 1920, a web view of 600 and a scroll of 200, ii is 400 and the popup is 1520 tall,
			// dropped down from videoWv.
			int	ii = videoWv.getHeight() -	Scroll_view.getScrollY();
			final int height = MyApplication.getWindowHeight() - ii;
			introPopu = new PopupWindow(mView, MyApplication.getWindowWidth(), height);
			introPopu.setAnimationStyle(R.style.popwin_anim_enter_style);
			introPopu.showAsDropDown(videoWv,0,0);
			break;
		case R.id.activity_comment_tv:
			// A disable value of 2 blocks commenting before the login check runs; MyloginUserInfor
			// is read even when no user is logged in.
			if(MyApplication.MyloginUserInfor.getUserIsDisable() == 2) {
				ToastUtil.showToast("你的账号已经冻结");
				return;
			}
			if (MyApplication.UserIsLogin) {//判断用户是否登录
				Intent intent = new Intent(this,WriteCommentActivity.class);
				intent.putExtra("Id", storyId);
				intent.putExtra("type", "13");
				// Request code 101 matches the result code that onActivityResult reacts to.
				startActivityForResult(intent,101);
			}else {
				FastBlur.getScreen(this);
				// Users who are not logged in get UserDialogActivity with dialog type 32 instead
				// of the comment writer.
				Intent userintent = new Intent(this,UserDialogActivity.class);
				userintent.putExtra("DialogType",32);
				startActivity(userintent);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Last raw touch position from ACTION_DOWN, used by the list's touch listener.
	 */
	private int lastX, lastY;
	/**
	 * Shared with the scroll view's touch listener; it is set true on entering landscape and false
	 * on returning to portrait.
	 */
	private boolean isCanScoll = false;
	// 定时检测视频区域高度，取到后记录竖屏高度并停止计时
	private void initHeight() {
		// Created on the main thread during onCreate, so handleMessage runs on the UI thread and
		// can read the layout's height.
		Handler myHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (videoLayout.getHeight() != 0) {
						// Polling stops at the first non-zero height, which becomes the portrait
						// height.
						timer.cancel();
						proHeight = videoLayout.getHeight();
					}
				}
			}
			
		};
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The TimerTask runs on the timer's own thread, so it only posts a message to the
				// UI handler.
				Message message = new Message();
				    message.what  = 1;
				myHandler.sendMessage(message);
			}
		};
		// First check after 10 ms, then one check every 1000 ms until the height is found.
		timer.schedule(timerTask, 10, 1000);
	}
}
