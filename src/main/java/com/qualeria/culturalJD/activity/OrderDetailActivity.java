/*
 * Shows the detail of one booking, either an activity order or a room order, chosen by the
 * "ActivityOrRoom" extra ("0" or "1"). initView binds the views and calls loadOrderDetail, which
 * posts the order id to the matching detail endpoint, parses the reply into the matching entity
 * type, keeps it in orderEntity and sends message 1 or 2 to a main-looper Handler that fills the
 * header, status and list rows. The cancel button opens MessageDialog for a result, and
 * onActivityResult picks the cancel request by result code; a successful request sets result 221
 * and finishes. Address and title clicks cast orderEntity, which is set only after a successful
 * load.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.dialog.MessageDialog;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.MyActivityBookInfo;
import com.qualeria.culturalJD.object.MyActivityRoomInfo;
import com.qualeria.culturalJD.object.MyOrderInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.ActivityOrderDetailEntity;
import com.tortera.Entity.RoomOrderDetailEntity;
import com.v4.util.CTRouter;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageLoaderConfig;
import app.common.ToastUtils;
import app.common.StringUtils;
import app.common.StringUtil;

import adapter.NetworkConfig;

import app.net.PostExecuteListener;

import app.dialog.LoadingDialog;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

public class OrderDetailActivity extends IBaseActivity {
    private ListView           listView;
    /**
     * List adapter built from NetworkConfig.Item label/value rows; a new one is created on every
     * render in the handler.
     */
    private NetworkConfig      adapter;
    /**
     * Raw list of NetworkConfig.Item rows; replaced by a fresh list at the start of each handler
     * case so a second render never appends to old rows.
     */
    private List               items;
    private LinearLayout       titleLayout;
    private TextView           codeText;
    private TextView           takeCodeText;
    private ImageView          titleImage;
    private ImageView          qrCodeImage;
    private TextView           orderNumberText;
    private TextView           orderTimeText;
    private TextView           activityNameText;
    private TextView           addressText;
    private TextView           validateCodeText;
    private TextView           venueNameText;
    private TextView           venueAddressText;
    private ImageButton        leftButton;
    private TextView           titleText;
    /**
     * Wraps loadingLayout; put in its retry state in initView and hidden only at the end of a
     * successful render, so any failed or empty load leaves it showing.
     */
    private EmptyViewHelper    loadingView;
    private RelativeLayout     loadingLayout;
    private String             orderId;
    /**
     * "0" means an activity order and "1" a room order; loadOrderDetail rejects any other value,
     * and the click handlers ignore it.
     */
    private String             orderType;
    private LinearLayout       validateCodeLayout;
    private LoadingDialog loadingDialog;//加载页
    /**
     * Passed in by the caller; only its book or room info is used, as the payload of the cancel
     * dialog, independent of the entity loaded from the server.
     */
    private MyOrderInfo        orderInfo;
    /**
     * Holds an ActivityOrderDetailEntity when orderType is "0" and a RoomOrderDetailEntity
     * otherwise; null until a load succeeds. Written in the network callback, read by the handler
     * and by onClick.
     */
    private Object             orderEntity;
    private TextView           cancelText;
    private LinearLayout       addressLayout;
    private TextView           helpCenterText;
    private TextView           statusText;
    /**
     * Read from the "now_history" extra (Bundle.getInt gives 0 when absent); only the value 2
     * changes anything, hiding the status label and turning the cancel button into a fixed label.
     */
    private int                isHistory;


    @Override
    protected void initView() {
        setContentView(R.layout.acrivity_order_detail);

        compatImmersionPadding(findViewById(androidx.loader.R.id.title));

        loadingLayout = (RelativeLayout) findViewById(R.id.order_detail_loading);

        loadingView = new EmptyViewHelper(loadingLayout);
        // The overlay stays up in retry state until the handler hides it after filling the views.
        loadingView.showRetry();

        // The caller must supply these extras: orderId and orderType drive the request, isHistory
        // the buttons, and orderInfo the cancel dialog.
        Bundle  bundle     = getIntent().getExtras();
         orderId    = bundle.getString("activityOrderId");
        orderType = bundle.getString("ActivityOrRoom");
        isHistory = bundle.getInt("now_history");
        orderInfo = (MyOrderInfo) getIntent().getExtras().get("orderInfo");

        loadingDialog = new LoadingDialog(this);

        codeText = (TextView) findViewById(R.id.code_tv);
        takeCodeText = (TextView) findViewById(R.id.take_code);
        validateCodeLayout = (LinearLayout) findViewById(R.id.ValidateCode_ll);
        helpCenterText = (TextView) findViewById(R.id.help_center);
        // Clicks on help, address, title, cancel and back all route to onClick below through this
        // activity as listener.
        helpCenterText.setOnClickListener(this);
        addressLayout = (LinearLayout) findViewById(R.id.address_ll);
        addressLayout.setOnClickListener(this);
        titleLayout = (LinearLayout) findViewById(R.id.title_ll);
        titleLayout.setOnClickListener(this);

        titleImage = (ImageView) findViewById(R.id.title_img);
        qrCodeImage = (ImageView) findViewById(R.id.order_qr_code);
        orderNumberText = (TextView) findViewById(R.id.orderNumber);
        orderTimeText = (TextView) findViewById(R.id.orderTime);
        activityNameText = (TextView) findViewById(R.id.activityName);
        addressText = (TextView) findViewById(R.id.activityAddress);
        validateCodeText = (TextView) findViewById(R.id.orderValidateCode);
        venueNameText = (TextView) findViewById(R.id.venueName);
        venueAddressText = (TextView) findViewById(R.id.venueAddress);
        cancelText = (TextView) findViewById(R.id.order_cancle);
        statusText = (TextView) findViewById(R.id.order_status);
        // May be removed again by the handler for history orders, which leaves the cancel text
        // inert.
        cancelText.setOnClickListener(this);

        leftButton = (ImageButton) findViewById(R.id.title_left);
        titleText = (TextView) findViewById(R.id.title_content);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("订单详情");
        leftButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        // Started last so every view field is bound before the handler can touch it.
        loadOrderDetail();
    }

    @Override
    public void onPageReady() {

    }

    /**
     * Sends userId plus a type-specific id key ("activityOrderId" or "roomOrderId") to the
     * matching endpoint. An unknown orderType shows a toast and returns without a request, so the
     * loading overlay stays up.
     */
    private void loadOrderDetail() {
        Map<String, String> map = new HashMap<String, String>();
        String              file;
        map.put("userId", UserInfoStore.getUserId());
        if(orderType!=null && orderType.equals("0")) {
            map.put("activityOrderId", orderId);
            file = "https://www.portal.example/appUserOrder/userActivityOrderDetail.do";
        }else if(orderType!=null &&orderType.equals("1")){
            map.put("roomOrderId", orderId);
            file = "https://www.portal.example/appUserOrder/userRoomOrderDetail.do";
        }else{
            ToastUtils.showMessage("参数传递错误");
            return;
        }

        MyHttpRequest.postForm(file, map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {

                // Only status 1 is treated as a completed request; any other code has its result
                // text shown as the toast message.
                if (1 == statusCode) {
                    ApiResponse apiResponse = ResponseParser.parseJson(result);
                    // "200" is passed as the success code, and the entity class must match
                    // orderType because the handler later casts orderEntity by the message number.
                    apiResponse.setNullable(false);
                    if(orderType.equals("0"))
                        apiResponse.parseResponse("200",ActivityOrderDetailEntity.class);
                    else
                        apiResponse.parseResponse("200",RoomOrderDetailEntity.class);

                    if (apiResponse.isSuccess()) {
                        // An empty result only shows a toast; the handler is not signalled, so the
                        // page keeps its loading overlay.
                        if(null == apiResponse.getResult())
                            ToastUtils.showMessage("查询订单信息为空！");
                        else{
                            orderEntity = apiResponse.getResult();
                            // The entity is stored before the message is sent, and the number
                            // encodes the type: 1 renders an activity order, 2 a room order.
                            handler.sendEmptyMessage(orderType.equals("0")?1:2);
                        }
                    } else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(result);
                }

            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread whichever thread
     * sends. Each case casts orderEntity to the type its message number stands for.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    final ActivityOrderDetailEntity aOrder = (ActivityOrderDetailEntity)orderEntity;
                    // History value 2 hides the status, drops the cancel click and shows a final
                    // label instead; every other value keeps the status visible and the cancel
                    // button active.
                    if (isHistory != 2){
                        statusText.setVisibility(View.VISIBLE);
                    }else{
                        statusText.setVisibility(View.GONE);
                        cancelText.setOnClickListener(null);
                        cancelText.setText("已取消");
                    }

                    items = new ArrayList();

                    validateCodeLayout.setVisibility(View.VISIBLE);
                    orderNumberText.setText("订  单  号:   " + aOrder.getOrderNumber());
                    orderTimeText.setText("下单时间:   " + SampleApplicationLike.formatTimestamp(aOrder.getOrderTime() + ""));
                    activityNameText.setText(aOrder.getActivityName());
                    // With a site, the address reads as address, a dot, then site, e.g. "Main St"
                    // and "Hall 2" give "Main St.Hall 2"; the venue-name line below reuses the
                    // same joined text, falling back to the venue name.
                    if (StringUtil.isNotEmpty(aOrder.getActivitySite()))
                    {
                        addressText.setText(aOrder.getActivityAddress() + "." + aOrder.getActivitySite());
                    }
                    else
                    {
                        addressText.setText(aOrder.getActivityAddress());
                    }
                    validateCodeText.setText(aOrder.getOrderValidateCode());
                    if (StringUtil.isNotEmpty(aOrder.getActivitySite()))
                    {
                        venueNameText.setText(aOrder.getActivityAddress() + "." + aOrder.getActivitySite());
                    }
                    else
                    {
                        venueNameText.setText(aOrder.getVenueName());
                    }
                    venueAddressText.setText(aOrder.getActivityAddress());

                    // The weekday comes from the date part before the first space of the event
                    // time, turned into a day number and then into Chinese numerals; any exception
                    // is logged and numWeek stays null for the row below.
                    String numWeek = null;
                    try {
                        numWeek = SampleApplicationLike.toChineseNumber(SampleApplicationLike.getDayOfWeek(aOrder.getActivityEventDateTime().split(" ")[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The event date-time is split at spaces: the first piece feeds the date row
                    // with its weekday, the second the time row.
                    items.add(new NetworkConfig.Item("日    期:", aOrder.getActivityEventDateTime().split(" ")[0] + "      周" + numWeek));
                    items.add(new NetworkConfig.Item("时    间:", aOrder.getActivityEventDateTime().split(" ")[1]));
                    // Seats are listed only for orders sold online ("Y") with a non-empty seat
                    // string.
                    if (aOrder.getActivitySalesOnline().equals("Y") && aOrder.getActivitySeats().length() > 0) {
                        String[] seats = aOrder.getActivitySeats().split(",");
                        StringBuffer strbf = new StringBuffer();
                        for (int i=0;i<seats.length;i++) { //获得已经选择的座位信息 假设字符串为14_06,3_05
                            String[] one = seats[i].split("_");
                            // Entries without an underscore are skipped; e.g. "14_06,3_05" becomes
                            // "14排06座   3排05座   ", and the row is added only if at least one entry
                            // was parsed.
                            if (one.length > 1) {
                                strbf.append(one[0] + "排" + one[1] + "座" + "   ");
                            }
                        }

                        if (strbf.length()>0){
                            items.add(new NetworkConfig.Item("座    位:", strbf.toString()));
                        }
                    }

                    // The header icon uses the small-image form of the URL, while the QR code
                    // below loads its URL unchanged.
                    SampleApplicationLike.getInstance().initImageLoader().displayImage(StringUtils.toSmallImageUrl(aOrder.getActivityIconUrl()), titleImage, ImageLoaderConfig.defaultOptions());

                    items.add(new NetworkConfig.Item("数    量:", aOrder.getOrderVotes() + ""));
                    // The credit row appears only when the order cost a positive number of
                    // credits.
                    if(aOrder.getCostTotalCredit() > 0L){
                        items.add(new NetworkConfig.Item("积    分:", aOrder.getCostTotalCredit() + ""));
                    }

                    SampleApplicationLike.getInstance().initImageLoader().displayImage(aOrder.getActivityQrcodeUrl(), qrCodeImage, ImageLoaderConfig.defaultOptions());

                    adapter = new NetworkConfig(OrderDetailActivity.this, items);
                    listView.setAdapter(adapter);

                    // Called after setAdapter so the list is sized for the rows just set.
                    SampleApplicationLike.fitListViewHeight(listView);

                    // Hidden only after every view is filled, so a render that throws earlier
                    // leaves the overlay up.
                    loadingView.hide();
                    break;
                case 2:
                    final RoomOrderDetailEntity rOrder = (RoomOrderDetailEntity)orderEntity;
                    if (isHistory != 2){
                        statusText.setVisibility(View.VISIBLE);
                    }else{
                        statusText.setVisibility(View.GONE);
                        cancelText.setOnClickListener(null);

                        // For history room orders the check status picks the label: "2" and "6"
                        // get their own texts, every other value falls back to the cancelled
                        // label.
                        if (rOrder.getCheckStatus().equals("2")){
                            cancelText.setText("审核未通过");
                        }else if(rOrder.getCheckStatus().equals("6")){
                            cancelText.setText("已过期");
                        }else{
                            cancelText.setText("已取消");
                        }
                    }

                    items = new ArrayList();

                    // Room orders hide the validate-code row, although its text is still filled
                    // further down.
                    validateCodeLayout.setVisibility(View.GONE);
                    activityNameText.setText(rOrder.getRoomName());
                    addressText.setText(rOrder.getVenueAddress());
                    SampleApplicationLike.getInstance().initImageLoader().displayImage(StringUtils.toSmallImageUrl(rOrder.getRoomPicUrl()), titleImage, ImageLoaderConfig.defaultOptions());
                    SampleApplicationLike.getInstance().initImageLoader().displayImage(rOrder.getRoomQrcodeUrl(), qrCodeImage, ImageLoaderConfig.defaultOptions());
                    orderNumberText.setText("订  单  号:   " + rOrder.getOrderNumber());

                    items.add(new NetworkConfig.Item("日      期:", rOrder.getDate() ));
                    items.add(new NetworkConfig.Item("场      次:", rOrder.getOpenPeriod()));
                    items.add(new NetworkConfig.Item("使  用  者:", rOrder.getTuserName()));
                    items.add(new NetworkConfig.Item("预订联系人:", rOrder.getOrderName()));
                    items.add(new NetworkConfig.Item("联系人手机:", rOrder.getOrderTel()));

                    orderTimeText.setText("下单时间:   " + SampleApplicationLike.formatTimestamp(rOrder.getOrderTime() + ""));
                    validateCodeText.setText(rOrder.getOrderValidateCode());

                    // The status is chosen by the first matching rule: user type 1 or 4, then 3,
                    // then a non-empty tuserId, then tuserIsDisplay "1", then "0", else the
                    // default. For example a user type 3 order with a tuserId shows the
                    // in-progress label with the user-auth link and never reaches the team-auth
                    // link.
                    if (rOrder.getUserType() == 1 || rOrder.getUserType() == 4) {
                        statusText.setBackgroundColor(getResources().getColor(R.color.text_color_72));
                        statusText.setText("前往认证");
                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The URL is built at click time from the current user id and
                                // opened in the shared H5 page.
                                String url = "https://www.portal.example/wechatUser/auth.do?type=app&userId=" + UserInfoStore.getUserId();
                                CTRouter.INSTANCE.routePage(OrderDetailActivity.this, "common/h5", url, null);
                            }
                        });
                    } else if (rOrder.getUserType() == 3) {
                        statusText.setBackgroundColor(getResources().getColor(R.color.text_color_72));
                        statusText.setText("认证中");
                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = "https://www.portal.example/wechatUser/auth.do?type=app&userId=" + UserInfoStore.getUserId();
                                CTRouter.INSTANCE.routePage(OrderDetailActivity.this, "common/h5", url, null);
                            }
                        });
                    } else if (StringUtil.isNotEmpty(rOrder.getTuserId())) {
                        statusText.setBackgroundColor(getResources().getColor(R.color.text_color_72));
                        statusText.setText("前往认证");
                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = "https://www.portal.example/wechatRoom/authTeamUser.do?type=app&userId=" + UserInfoStore.getUserId();
                                CTRouter.INSTANCE.routePage(OrderDetailActivity.this, "common/h5", url, null);
                            }
                        });
                    } else if ("1".equals(rOrder.getTuserIsDisplay())) {
                        // A null book status is mapped to "" because switching on a null String
                        // throws NullPointerException; "" then lands in the unknown-status
                        // default.
                        switch (rOrder.getBookStatus() == null ? "" : rOrder.getBookStatus()) {
                            case "0"://待审核
                                if (orderType.equals("1")) {
                                    statusText.setText("待使用");
                                } else {
                                    statusText.setText("待审核");
                                }
                                break;
                            case "1"://已预订
                                statusText.setText("已预订");
                                break;
                            case "2"://已取消
                                statusText.setText("已取消");
                                break;
                            case "3"://已验票
                                statusText.setText("已验票");
                                break;
                            case "4"://已删除
                                statusText.setText("已删除");
                                break;
                            case "5"://已出票
                                statusText.setText("已出票 ");
                                break;
                            case "6"://已失效
                                statusText.setText("已失效");
                                break;
                            default:
                                statusText.setText("未知状态");
                                break;
                        }
                    } else if (rOrder.getTuserIsDisplay() != null && rOrder.getTuserIsDisplay().equals("0")) {
                        statusText.setBackgroundColor(getResources().getColor(R.color.text_color_72));
                        statusText.setText("认证中");
                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = "https://www.portal.example/wechatRoom/authTeamUser.do?type=app&userId=" + UserInfoStore.getUserId();
                                CTRouter.INSTANCE.routePage(OrderDetailActivity.this, "common/h5", url, null);
                            }
                        });
                    } else {
                        statusText.setBackgroundColor(getResources().getColor(R.color.text_color_72));
                        statusText.setText("前往认证");
                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = "https://www.portal.example/wechatRoom/authTeamUser.do?type=app&userId=" + UserInfoStore.getUserId();
                                CTRouter.INSTANCE.routePage(OrderDetailActivity.this, "common/h5", url, null);
                            }
                        });
                    }

                    venueNameText.setText(rOrder.getVenueName());
                    venueAddressText.setText(rOrder.getVenueAddress());

                    adapter = new NetworkConfig(OrderDetailActivity.this, items);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    SampleApplicationLike.fitListViewHeight(listView);

                    loadingView.hide();
                    break;
            }
        }
    };

   /**
    * Shows a blocking dialog and posts the user and room order id; "0" is the success code here.
    * On success it returns 221 to the caller and finishes; the dialog is dismissed after every
    * outcome of the callback.
    */
   private void cancelRoomOrder(final MyActivityRoomInfo bookInfo){

        loadingDialog.show( "请稍候");

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoStore.getUserId());
        map.put("roomOrderId",  bookInfo.getRoomOrderId());

        MyHttpRequest.postForm("https://www.portal.example/appUserVenue/removeAppRoomOrder.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {

                if (1 == statusCode) {
                    ApiResponse       apiResponse  = ResponseParser.parseJson(result);
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse("0",String.class);

                    if (apiResponse.isSuccess()) {
                        setResult(221);
                        OrderDetailActivity.this.finish();
                    } else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(result);
                }

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the same request as cancelRoomOrder and handles the reply the same way; it is reached
     * from result code 303 rather than 202.
     */
    private void deleteRoomOrder(final MyActivityRoomInfo bookInfo){

        loadingDialog.show( "请稍候");

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoStore.getUserId());
        map.put("roomOrderId",  bookInfo.getRoomOrderId());

        MyHttpRequest.postForm("https://www.portal.example/appUserVenue/removeAppRoomOrder.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {

                if (1 == statusCode) {
                    ApiResponse       apiResponse  = ResponseParser.parseJson(result);
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse("0",String.class);

                    if (apiResponse.isSuccess()) {
                        setResult(221);
                        OrderDetailActivity.this.finish();
                    } else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(result);
                }

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取已选中的座位信息
     */
    private String getSelectedSeats(MyActivityBookInfo orderInfo){
        // Returns "" for a null order, an order not sold online, or one without an order line;
        // otherwise it joins each seat whose flag is true, each followed by a comma. E.g. order
        // line "1_2,1_3" with flags [true, false] gives "1_2,". The flag array must be at least as
        // long as the seat list.
        if (orderInfo ==null || !orderInfo.getSalesOnline()  || orderInfo.getOrderLine() ==null) return "";
        String[] seats = orderInfo.getOrderLine().split(",");

        StringBuilder selectedSeats = new StringBuilder();
        for(int i=0;i<seats.length;i++){
            if (orderInfo.getOrderLineArray()[i])
                selectedSeats.append(seats[i]+",");
        }

        return selectedSeats.toString();
    }

    /**
     * Sends the order id and the flagged seats as "orderSeat"; on success it toasts, returns 221
     * to the caller and finishes, and the loading dialog is dismissed after every outcome.
     */
    public void cancelActivityOrder(final MyActivityBookInfo bookInfo){
        loadingDialog.show( "请稍等");

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoStore.getUserId());
        map.put("activityOrderId",  bookInfo.getActivityOrderId());
        map.put("orderSeat",  getSelectedSeats(bookInfo));

        MyHttpRequest.postForm("https://www.portal.example/appUserActivity/removeAppActivity.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {
                if (1 == statusCode) {
                    ApiResponse       apiResponse  = ResponseParser.parseJson(result);
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse("0",String.class);
                    if (apiResponse.isSuccess()) {
                        ToastUtils.showMessage("活动已取消");
                        setResult(221);
                        OrderDetailActivity.this.finish();
                    } else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(result);
                }
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is picked by the result code the dialog returns, not by the request code;
        // each handled branch reads its payload from the "DialogContent" extra of data.
        switch (resultCode) {
            case 101:
                MyActivityBookInfo bookInfo =(MyActivityBookInfo) data.getSerializableExtra("DialogContent");
                // A missing payload ends handling without any request.
                if (bookInfo ==null) {return;}
                // Online-sales orders are cancelled with their seat flags as the dialog left them,
                // so only the flagged seats are sent.
                if (bookInfo != null && bookInfo.getSalesOnline()) {  //删除已选中的座位信息
                    cancelActivityOrder(bookInfo);
                } else { //全部删除
                    // Orders not sold online have every seat flag cleared before cancelling;
                    // getSelectedSeats returns "" for them either way. A routed order carries
                    // only its id, so it has no order line and no flags.
                    if (bookInfo.getOrderLineArray() != null) Arrays.fill(bookInfo.getOrderLineArray(),false);
                    cancelActivityOrder(bookInfo);
                }
                break;
            case 202:
                MyActivityRoomInfo roomInfo =(MyActivityRoomInfo)data.getSerializableExtra("DialogContent");
                // Room cancellation runs only when the dialog returned a room payload.
                if(roomInfo != null)
                    cancelRoomOrder(roomInfo);
                break;
            case 222:
                data.getStringExtra("DialogContent");
                break;
            case 303:
                MyActivityRoomInfo delRoomInfo =(MyActivityRoomInfo)data.getSerializableExtra("DialogContent");
                // Reaches the same removal request as the 202 branch through deleteRoomOrder.
                if(delRoomInfo !=null)
                    deleteRoomOrder(delRoomInfo);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_ll://地址
                HashMap<String, String> params = new HashMap<>();
                // Both coordinates start at 0, which the check below treats as having no location.
                double lat =0L;
                double lon =0L;
                if(orderType!=null && orderType.equals("0")){
                    final ActivityOrderDetailEntity aOrder = (ActivityOrderDetailEntity)orderEntity;
                    lat = aOrder.getActivityLat();
                    lon = aOrder.getActivityLon();
                    // Activity orders pass type "2" and prefer the venue address, falling back to
                    // the activity address; room orders pass type "3" with the venue address.
                    params.put("type","2");
                    params.put("title",aOrder.getVenueName());
                    if (StringUtil.isNotEmpty(aOrder.getVenueAddress())){
                        params.put("address",aOrder.getVenueAddress());
                    }else {
                        params.put("address",aOrder.getActivityAddress());
                    }
                }else if(orderType!=null && orderType.equals("1")){
                    final RoomOrderDetailEntity rOrder = (RoomOrderDetailEntity)orderEntity;
                    lat = rOrder.getVenueLat();
                    lon = rOrder.getVenueLon();
                    params.put("type","3");
                    params.put("title",rOrder.getVenueName());
                    params.put("address",rOrder.getVenueAddress());
                }else{
                    break;
                }

                // Routing is skipped only when both values are below 0.1; e.g. lat 30.5 with lon
                // 0.05 still routes, while 0.0 and 0.0 shows the no-location toast.
                if (lat < 0.1 && lon < 0.1){
                    ToastUtil.showToast(this, "没有相关位置信息");
                    return;
                }

                params.put("lat",String.valueOf(lat));
                params.put("lon",String.valueOf(lon));
                CTRouter.INSTANCE.routePage(OrderDetailActivity.this, "common/mapLocation", params);
                break;

            case R.id.help_center:  //帮助中心
                Intent intent = new Intent(this, AboutInfoActivity.class);
                intent.putExtra("wenhua","1");
                startActivity(intent);
                break;

            case R.id.order_cancle:
                // The dialog payload comes from the orderInfo extra, not the loaded entity, so the
                // cancel flow works even before the detail has loaded. Request codes 101 and 202
                // are set here, but onActivityResult branches on the returned result code.
                if(orderType!=null && orderType.equals("0")) {
                    Intent intentDialog = new Intent(OrderDetailActivity.this, MessageDialog.class);
                    // The screen is captured before the dialog is started, so the capture shows
                    // this page.
                    FastBlurHelper.captureScreen(this);
                    intentDialog.putExtra("DialogContent",orderInfo.getBookInfo());
                    intentDialog.putExtra("DialogType", 15);
                    startActivityForResult(intentDialog, 101);
                }else if(orderType!=null && orderType.equals("1")) {

                    Intent intentDialog1 = new Intent(OrderDetailActivity.this, MessageDialog.class);
                    FastBlurHelper.captureScreen(this);
                    intentDialog1.putExtra("DialogContent",orderInfo.getRoomInfo());
                    intentDialog1.putExtra("DialogType", 14);
                    startActivityForResult(intentDialog1, 202);
                }
                break;

            case R.id.title_left:
                OrderDetailActivity.this.finish();
                break;

            case R.id.title_ll:

                // Opens the activity or room detail page using the id from the loaded entity;
                // unknown order types do nothing.
                if(orderType!=null && orderType.equals("0")) {
                    final ActivityOrderDetailEntity aOrder = (ActivityOrderDetailEntity)orderEntity;
                    CTRouter.INSTANCE.routePage(this, "activity/detail", aOrder.getActivityId(), null);
                }else if(orderType!=null && orderType.equals("1")) {
                    final RoomOrderDetailEntity rOrder = (RoomOrderDetailEntity)orderEntity;
                    CTRouter.INSTANCE.routePage(OrderDetailActivity.this, "room/detail", rOrder.getRoomId(), null);
                }

                break;

            default:
                break;
        }
    }


}
