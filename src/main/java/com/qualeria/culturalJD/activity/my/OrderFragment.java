/*
 * Shows the logged-in user's orders in a pull-to-refresh list split over three tabs: activity
 * bookings, venue room bookings and crowd orders. The first two tabs load through form posts to a
 * current or a history endpoint. Their callbacks convert the parsed lists into IOrderInfo arrays
 * for the shared CrowdOrderAdapter. The crowd tab sends numbered task 1016 through IHttpUtils, and
 * the reply arrives in onHttpSuccess or onHttpFailure. The fields currentTab and pageIndex steer
 * the loads, and onRetry clears the list and reloads the first page. An EventBus Intent event
 * starts pay-status polling as task 1022, repeated every two seconds until a final status or a
 * retry limit.
 */
package com.qualeria.culturalJD.activity.my;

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
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.activity.order.OrderDetailActivity;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.collection.PayStatus;
import com.qualeria.culturalJD.fragment.ILoadingFragment;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IActivityOrderInfo;
import com.qualeria.culturalJD.object.ICrowdOrderInfo;
import com.qualeria.culturalJD.object.IOrderInfo;
import com.qualeria.culturalJD.object.IRoomOrderInfo;
import com.qualeria.culturalJD.object.MyActivityBookInfo;
import com.qualeria.culturalJD.object.MyActivityRoomInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestGetPayInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestMyOrderList;
import com.qualeria.culturalJD.object.httpresponse.ICheckOrderResponseInfo;
import com.qualeria.culturalJD.object.httpresponse.IMyOrderResponseInfo;
import com.tortera.Base.ParsedResponse;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import app.adapter.CrowdOrderAdapter;

import app.net.PostExecuteListener;
import app.net.UrlConstants;

import app.net2.ResponseParser;

