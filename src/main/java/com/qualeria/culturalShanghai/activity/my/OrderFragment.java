/*
 * Lists the signed-in user's orders in three tabs: activity bookings, venue room bookings, and
 * community orders from the third tab. The selected tab id (mClickId) and the paging cursor
 * (mPage) are shared state, and every load path reads both. The activity and room tabs load either
 * through a background thread calling IHttp.sendPost or through the history endpoint, convert the
 * rows to IOrderInfo arrays and post them to mHandler on the main looper. The community tab goes
 * through IHttpUtils task 1016, answered in onHttpResponse or onHttpError. An Alipay result from
 * the adapter triggers order-status confirmation (task 1022), which is polled until it settles.
 */
package com.qualeria.culturalShanghai.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.PayResult;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.IGlobal;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.IHttp;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.activity.order.OrderDetailActivity;
import com.qualeria.culturalShanghai.adapter.OrderAdapter;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.callback.OnAliPayCompleteCallback;
import com.qualeria.culturalShanghai.collection.PayStatus;
import com.qualeria.culturalShanghai.fragment.ILoadingFragment;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.https.IHttpResult;
import com.qualeria.culturalShanghai.object.IActivityOrderInfo;
import com.qualeria.culturalShanghai.object.ICrowdOrderInfo;
import com.qualeria.culturalShanghai.object.IOrderInfo;
import com.qualeria.culturalShanghai.object.IRoomOrderInfo;
import com.qualeria.culturalShanghai.object.MyActivityBookInfo;
import com.qualeria.culturalShanghai.object.MyActivityRoomInfo;
import com.qualeria.culturalShanghai.object.MyOrderInfo;
import com.qualeria.culturalShanghai.object.httprequest.IRequestDelOrder;
import com.qualeria.culturalShanghai.object.httprequest.IRequestGetPayInfo;
import com.qualeria.culturalShanghai.object.httprequest.IRequestMyOrderList;
import com.qualeria.culturalShanghai.object.httpresponse.ICheckOrderResponseInfo;
import com.qualeria.culturalShanghai.object.httpresponse.IMyOrderResponseInfo;
import com.qualeria.culturalShanghai.view.FastBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends ILoadingFragment implements View.OnClickListener {
	private View orderView;
	private PullToRefreshListView orderLv;
	private TextView orderTab1Tv;
	private TextView orderTab2Tv;
	private TextView orderTab3Tv;
	private View line1, line2,line3;
	private OrderAdapter orderAdapter;
	private Context context;
	/**
	 * Id of the selected tab view; it stays 0 until the first tab click, and onResume and the
	 * refresh listeners branch on it.
	 */
	private int mClickId;
	/**
	 * Has two meanings: for the activity and room tabs it is a row offset starting at 0 and
	 * stepping by 20, matching pageNum "20". For the community tab it is a 1-based page number
	 * stepping by 1.
	 */
	private int mPage = 1;
	private int mRows = 10;
	private TextView titleTv;
	private TextView rightTv;
	/**
	 * Set in onCreateView when the host is IActivityMyHistoryOrder. It switches to the history
	 * endpoints, the history title and the "no orders" text.
	 */
	private boolean isHistory = false;
	/**
	 * Counts pay-status re-queries. It is reset to 0 on each successful Alipay result, so each
	 * payment gets its own retry budget.
	 */
	private int mTryCount;
	/**
	 * Remembered so the delayed retry in onHttpResponse can re-query the same order without
	 * capturing the id.
	 */
	private String mOrderID;
	private List<MyOrderInfo> mOrderList = new ArrayList<MyOrderInfo>();

	/**
	 * Installed on the adapter in initData. A successful client-side result is still confirmed
	 * with the server through sendToGetOrderInfo. The failure toast is moved onto the UI thread
	 * with runOnUiThread.
	 */
	private OnAliPayCompleteCallback mAliPayCompleteCallback = new OnAliPayCompleteCallback() {
		@Override
		public void onComplete(String orderId, Map<String, String> result) {
			mOrderID = orderId;
			PayResult payResult = new PayResult(result);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				mTryCount = 0;
				sendToGetOrderInfo(orderId);
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(getActivity().getString(R.string.pay_msg_fail));
					}
				});
			}
		}
	};


	/**
	 * Task 1022; the ICheckOrderResponseInfo reply is interpreted in onHttpResponse, which may
	 * call this again for a retry.
	 */
	private void sendToGetOrderInfo(String orderId) {
		IRequestGetPayInfo getPayInfo = new IRequestGetPayInfo();
		getPayInfo.setOrderId(orderId);
		IHttpUtils.sendPostMsg(
				1022,
				HttpUrlList.URL_ORDER_CONFIRM,
				getPayInfo, ICheckOrderResponseInfo.class, true);
	}

	/**
	 * Bound to the main looper so results posted from the worker thread and the history callback
	 * can touch the list and the adapter. Each message first ends the pull-to-refresh animation.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			orderLv.onRefreshComplete();
			switch (msg.what) {
			case SUCCESS:
				stopLoading();
				IOrderInfo[] orderInfos = (IOrderInfo[]) msg.obj;
				// An offset of 0 means the first page of the activity or room tab, so old rows are
				// dropped. Later offsets (20, 40, ...) append instead.
				if (mPage == 0) {
					orderAdapter.clear();
				}
				if (orderInfos != null && orderInfos.length > 0) {
					orderAdapter.addAll(orderInfos);
				}
				// The empty check runs after merging, so an empty later page does not hide rows
				// that are already shown.
				if (orderAdapter.getCount() == 0) {
					if(!isHistory){
						showDefaultEmptyView();
					}else{
						showNoContentView("暂无相关订单");
					}

				}
				break;
			case FAIL:
				if(orderAdapter.getCount() == 0){
					if(!isHistory){
						showDefaultEmptyView();
					}else{
						showNoContentView("暂无相关订单");
					}

				}
				// The object is the server body or error text. It is "" when the worker got no
				// result at all.
				String failMsg = (String) msg.obj;
				stopLoading();
				showErrorText(failMsg);
				ToastUtil.showToast("数据请求失败:" + failMsg);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The what codes used with mHandler by the worker thread and the history callback.
	 */
	private static final int SUCCESS = 0;
	private static final int FAIL = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (IActivityMyHistoryOrder.class.isInstance(getActivity())) {
			isHistory = true;
		}
		// Inflated without a parent; the view is returned to the fragment framework, which
		// attaches it.
		orderView = inflater.inflate(R.layout.order_fragment_view, null);
		titleTv = (TextView) orderView.findViewById(R.id.title_bar_tv);
		rightTv = (TextView) orderView.findViewById(R.id.right_bar_tv);
		View backTv = orderView.findViewById(R.id.left_bar_tv);
		backTv.setVisibility(View.VISIBLE);
		backTv.setOnClickListener(this);

		orderTab1Tv = (TextView) orderView.findViewById(R.id.event_tags_tv);
		orderTab2Tv = (TextView) orderView.findViewById(R.id.venue_tags_tv);
		orderTab3Tv = (TextView) orderView.findViewById(R.id.zc_tags_tv);
		line1 = (View) orderView.findViewById(R.id.line1);
		line2 = (View) orderView.findViewById(R.id.line2);
		line3 = (View) orderView.findViewById(R.id.line3);


		orderLv = (PullToRefreshListView) orderView.findViewById(R.id.order_lv);
		// 设置拖动模式
		orderLv.setMode(PullToRefreshBase.Mode.BOTH);
		// The (false, true) proxy is the bottom loading layout, and (true, false) is the top one.
		orderLv.getLoadingLayoutProxy(false, true).setPullLabel(
				getResources().getString(R.string.pull_up_hint));
		orderLv.getLoadingLayoutProxy(true, false).setPullLabel(
				getResources().getString(R.string.pull_down_hint));
		// These branches reset or advance mPage without clearing the adapter. Clearing is left to
		// the result handlers (mPage == 0 in mHandler, mPage <= 1 for task 1016). For example,
		// pulling up on the room tab asks for offset 0, then 20, then 40, while the community tab
		// asks for page 1, then 2, then 3.
		orderLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				switch (mClickId) {
					case R.id.event_tags_tv:
						mPage = 0;
						requestCultureAndOrder();
						break;
					case R.id.venue_tags_tv:
						mPage = 0;
						requestCultureAndOrder();
						break;
					case R.id.zc_tags_tv:
						mPage = 1;
						requestCommunityOrders();
						break;
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				switch (mClickId) {
					case R.id.event_tags_tv:
						mPage += 20;
						requestCultureAndOrder();
						break;
					case R.id.venue_tags_tv:
						mPage += 20;
						requestCultureAndOrder();
						break;
					case R.id.zc_tags_tv:
						mPage++;
						requestCommunityOrders();
						break;
				}
			}
		});

		initLoadingHandler(orderView);
		return orderView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// initData has already selected a tab by the time the fragment resumes, so every resume
		// reloads the current tab. Orders changed on other screens then show up.
		if(mClickId!= 0){
			this.onReloadData();
		}

		// The host activity can ask for the community tab. The flag is cleared after the simulated
		// click so later resumes keep the user's tab.
		boolean isCrowdFund = ((IActivityMyOrder)getActivity()).isGoCrowdFunding();
		if(isCrowdFund){
			orderTab3Tv.performClick();
			((IActivityMyOrder)getActivity()).setGoCrowdFunding(false);
		}


	}

	@Override
	protected void onReloadData() {
		super.onReloadData();
		if (orderAdapter != null)orderAdapter.clear();
		switch (mClickId) {
			case R.id.event_tags_tv:
				mPage = 0;
				requestCultureAndOrder();
				break;
			case R.id.venue_tags_tv:
				mPage = 0;
				requestCultureAndOrder();
				break;
			case R.id.zc_tags_tv:
				mPage = 1;
				requestCommunityOrders();
				break;
		}
	}



	/**
	 * 请求社区订单列表
	 */
	private void requestCommunityOrders() {
		// Fixed at 10 rows per page. The current or history type follows isHistory.
		IRequestMyOrderList orderList = new IRequestMyOrderList();
		orderList.setPage(mPage);
		orderList.setRows(10);
		if (isHistory) {
			orderList.setIsHistory(IRequestMyOrderList.TYPE.IS_HISTORY.getType());
		} else {
			orderList.setIsHistory(IRequestMyOrderList.TYPE.IS_CURRENT.getType());
		}
		IHttpUtils.sendPostMsg(1016,
				HttpUrlList.URL_MY_ORDER_LIST,
				orderList, IMyOrderResponseInfo.class, true);
	}

	@Override
	protected void onHttpError(int taskID, int error, String msg) {
		super.onHttpError(taskID, error, msg);
		switch (taskID) {
		case 1016:
			orderLv.onRefreshComplete();
			if (mClickId == R.id.zc_tags_tv) {
				if (error == 600) {
					FastBlur.getScreen(getActivity());
					Intent i = new Intent(getActivity(), UserDialogActivity.class);
					i.putExtra("DialogType", 32);
					startActivity(i);
				}
				if (mPage == 1) {
					showNoContentView();
				}
				orderLv.onRefreshComplete();
				// Undoes the pull-up increment so the next pull-up requests the failed page again.
				// For example, a failed page 3 sets mPage back to 2, and a failed page 1 becomes
				// 0, which the clamp below keeps non-negative.
				mPage--;
				if (mPage < 0) {
					mPage = 0;
				}
			}
			break;
		// Task 1026 carries refund results. The progress dialog is dismissed, the server message
		// or the default refund-failure text is shown, and the list reloads.
		case 1026:
			((IBaseActivity) getActivity()).recycleDialog();
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.showToast(getString(R.string.refund_fail));
			} else {
				ToastUtil.showToast(msg);
			}
			this.onReloadData();
			break;
		}

	}



	private void addmenu() {
		@SuppressWarnings("unused")
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
			}
		};

		// The list reports positions counting the pull-to-refresh header row, hence position - 1
		// for the adapter. Community-tab rows do not open the detail screen.
		orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				if (mClickId != R.id.zc_tags_tv) {
					IOrderInfo info = (IOrderInfo) orderAdapter.getItem(position - 1);
					Intent i = new Intent(getActivity(), OrderDetailActivity.class);
					i.putExtra("isHistory", isHistory);
					i.putExtra("data", info);
					startActivity(i);
				}
			}
		});

		// A transparent selector and no divider, so the row layouts handle their own separation.
		orderLv.getRefreshableView().setSelector(R.color.transparent);
		orderLv.getRefreshableView().setDivider(null);
	}

	/**
	 * Uses the adapter index directly, unlike the click handler. It sends type + 1, so type 0 goes
	 * out as 1, and uses task 1017.
	 */
	private void requestDelOrCancelOrder(int type, int pos) {
		IOrderInfo order = orderAdapter.getItem(pos);
		IHttpUtils.sendPostMsg(
				1017,
				HttpUrlList.URL_MY_ORDER_CANCEL_ORDER,
				new IRequestDelOrder(order.getId(), type + 1),
				IHttpContent.class);
	}

	/**
	 * The current activity and room lists are fetched synchronously on a new thread. Results go
	 * back through mHandler, never straight to the views.
	 */
	private void requestCultureAndOrder() {
		if (isHistory) {
			getOrderInfoHistory();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> subRequestParams = new HashMap<String, String>();
					subRequestParams.put("userId", MyApplication.loginUserInfor.getUserId());
					subRequestParams.put("pageIndex",mPage + "");
					subRequestParams.put("pageNum","20");
					// isRoom "0" asks for activity bookings and "1" for venue rooms.
					switch (mClickId) {
						case R.id.event_tags_tv:
							subRequestParams.put("isRoom","0");
							break;
						case R.id.venue_tags_tv:
							subRequestParams.put("isRoom","1");
							break;
					}
					IHttpResult subResult = IHttp.sendPost("http://culture.example" + HttpUrlList.URL_USER_CHECK_ORDER, subRequestParams, null);
					// There are three failure levels: no result, an HTTP code other than 200, and
					// a JSON status other than 1. Each becomes a FAIL message.
					if (subResult == null) {
						mHandler.obtainMessage(FAIL, "").sendToTarget();
					} else {
						if(subResult.getCode() != 200){
							mHandler.obtainMessage(FAIL, subResult.getResult()).sendToTarget();
						}else{
							int jsonStatus = JsonUtil.getJsonStatus(subResult.getResult());
							if(1 != jsonStatus){
								mHandler.obtainMessage(FAIL, subResult.getResult()).sendToTarget();
							}else{
								// Stays null when the parsed list is empty. mHandler then adds
								// nothing and shows the empty view if the adapter holds no rows.
								IOrderInfo[] temp = null;
								switch (mClickId) {
									case R.id.event_tags_tv:
										List<MyActivityBookInfo> bookInfoList = JsonUtil.getMyNewEventList(subResult.getResult());
										//解析
										temp = handleBookInfos(bookInfoList);
										break;
									case R.id.venue_tags_tv:
										List<MyActivityRoomInfo> rommInfoList = JsonUtil.getMyNewRoomList(subResult.getResult());
										//解析
										temp = handleRoomInfos(rommInfoList);
										break;
								}
								mHandler.obtainMessage(SUCCESS, temp).sendToTarget();
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Maps room bookings into the common IRoomOrderInfo shape. The team name becomes the
	 * description, and the raw record is kept with setData for the detail screen. A null or empty
	 * list gives null, not an empty array.
	 */
	private IOrderInfo[] handleRoomInfos(List<MyActivityRoomInfo> rommInfoList) {
		IOrderInfo[] temp = null;
		if (rommInfoList != null && rommInfoList.size() > 0) {
			temp = new IOrderInfo[rommInfoList.size()];
			for (int i = 0; i < rommInfoList.size(); i++) {
				IRoomOrderInfo bookInfo = new IRoomOrderInfo();
				MyActivityRoomInfo aRoomInfo = rommInfoList.get(i);
				bookInfo.setId(aRoomInfo.getRoomOrderId());
				bookInfo.setCode(aRoomInfo.getValidCode());
				bookInfo.setCreateTime(aRoomInfo.getOrderTime());
				bookInfo.setStartTime(aRoomInfo.getRoomTime());
				bookInfo.setAddress(aRoomInfo.getVenueAddress());
				bookInfo.setName(aRoomInfo.getVenueName());
				bookInfo.setDesc(aRoomInfo.getTuserTeamName());
				bookInfo.setQrcodeUrl(aRoomInfo.getRoomQrcodeUrl());
				bookInfo.setData(aRoomInfo);
				temp[i] = bookInfo;
			}
		}
		return temp;
	}

	/**
	 * Maps activity bookings into IActivityOrderInfo, turning the order price into a Float. It has
	 * the same null-for-empty rule as handleRoomInfos.
	 */
	private IOrderInfo[] handleBookInfos(List<MyActivityBookInfo> bookInfoList) {
		IOrderInfo[] temp = null;
		if (bookInfoList != null && bookInfoList.size() > 0) {
			temp = new IOrderInfo[bookInfoList.size()];
			for (int i = 0; i < bookInfoList.size(); i++) {
				IActivityOrderInfo bookInfo = new IActivityOrderInfo();
				MyActivityBookInfo aBookInfo = bookInfoList.get(i);
				bookInfo.setId(aBookInfo.getActivityOrderId());
				bookInfo.setPrice(Float.valueOf(aBookInfo.getOrderPrice().floatValue()));
				bookInfo.setCreateTime(aBookInfo.getOrderTime());
				bookInfo.setStartTime(aBookInfo.getActivityEventDateTime());
				bookInfo.setName(aBookInfo.getActivityName());
				bookInfo.setAddress(aBookInfo.getActivityAddress());
				bookInfo.setQrcodeUrl(aBookInfo.getActivityQrcodeUrl());
				bookInfo.setCode(aBookInfo.getOrderValidateCode());
				bookInfo.setActivitySite(aBookInfo.getActivitySite());
				bookInfo.setData(aBookInfo);
				temp[i] = bookInfo;
			}
		}
		return temp;
	}

	@Override
	protected void onHttpResponse(int taskID, String info,
			IHttpContent httpContent) {
		super.onHttpResponse(taskID, info, httpContent);
		// Replies with no content are ignored here. The refresh animation is only ended for
		// replies that carry content.
		if (httpContent != null) {
			orderLv.onRefreshComplete();
			switch (taskID) {
			case 1016:
				if (mClickId == R.id.zc_tags_tv) {
					// The loading overlay belongs only to the first page of the community tab.
					if (mPage == 1 || mPage == 0) {
						stopLoading();
					}
					orderLv.onRefreshComplete();
					IMyOrderResponseInfo responseInfo = (IMyOrderResponseInfo) httpContent;
					// The reply may carry a static-resource server root, which is stored globally
					// for later image URLs.
					if (!TextUtils.isEmpty(responseInfo.getStaticServerUrl())) {
						IGlobal.setServerStaticUrlHeader(responseInfo.getStaticServerUrl());
					}
					ICrowdOrderInfo[] content = (ICrowdOrderInfo[]) httpContent.getData();
					// Pages 0 and 1 both replace the list, because a failed first page can leave
					// mPage at 0.
					if (mPage <= 1) {
						orderAdapter.clear();
					}
					if (content != null && content.length > 0) {
						orderAdapter.addAll(content);
					}
					if (orderAdapter.getCount() == 0) {
						if(!isHistory){
							showDefaultEmptyView();
						}else{
							showNoContentView("暂无相关订单");
						}

					}
				}
				break;
			case 1022:
				ICheckOrderResponseInfo response = (ICheckOrderResponseInfo)httpContent;
				// SUCCESS reloads the tab, and FAIL or CLOSE shows the failure toast. Any other
				// status is still pending and is re-queried after 2 s.
				int status = response.getData().intValue();
				if(status == PayStatus.SUCCESS.getStatus()){
					ToastUtil.showToast(getString(R.string.pay_msg_sucess));
					this.onReloadData();
				}else if(status == PayStatus.FAIL.getStatus()
						|| status == PayStatus.CLOSE.getStatus()){
					ToastUtil.showToast(getString(R.string.pay_msg_fail));
				}else{
					// 支付状态未定时，稍后重新查询，最多3次
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Trace, starting from 0 after the payment: the first pending reply
							// makes the count 1 and re-queries, the second makes it 2 and
							// re-queries, and the third makes it 3 and gives up. That is at most
							// three confirmations per payment.
							mTryCount++;
							if(mTryCount >= 3){
								ToastUtil.showToast(getString(R.string.pay_msg_fail));
							}else{
								sendToGetOrderInfo(mOrderID);
							}
						}
					}, 2000);
				}
				break;
			// The refund succeeded: the dialog is dismissed and the list reloads to show the new
			// order state.
			case 1026:
				((IBaseActivity) getActivity()).recycleDialog();
				ToastUtil.showToast(getString(R.string.refund_sucess));
				this.onReloadData();
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the views that initData uses already exist.
		context = getActivity();
		initData();
		setListener();
	}

	private void initData() {
		titleTv.setText(getResources().getText(R.string.main_tab3_text));
		// The current-orders screen makes the right bar a link to history. The history screen
		// instead adds the history suffix to its title.
		if (!isHistory) {
			rightTv.setText(getResources().getText(
					R.string.my_order_activity_history));
			rightTv.setOnClickListener(this);
		} else {
			titleTv.setText(getString(R.string.main_tab3_text)
					+ getString(R.string.my_order_activity_history));
		}
		orderTab1Tv.setTextColor(getResources().getColor(R.color.green));
		line1.setVisibility(View.VISIBLE);
		line1.setBackgroundColor(getResources().getColor(R.color.green));
		orderTab1Tv.setOnClickListener(this);
		orderTab2Tv.setOnClickListener(this);
		orderTab3Tv.setOnClickListener(this);
		// performClick runs onClick at once, before the adapter exists, so onReloadData skips
		// clearing. The worker's results reach mHandler on the main looper only after this method
		// returns, by which time the adapter is set below.
		orderTab1Tv.performClick();

		orderAdapter = new OrderAdapter(context);
		orderAdapter.setCallback(mAliPayCompleteCallback);
		orderLv.setAdapter(orderAdapter);
		addmenu();
	}

	private void setListener() {
	}

	@Override
	public void onClick(final View v) {
		// The history link leaves the tab highlight alone because it only opens another screen.
		if (v.getId() != R.id.right_bar_tv) clearSelection();
		switch (v.getId()) {

		case R.id.event_tags_tv:
			orderTab1Tv.setTextColor(getResources().getColor(R.color.green));
			line1.setVisibility(View.VISIBLE);
			line1.setBackgroundColor(getResources().getColor(R.color.green));
			break;
		case R.id.venue_tags_tv:
			orderTab2Tv.setTextColor(getResources().getColor(R.color.green));
			line2.setVisibility(View.VISIBLE);
			line2.setBackgroundColor(getResources().getColor(R.color.green));
			break;
		case R.id.zc_tags_tv:
			orderTab3Tv.setTextColor(getResources().getColor(R.color.green));
			line3.setVisibility(View.VISIBLE);
			line3.setBackgroundColor(getResources().getColor(R.color.green));
			break;
		case R.id.left_bar_tv:
			getActivity().finish();
			return;
		case R.id.right_bar_tv:
			Intent i = new Intent(getActivity(), IActivityMyHistoryOrder.class);
			startActivity(i);
			return;

		}
		// Only the three tab views get here; back and history return early.
		this.mClickId = v.getId();

		this.onReloadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending pay-status retry must not run on a fragment that is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Resets all three tabs to unselected; onClick then highlights the chosen one.
	 */
	private void clearSelection() {
		orderTab1Tv.setTextColor(getResources().getColor(
				R.color.main_conditon_text));
		orderTab2Tv.setTextColor(getResources().getColor(
				R.color.main_conditon_text));
		orderTab3Tv.setTextColor(getResources().getColor(
				R.color.main_conditon_text));
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
	}

	/**
	 * 获取历史订单
	 */
	private void getOrderInfoHistory() {
		// One history endpoint returns both activity and room lists. Both are parsed, and the
		// selected tab picks which to show. pageIndex uses the same 0, 20, 40 offset scheme, and
		// status 1 means success.
		Map<String,String> param = new HashMap<String,String>();
		String userId = MyApplication.loginUserInfor.getUserId();
		String pageIndex = "" + mPage;
		String pageNum = "20";
		param.put("userId", userId);
		param.put("pageIndex", pageIndex);
		param.put("pageNum", pageNum);
		MyHttpRequest.onHttpPostParams("http://culture.example/appUserOrder/appUserHistoryOrder.do",param,new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String result) {
				if(1 == statusCode) {
					List<MyActivityBookInfo> bookInfoList = JsonUtil.getMyNewEventList(result);
					List<MyActivityRoomInfo> rommInfoList = JsonUtil.getMyNewRoomList(result);

					IOrderInfo[] temp = null;
					switch (mClickId) {
						case R.id.event_tags_tv:
							temp = handleBookInfos(bookInfoList);
							break;
						case R.id.venue_tags_tv:
							temp = handleRoomInfos(rommInfoList);
							break;

					}
					mHandler.obtainMessage(SUCCESS, temp).sendToTarget();
				}else {
					mHandler.obtainMessage(FAIL, result).sendToTarget();
				}
			}
		});


	}

	/**
	 * Follows the same page rules as the listener installed in onCreateView: the activity and room
	 * tabs step by 20 from offset 0, and the community tab steps by 1 from page 1.
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
			switch (mClickId) {
				case R.id.event_tags_tv:
					mPage = 0;
					requestCultureAndOrder();
					break;
				case R.id.venue_tags_tv:
					mPage = 0;
					requestCultureAndOrder();
					break;
				case R.id.zc_tags_tv:
					mPage = 1;
					requestCommunityOrders();
					break;
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
			switch (mClickId) {
				case R.id.event_tags_tv:
					mPage += 20;
					requestCultureAndOrder();
					break;
				case R.id.venue_tags_tv:
					mPage += 20;
					requestCultureAndOrder();
					break;
				case R.id.zc_tags_tv:
					mPage++;
					requestCommunityOrders();
					break;
			}
		}

	}

}