import app.util2.TextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends ILoadingFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView historyButton;
    private TextView eventTab;
    private TextView venueTab;
    private View eventLine;
    private View venueLine;
    private TextView zcTab;
    private View zcLine;
    private PullToRefreshListView listView;
    private CrowdOrderAdapter orderAdapter;
    private Context context;
    /**
     * Holds the view id of the selected tab and is compared against the tab ids everywhere. It
     * stays 0 until the first tab click, and onResume skips its reload while it is 0.
     */
    private int currentTab;
    /**
     * Has two meanings. On the activity and venue tabs it is a row offset starting at 0 and
     * stepping by 20. On the crowd tab it is a page number starting at 1.
     */
    private int pageIndex=1;
    /**
     * Used only doubled, as the offset step of 20 that matches the "pageNum" of 20 sent to the
     * server.
     */
    private int pageSize=10;
    /**
     * Set once in onCreateView from the host activity type. It picks the history endpoint, the
     * history title and the empty-list message.
     */
    private boolean isHistory = false;
    private View rootView;
    private   List orders=new ArrayList();
    //查询支付状态的重试次数
    private int payRetryCount;
    /**
     * Bound to the main looper so the delayed pay-status retries posted from onHttpSuccess run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listView.onRefreshComplete();
        }
    };
    /**
     * The order id being polled for pay status, taken from the adapter when the event arrives.
     * Each retry queries the same id.
     */
    private String pendingOrderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // if it has not already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // isInstance also matches subclasses of the history activity. The plain IActivityMyOrder
        // host leaves isHistory false.
        if (IActivityMyHistoryOrder.class.isInstance(getActivity())) {
            isHistory = true ;
        }
        rootView = inflater.inflate(R.layout.order_fragment_view, null);

        applyStatusBarPadding(rootView.findViewById(R.id.title));

        titleText = (TextView) rootView.findViewById(R.id.title_bar_tv);
        historyButton = (TextView) rootView.findViewById(R.id.right_bar_tv);
        View leftBar = rootView.findViewById(R.id.left_bar_tv);
        leftBar.setVisibility(View.VISIBLE);
        leftBar.setOnClickListener(this);

        eventTab = (TextView) rootView.findViewById(R.id.event_tags_tv);
        venueTab = (TextView) rootView.findViewById(R.id.venue_tags_tv);
        zcTab = (TextView) rootView.findViewById(R.id.zc_tags_tv);
        eventLine = rootView.findViewById(R.id.line1);
        venueLine = rootView.findViewById(R.id.line2);
        zcLine = rootView.findViewById(R.id.line3);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.order_lv);
        // BOTH enables pull-down to refresh and pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy is the pull-up layout at the end of the list, and (true, false)
        // is the pull-down layout at the start.
        listView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_up_hint));//上拉加载
        listView.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.pull_down_hint));//下拉刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from the first page: offset 0 on the activity and venue tabs,
                // page 1 on the crowd tab. With no tab chosen (currentTab 0) no case matches and
                // nothing loads.
                switch (currentTab) {
                    case R.id.event_tags_tv:
                        pageIndex=0;
                        loadActivityOrders();
                        break;
                    case R.id.venue_tags_tv:
                        pageIndex=0;
                        loadActivityOrders();
                        break;
                    case R.id.zc_tags_tv:
                        pageIndex = 1;
                        loadCrowdOrders();
                        break;
                }

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase refreshView) {
                switch (currentTab) {
                    case R.id.event_tags_tv:
                        // The offset moves by pageSize*2 = 20, the same count requested. From
                        // offset 0 the next pull-ups request 20, then 40, while the crowd tab just
                        // counts pages 1, 2, 3.
                        pageIndex+=pageSize*2;
                        loadActivityOrders();
                        break;
                    case R.id.venue_tags_tv:
                        pageIndex+=pageSize*2;
                        loadActivityOrders();
                        break;
                    case R.id.zc_tags_tv:
                        pageIndex ++;
                        loadCrowdOrders();
                        break;
                }
            }
        });
        initLoading(rootView);
        return rootView;

    }





    /**
     * The activity and venue tabs share this loader. In history mode it defers entirely to the
     * history endpoint, which takes no isRoom filter.
     */
    private void loadActivityOrders() {
        if (isHistory) {
            loadHistoryOrders();
            return;
        }
        Map mParams = new HashMap();
        mParams.put("userId", UserInfoStore.getUserId());
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageNum", String.valueOf(20));
        // isRoom is "0" for activity bookings and "1" for venue rooms. Any other tab sends no
        // filter.
        if (currentTab == R.id.event_tags_tv) {
            mParams.put("isRoom", "0");
        } else if (currentTab == R.id.venue_tags_tv) {
            mParams.put("isRoom", "1");
        }
        String mURL = "https://www.culture-orders.example" + UrlConstants.userOrderAllPath;

        MyHttpRequest.postForm(mURL,mParams, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String data) {

                // The refresh spinner and the loader are stopped before parsing, so they end
                // whether the call succeeds or fails.
                listView.onRefreshComplete();
                hideLoading();
                if (code == 1) {
                    ParsedResponse parsedResponse = ResponseParser.parseResult(data);
                    parsedResponse.setNullable(false);
                    // The reply is parsed against two list types. The code below reads activity
                    // bookings from getResult and room bookings from getParsedData.
                    parsedResponse.parse("1", new TypeToken<List<MyActivityBookInfo>>() {
                    }.getType(), new TypeToken<List<MyActivityRoomInfo>>() {
                    }.getType());
                    if (parsedResponse.isSuccess()) {
                        IOrderInfo[] myOrders = null;
                        if (currentTab == R.id.event_tags_tv) {
                            List<MyActivityBookInfo> orders = (List<MyActivityBookInfo>) parsedResponse.getResult();
                            myOrders = convertActivityOrders(orders);
                        } else if (currentTab == R.id.venue_tags_tv) {
                            List<MyActivityRoomInfo> orders = (List<MyActivityRoomInfo>) parsedResponse.getParsedData();
                            myOrders = convertRoomOrders(orders);
                        } else {
                            // If the crowd tab is selected by the time the reply lands, the result
                            // is dropped without touching the list.
                            return;
                        }
                        showOrders(myOrders);
                    } else {
                        showLoadError(parsedResponse.getMessage());
                    }
                } else {
                    showLoadError(data);
                }
            }
        });

    }


    /**
     * Tapping an activity or venue order opens its detail with the history flag and the order
     * itself; crowd-tab taps do nothing.
     */
    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (currentTab != R.id.zc_tags_tv) {
                    // The list view puts a header row before the adapter's items. Position 1
                    // therefore maps to adapter item 0.
                    IOrderInfo order = (IOrderInfo)orderAdapter.getItem(position-1);
                    Intent oderDetailIntent = new Intent(getActivity(), OrderDetailActivity.class);
                    oderDetailIntent.putExtra("isHistory", isHistory);
                    oderDetailIntent.putExtra("data", order);
                    startActivity(oderDetailIntent);
                }
            }

        });
        listView.getRefreshableView().setSelector(R.color.transparent);
        listView.getRefreshableView().setDivider(null);
    }



    /**
     * All three tabs go back to the plain text color with their underlines hidden, before one tab
     * is highlighted.
     */
    private void resetTabState() {
        eventTab.setTextColor(getResources().getColor(R.color.main_conditon_text));
        venueTab.setTextColor(getResources().getColor(R.color.main_conditon_text));
        zcTab.setTextColor(getResources().getColor(R.color.main_conditon_text));
        eventLine.setVisibility(View.GONE);
        venueLine.setVisibility(View.GONE);
        zcLine.setVisibility(View.GONE);
    }


    /**
     * Both booking kinds come back in one reply, and the current tab picks which list to show.
     * Errors here only toast; they do not go through showLoadError.
     */
    private void loadHistoryOrders() {
        Map mParams = new HashMap();
        mParams.put("userId", UserInfoStore.getUserId());
        mParams.put("pageIndex", String.valueOf(pageIndex));
        mParams.put("pageNum", String.valueOf(20));

        String mURL = "https://www.culture-orders.example/appUserOrder/appUserHistoryOrder.do";

        MyHttpRequest.postForm(mURL,mParams, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String data) {
                hideLoading();
                listView.onRefreshComplete();
                if (1 == code) {

                    ParsedResponse parsedResponse = ResponseParser.parseResult(data);
                    parsedResponse.setNullable(false);

                    parsedResponse.parse("1", new TypeToken<List<MyActivityBookInfo>>() {
                    }.getType(), new TypeToken<List<MyActivityRoomInfo>>() {
                    }.getType());
                    if (parsedResponse.isSuccess()) {

                        List<MyActivityBookInfo> orders1 = (List<MyActivityBookInfo>)parsedResponse.getResult();
                        List<MyActivityRoomInfo> orders2 = (List<MyActivityRoomInfo>)parsedResponse.getParsedData();
                        IOrderInfo[] myOrders = null;
                        // With neither the activity nor the venue tab selected, myOrders stays
                        // null. showOrders then only clears or shows the empty state.
                        if (currentTab == R.id.event_tags_tv) {
                            myOrders = convertActivityOrders(orders1);
                        } else if (currentTab == R.id.venue_tags_tv) {
                            myOrders = convertRoomOrders(orders2);
                        }

                        showOrders(myOrders);
                    } else {
                        ToastUtils.showMessage(parsedResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage("数据请求失败:" + data);
                }
            }
        });
    }

    /**
     * Builds one IRoomOrderInfo per room booking at the same index, keeping the source object as
     * its data and the team name as its description. A null or empty list returns null rather than
     * an empty array.
     */
    private IOrderInfo[] convertRoomOrders(List<MyActivityRoomInfo> orders) {
        if (orders != null && orders.size() > 0) {
            IOrderInfo[] myOrders = new IOrderInfo[orders.size()];
            for (int j = 0; j < orders.size(); j++) {
                IRoomOrderInfo order = new IRoomOrderInfo();
                MyActivityRoomInfo myOrder = orders.get(j);
                order.setId(myOrder.getRoomOrderId());
                order.setCode(myOrder.getValidCode());
                order.setCreateTime(myOrder.getOrderTime());
                order.setStartTime(myOrder.getRoomTime());
                order.setAddress(myOrder.getVenueAddress());
                order.setName(myOrder.getVenueName());
                order.setDesc(myOrder.getTuserTeamName());
                order.setQrcodeUrl(myOrder.getRoomQrcodeUrl());
                order.setData(myOrder);
                myOrders[j] = order;
            }
            return myOrders;
        } else {
            return null;
        }
    }

    /**
     * Builds one IActivityOrderInfo per booking at the same index. A null or empty list returns
     * null.
     */
    private IOrderInfo[] convertActivityOrders(List<MyActivityBookInfo> orders) {
        if (orders != null && orders.size() > 0) {
            IOrderInfo[] myOrders = new IOrderInfo[orders.size()];
            for (int j = 0; j < orders.size(); j++) {
                IActivityOrderInfo order = new IActivityOrderInfo();
                MyActivityBookInfo myOrder = orders.get(j);
                order.setId(myOrder.getActivityOrderId());
                // Price becomes 0 when it is blank, "免费", or text that Float.valueOf rejects. For
                // example "12.5" becomes 12.5f and "abc" becomes 0f.
                if (TextUtil.isNotBlank(myOrder.getOrderPrice())) {
                    if (!myOrder.getOrderPrice().equals("免费")) {
                        try {
                            order.setPrice(Float.valueOf(myOrder.getOrderPrice()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            order.setPrice(0f);
                        }
                    } else {
                        order.setPrice(0f);
                    }
                } else {
                    order.setPrice(0f);
                }
                order.setCreateTime(myOrder.getOrderTime());
                order.setStartTime(myOrder.getActivityEventDateTime());
                order.setName(myOrder.getActivityName());
                order.setAddress(myOrder.getActivityAddress());
                order.setQrcodeUrl(myOrder.getActivityQrcodeUrl());
                order.setCode(myOrder.getOrderValidateCode());
                order.setActivitySite(myOrder.getActivitySite());
                order.setData(myOrder);
                order.setActivityId(myOrder.getActivityId());
                myOrders[j] = order;
            }
            return myOrders;
        } else {
            return null;
        }
    }


    /**
     * Only offset 0 (a first activity or venue page) clears the list; later offsets append to it.
     * A still-empty adapter shows the empty view, or in history mode a no-orders message.
     */
    private void showOrders(IOrderInfo[] orders) {
        if (pageIndex == 0) {
            orderAdapter.clear();
        }
        if (orders != null && orders.length > 0) {
            orderAdapter.addAll(orders);
        }
        if (orderAdapter.getCount() == 0) {
            if (!isHistory) {
                showEmpty();
            } else {
                showMessage("暂无相关订单");
            }
        }
    }


    /**
     * Requests 10 rows of the given page, marked as current or history. The reply comes back as
     * task 1016 in onHttpSuccess or onHttpFailure.
     */
    private void loadCrowdOrders() {
        IRequestMyOrderList request = new IRequestMyOrderList();
        request.setPage(pageIndex);
        request.setRows(10);
        if (isHistory) {
            request.setIsHistory(IRequestMyOrderList.TYPE.IS_HISTORY.getType());
        } else {
            request.setIsHistory(IRequestMyOrderList.TYPE.IS_CURRENT.getType());
        }
        IHttpUtils.sendRequest(1016, UrlConstants.crowdOrderListPath, request, IMyOrderResponseInfo.class, true);
    }

    private void setupExtras() {
    }


    /**
     * Sends task 1022 for one order; onHttpSuccess reads the returned status and decides whether
     * to poll again.
     */
    private void checkPayStatus(String id) {
        IRequestGetPayInfo request = new IRequestGetPayInfo();
        request.setOrderId(id);
        IHttpUtils.sendRequest(1022, UrlConstants.crowdConfirmOrderPath, request, ICheckOrderResponseInfo.class, true);

    }

    /**
     * The empty state shows only when nothing is listed yet. The error view and the toast get the
     * same text either way.
     */
    private void showLoadError(String data) {
        if(orderAdapter.getCount()==0){
            if (!isHistory) {
                showEmpty();
            } else {
                showMessage("暂无相关订单");
            }
        }

        showError(data);
        ToastUtils.showMessage(data);
    }



    /**
     * Sets up the title, the history button (current mode only), the tab listeners and the
     * adapter. The tab picked by patchFlag is clicked to start the first load.
     */
    private void initData() {
        titleText.setText(getResources().getText(R.string.main_tab3_text));

        if (!isHistory) {
            historyButton.setText(getResources().getText(R.string.my_order_activity_history));
            historyButton.setOnClickListener(this);
        } else {
            titleText.setText(getString(R.string.main_tab3_text) + getString(R.string.my_order_activity_history));
        }

        eventTab.setTextColor(getResources().getColor(R.color.green));
        eventLine.setVisibility(View.VISIBLE);
        eventLine.setBackgroundColor(getResources().getColor(R.color.green));

        eventTab.setOnClickListener(this);
        venueTab.setOnClickListener(this);
        zcTab.setOnClickListener(this);
        // patchFlag 0, 1 or 2 picks the activity, venue or crowd tab, and any other value picks
        // the activity tab. It is reset to -1 afterwards so the choice applies once. These clicks
        // reach onRetry before the adapter exists, which its null check covers.
        if(SampleApplicationLike.patchFlag==0){
            eventTab.performClick();
        }else  if(SampleApplicationLike.patchFlag==1){
            venueTab.performClick();
        }else  if(SampleApplicationLike.patchFlag==2){
            zcTab.performClick();
        }else {
            eventTab.performClick();
        }
        SampleApplicationLike.patchFlag=-1;
        orderAdapter = new CrowdOrderAdapter(context);

        listView.setAdapter(orderAdapter);
        setupListView();
    }

    /**
     * Only tasks 1016 and 1026 are handled; other task ids fall through after the base class.
     */
    @Override
    protected void onHttpFailure(int taskId, int statusCode, String errorMessage) {
        super.onHttpFailure(taskId, statusCode, errorMessage);

        switch (taskId) {
            case 1016:
                listView.onRefreshComplete();
                switch (currentTab) {
                    case R.id.zc_tags_tv:
                        // Status 600 opens the login screen; the page rollback below still runs.
                        if (statusCode==600){
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                        if (pageIndex == 1) {
                            showProgress();
                        }
                        listView.onRefreshComplete();
                        // Steps the page back so the next pull-up asks for the failed page again.
                        // For example a failed page 3 leaves pageIndex at 2, and pull-up requests
                        // 3. The result is never allowed below 0.
                        pageIndex--;
                        if (pageIndex < 0) {
                            pageIndex = 0;
                        }
                        break;
                }
                break;

            // Dismisses the progress dialog through the host, which is assumed to be an
            // IBaseActivity. It shows the server message, or a refund-failure text when that
            // message is empty, then reloads the list.
            case 1026:
                ((IBaseActivity)getActivity()).dismissProgressDialog();
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showMessage(getString(R.string.refund_fail));
                } else {
                    ToastUtils.showMessage(errorMessage);
                }
                onRetry();
                break;
        }
    }

    @Override
    protected void onHttpSuccess(int taskId, String resultMessage,
                                 IHttpContent response) {
        super.onHttpSuccess(taskId, resultMessage, response);
        // A null response returns before the list's onRefreshComplete call and before any task handling.
        if (response == null)
            return;
        listView.onRefreshComplete();

        switch (taskId) {
            // A refund success dismisses the host's dialog, toasts and reloads the current tab.
            case 1026:
                ((IBaseActivity)getActivity()).dismissProgressDialog();
                ToastUtils.showMessage(getString(R.string.refund_sucess));
                onRetry();
                break;

            case 1022:
                int status = ((ICheckOrderResponseInfo)response).getData();
                // A success status toasts and reloads, and a fail or closed status toasts a
                // failure. Any other status polls again after 2 seconds. The count rises before
                // each retry and stops at 3, so there are at most three queries: the first and two
                // retries.
                if (status == PayStatus.SUCCESS.getStatus()) {
                    ToastUtils.showMessage(getString(R.string.pay_msg_sucess));
                    onRetry();
                } else if (status == PayStatus.FAIL.getStatus() || status == PayStatus.CLOSE.getStatus()) {
                    ToastUtils.showMessage(getString(R.string.pay_msg_fail));
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            payRetryCount++;
                            if (payRetryCount >= 3) {
                                ToastUtils.showMessage(getString(R.string.pay_msg_fail));
                            } else {
                                checkPayStatus(pendingOrderId);
                            }
                        }
                    }, 2000);

                }
                break;

            // Only the crowd tab handles the 1016 reply. The loader hides on pages 0 and 1.
            case 1016:
                switch (currentTab) {
                    case R.id.zc_tags_tv:
                        if (pageIndex == 1||pageIndex==0) {
                            hideLoading();
                        }
                        listView.onRefreshComplete();
                        ICrowdOrderInfo[] orders = (ICrowdOrderInfo[])response.getData();
                        // Page 0 or 1 replaces the list, and higher pages append to it.
                        if (pageIndex <= 1) {
                            orderAdapter.clear();
                        }
                        if (orders != null && orders.length > 0) {
                            orderAdapter.addAll(orders);
                        }
                        if (orderAdapter.getCount() == 0) {
                            if (!isHistory) {
                                showEmpty();
                            } else {
                                showMessage("暂无相关订单");
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Empties the list and loads the first page for the selected tab: offset 0 for activity and
     * venue, page 1 for crowd. With no tab selected it only clears.
     */
    @Override
    protected void onRetry() {
        super.onRetry();

        if (orderAdapter != null) {
            orderAdapter.clear();
        }

        switch (currentTab) {
            case R.id.event_tags_tv:
                pageIndex = 0;
                loadActivityOrders();
                break;
            case R.id.venue_tags_tv:
                pageIndex = 0;
                loadActivityOrders();
                break;
            case R.id.zc_tags_tv:
                pageIndex = 1;
                loadCrowdOrders();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The context is stored before initData because the adapter is built from it.
        context = getActivity();

        initData();
        setupExtras();

    }

    @Override
    public void onClick(View view) {
        // Every click except history, including back, greys the tabs first. Only tab clicks go on to
        // set currentTab and reload.
        if (view.getId() != R.id.right_bar_tv) {
            resetTabState();
        }
        // Back closes the host and history opens the history screen; both return early, so
        // currentTab is untouched. Tab clicks highlight their own tab and fall through.
        switch (view.getId()) {
            case R.id.left_bar_tv:
                getActivity().finish();
                return;
            case R.id.event_tags_tv:
                eventTab.setTextColor(getResources().getColor(R.color.green));
                eventLine.setVisibility(View.VISIBLE);
                eventLine.setBackgroundColor(getResources().getColor(R.color.green));
                break;
            case R.id.venue_tags_tv:
                venueTab.setTextColor(getResources().getColor(R.color.green));
                venueLine.setVisibility(View.VISIBLE);
                venueLine.setBackgroundColor(getResources().getColor(R.color.green));
                break;
            case R.id.zc_tags_tv:
                zcTab.setTextColor(getResources().getColor(R.color.green));
                zcLine.setVisibility(View.VISIBLE);
                zcLine.setBackgroundColor(getResources().getColor(R.color.green));
                break;
            case R.id.right_bar_tv:
                startActivity(new Intent(getActivity(), IActivityMyHistoryOrder.class));
                return;
        }

        // The clicked view's id becomes the selected tab, and the list reloads from its first
        // page.
        currentTab = view.getId();
        onRetry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending pay-status retry must not run on a fragment that is gone.
        handler.removeCallbacksAndMessages(null);
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Any posted Intent reaches this handler on the main thread, but it acts only when the host
     * activity's intent carries a data URI. It resets the retry count and starts polling the
     * adapter's selected order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent intent) {
        if (getActivity().getIntent().getData() != null) {
            pendingOrderId = orderAdapter.selectedOrderId;
            payRetryCount = 0;
            checkPayStatus(pendingOrderId);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the selected tab on each resume, for example after returning from an order
        // detail.
        if (currentTab != 0) {
            onRetry();
        }
        // A set historyFlag switches to the crowd tab once. Clearing it keeps later resumes from
        // switching again.
        if (((IActivityMyOrder)getActivity()).getHistoryFlag()) {
            zcTab.performClick();
            ((IActivityMyOrder)getActivity()).setHistoryFlag(false);
        }
    }
}
