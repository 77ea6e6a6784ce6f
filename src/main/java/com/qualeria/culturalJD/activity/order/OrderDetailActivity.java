/*
 * Shows the details of one order passed in the intent extra "data" and lets the user cancel room
 * and activity orders. The order's runtime type (room, crowd or activity) decides which section is
 * filled and whether the right-bar cancel action appears. initViews looks up every view, then
 * calls bindOrderInfo and then setClickListeners; binding writes into those views, so the lookups
 * must come first. For activity orders, fillSeats parses parallel comma-separated strings into
 * Seat objects kept in selectedSeats, which feed both the list adapter and the return dialog. The
 * order lines of the seats the user picks in that dialog are joined and posted in the cancel
 * request, and a successful cancel finishes the screen with result 221.
 */
package com.qualeria.culturalJD.activity.order;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.IActivityOrderInfo;
import com.qualeria.culturalJD.object.ICrowdOrderInfo;
import com.qualeria.culturalJD.object.IObject;
import com.qualeria.culturalJD.object.IOrderInfo;
import com.qualeria.culturalJD.object.IRoomOrderInfo;
import com.qualeria.culturalJD.object.MyActivityBookInfo;
import com.qualeria.culturalJD.object.MyActivityRoomInfo;
import com.qualeria.culturalJD.view.ReturnOrderDialog;
import com.qualeria.culturalJD.widget.CommonListView;
import com.tortera.Base.ApiResponse;
import com.v4.mvc.view.activity.CultureActDetailActivity;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.DateFormatter;
import app.common.ImageLoaderConfig;
import app.common.ToastUtils;
import app.common.SeatPositionParser;
import app.common.ScreenUtils;

import app.net.PostExecuteListener;

import app.dialog.LoadingDialog;
import app.dialog.OrderFailDialog;

import app.net2.ResponseParser;

import app.callback2.ListCallback;
import app.dialog.CancelListener;

public class OrderDetailActivity extends IBaseActivity{



    private TextView tvLeftBar;
    private TextView tvTitle;
    private TextView tvRightBar;

    private TextView tvTicketNum;
    private TextView tvTicketTime;
    private TextView tvTicketContent;
    private TextView tvEventTime;
    private TextView tvEventAddr;
    private TextView tvOrgName;
    private ImageView ivQrcode;
    private LinearLayout roomView,crowdView,bookView;

    private LoadingDialog loadingDialog;
    private OrderFailDialog messageDialog;


    private IOrderInfo orderInfo;
    private ReturnOrderDialog seatDialog;
    private SeatAdapter seatAdapter;
    /**
     * Holds every Seat parsed by fillSeats, not only ones the user picked; fillSeats appends to
     * it, and the same list is handed to ReturnOrderDialog as the choices.
     */
    private List selectedSeats = new ArrayList();
    /**
     * Read from the intent in initViews before binding; when true the cancel label is not set, the
     * status bar alpha is left alone and tapping the event does nothing.
     */
    private boolean isHistory = false;



    /**
     * Joins the order line of each Seat with commas, e.g. seats with lines "a" and "b" build
     * "a,b," and are trimmed to "a,b". A null or empty list gives "". Every element must be a Seat
     * or the cast throws, and a seat without an order line contributes the text "null".
     */
    private String getSeatOrderLines(MyActivityBookInfo bookInfo,List seats){
        String lines = "";
        if (seats != null){
            if (seats.size() > 0){
                for(int i = 0; i < seats.size(); i++){
                    Seat item = (Seat)seats.get(i);
                    lines = lines + item.getOrderLine() + ",";
                }

            }
        }

        // Drops the trailing comma; the guard keeps substring from running on an empty string.
        if (lines.length() > 0){
            lines = lines.substring(0,lines.length()-1);
        }

        return lines;
    }

    /**
     * Shows the crowd section with the paid amount and the feedback text; this order kind has no
     * seats and no cancel action.
     */
    private void bindCrowdOrder(final ICrowdOrderInfo orderInfo) {
        crowdView.setVisibility(View.VISIBLE);
        TextView tvPayNum = crowdView.findViewById(R.id.text_pay_num);
        TextView tvFeedback = crowdView.findViewById(R.id.text_feedback);
        tvPayNum.setText(String.format(getString(R.string.my_order_activity_pay_mount), orderInfo.getPrice()+""));
        tvFeedback.setText(orderInfo.getDesc());
    }



    /**
     * A fresh adapter is created and stored in seatAdapter before fillSeats runs, because
     * fillSeats clears and fills that field.
     */
    private void bindSeatBook(MyActivityBookInfo bookInfo) {
        bookView.setVisibility(View.VISIBLE);
        CommonListView lvSeat = (CommonListView) bookView.findViewById(R.id.detial_ticket_seat_num_lv);
        lvSeat.setAdapter(seatAdapter = new SeatAdapter(this, R.layout.seat_item_layout));
        // Returns only when both strings are empty; if just one is empty, fillSeats makes the same
        // check and returns with an empty list.
        if(TextUtils.isEmpty(bookInfo.getActivitySeatsAll()) && TextUtils.isEmpty(bookInfo.getActivitySeatStatusAll())) {
            return;
        }
        fillSeats(bookInfo);

    }

    private void bindOrderInfo() {
        // Without order data the screen keeps its layout defaults and nothing is bound.
        orderInfo = (IOrderInfo) getIntent().getSerializableExtra("data");
        if(orderInfo == null) return;

        tvLeftBar.setBackgroundResource(R.drawable.back_select_bg);
        tvTitle.setText(getResources().getString(R.string.order_title_btn));
        if (!isHistory){
            tvRightBar.setText(getResources().getString(R.string.order_return_btn));
        }
        tvTicketNum.setText(String.format(getString(R.string.my_order_activity_qrcode), orderInfo.getCode()));
        tvTicketContent.setText(orderInfo.getName());

        tvEventTime.setText(String.format(getString(R.string.my_order_activity_event_start_time), orderInfo.getStartTime()));
        // The site, when present, is appended to the address after two spaces.
        if (orderInfo.getActivitySite() != null){
            tvEventAddr.setText(String.format(getString(R.string.my_order_activity_event_address), orderInfo.getAddress()+"  "+ orderInfo.getActivitySite()));
        }else{
            tvEventAddr.setText(String.format(getString(R.string.my_order_activity_event_address), orderInfo.getAddress()));
        }


        SampleApplicationLike.getInstance().initImageLoader().displayImage(orderInfo.getQrcodeUrl()
                ,ivQrcode
                , ImageLoaderConfig.defaultOptions());

        // Room orders show the organisation name instead of the event time and format createTime
        // as a numeric timestamp; Long.parseLong throws if it is not a number.
        if (IRoomOrderInfo.class.isInstance(orderInfo)){
            final MyActivityRoomInfo roomInfo = ((IRoomOrderInfo) orderInfo).getData();
            tvOrgName.setText(String.format(getString(R.string.my_order_activity_org_name), roomInfo.getTuserTeamName()));
            tvOrgName.setVisibility(View.VISIBLE);
            tvEventTime.setVisibility(View.GONE);
            bindRoomInfo(roomInfo);
            tvRightBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderInfo.getCreateTime())){
                tvTicketTime.setText(DateFormatter.formatTimestamp(Long.parseLong(orderInfo.getCreateTime())));
            }
        } else if (ICrowdOrderInfo.class.isInstance(orderInfo)){
            final ICrowdOrderInfo crowdInfo = (ICrowdOrderInfo)orderInfo;
            bindCrowdOrder(crowdInfo);
            tvRightBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(orderInfo.getCreateTime())){
                // Crowd orders show createTime as received, without timestamp parsing.
                tvTicketTime.setText(orderInfo.getCreateTime());
            }
        }else if (IActivityOrderInfo.class.isInstance(orderInfo)){
            bindSeatBook(((IActivityOrderInfo) orderInfo).getData());
            tvRightBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderInfo.getCreateTime())){
                tvTicketTime.setText(DateFormatter.formatTimestamp(Long.parseLong(orderInfo.getCreateTime())));
            }

        }
    }

    /**
     * Builds the room line as the formatted time followed by a status word. size records the
     * prefix length so the coloured span starts right after it.
     */
    private void bindRoomInfo(MyActivityRoomInfo roomInfo) {
        roomView.setVisibility(View.VISIBLE);
        TextView tvRoomName = (TextView) roomView.findViewById(R.id.text_room_id);
        tvRoomName.setText(String.format(getString(R.string.my_order_activity_activity_room), roomInfo.getRoomName()+""));
        TextView tvRoomTime =( TextView) roomView.findViewById(R.id.text_room_time);
        String status = String.format(getString(R.string.my_order_activity_activity_time), roomInfo.getRoomTime() + "");
        int size = status.length();
        // Status codes here: 1 not used, 2 cancelled, 3 checked, 5 in use, 6 expired, anything
        // else no status. Note these differ from the seat codes in SeatAdapter. parseInt throws on
        // a null or non-numeric status.
        if (Integer.parseInt(roomInfo.getOrderStatus()) == 1) {
            status = status + getString(R.string.my_order_activity_not_use);
        } else if (Integer.parseInt(roomInfo.getOrderStatus()) == 2) {
            status = status + getString(R.string.my_order_activity_cancel);
        } else if (Integer.parseInt(roomInfo.getOrderStatus()) == 3) {
            status = status + getString(R.string.my_order_activity_checked);
        } else if (Integer.parseInt(roomInfo.getOrderStatus()) == 5) {
            status = status + getString(R.string.my_order_activity_use);
        } else if (Integer.parseInt(roomInfo.getOrderStatus()) == 6) {
            status = status + getString(R.string.my_order_activity_out_date);
        } else {
            status = status + getString(R.string.my_order_activity_no_status);
        }
        // colour only the status text appended after the time
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_29ccb1));
        SpannableString style = new SpannableString(status);
        // For a 12-character time prefix and a 3-character status the span covers characters 12 to
        // 15, leaving the time uncoloured.
        style.setSpan(colorSpan, size, status.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvRoomTime.setText(style);
    }

    /**
     * Posts userId, the activity order id and the joined order lines of the chosen seats. The
     * loading dialog is shown first and dismissed at the start of the callback, whatever the
     * outcome.
     */
    private void cancelActivityOrder(MyActivityBookInfo orderInfo, List seats) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoStore.getUserId());
        params.put("activityOrderId", orderInfo.getActivityOrderId());
        params.put("orderSeat", getSeatOrderLines(orderInfo, seats));

        MyHttpRequest.postForm("https://culture.example/appUserActivity/removeAppActivity.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int state, String data) {
                dismissLoadingDialog();
                // A state of 1 means the request completed; the body is then parsed and isSuccess
                // decides between closing and showing the server message. Any other state shows
                // data itself as the failure message.
                if (state == 1){
                    ApiResponse response = ResponseParser.parseJson(data);
                    response.setNullable(false);
                    response.parseResponse("0", String.class);
                    if(response.isSuccess()){
                        ToastUtils.showMessage("活动已取消");
                        // 221 is the result code this screen reports after any successful cancel,
                        // room or activity.
                        setResult(221);

                        finish();
                    }else{
                        messageDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", response.getMessage());
                        messageDialog.show();
                    }
                }else{
                    messageDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", data);
                    messageDialog.show();
                }
            }
        });
    }

    /**
     * Turns the parallel seat strings into Seats. For example, ids "1,2", statuses "1,3" and lines
     * "a,b" give two seats, (1, status 1, "a") and (2, status 3, "b"), with positions taken from
     * SeatPositionParser.
     */
    private void fillSeats(MyActivityBookInfo bookInfo) {
        seatAdapter.clear();
        if (TextUtils.isEmpty(bookInfo.getActivitySeatsAll()) || TextUtils.isEmpty(bookInfo.getActivitySeatStatusAll())) return;

        // ids, positions, states and order lines are parallel comma-separated lists
        String[] seatIds = bookInfo.getActivitySeatsAll().split(",");
        String[] seatNames = SeatPositionParser.parsePositions(bookInfo.getActivitySeatsAll());
        String[] seatStatus = bookInfo.getActivitySeatStatusAll().split(",");
        String[] orderLines = bookInfo.getOrderLine().split(",");
        // If the position, status and order-line counts disagree, no seat is built and the list
        // stays empty after the clear above.
        if ((seatNames == null) || (seatStatus == null) || (orderLines == null) || seatNames.length != seatStatus.length || seatStatus.length != orderLines.length) return;
        for(int i = 0; i < seatNames.length; i++) {
            // parseInt throws if a status entry is not a number.
            Seat seat = new Seat(seatIds[i], seatNames[i], Integer.parseInt(seatStatus[i]), orderLines[i]);
            selectedSeats.add(seat);
        }
        seatAdapter.clear();
        // The adapter shows the whole selectedSeats list, including any seats added earlier.
        seatAdapter.addAll(selectedSeats);
    }
    /**
     * Renders one row per Seat with its position and a status word, reusing recycled rows through
     * a view holder stored in the row's tag.
     */
    class SeatAdapter extends ArrayAdapter {


        public SeatAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            SeatViewHolder holder;
            if(convertView == null) {
                holder = new SeatViewHolder();
                // Inflated with a null parent, so the row's root layout params come from the list
                // at layout time.
                view = LayoutInflater.from(getContext()).inflate(R.layout.seat_item_layout, null);
                holder.tvSeatNum = (TextView) view.findViewById(R.id.seat_num_tv);
                holder.tvSeatState = (TextView) view.findViewById(R.id.seat_state_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SeatViewHolder) view.getTag();
            }
            Seat seat = (Seat) this.getItem(position);
            holder.tvSeatNum.setText(seat.getPosition());
            // Seat status codes: 1 not used, 2 cancelled, 3 in use, 4 checked, 5 expired, anything
            // else no status. The text colour is green in every case.
            if(seat.getStatus() == 1) {
                holder.tvSeatState.setText(getString(R.string.my_order_activity_not_use));
            } else if(seat.getStatus() == 2){
                holder.tvSeatState.setText(getString(R.string.my_order_activity_cancel));
            }else if(seat.getStatus() == 3){
                holder.tvSeatState.setText(getString(R.string.my_order_activity_use));
            }else if(seat.getStatus() == 4){
                holder.tvSeatState.setText(getString(R.string.my_order_activity_checked));
            }else if(seat.getStatus() == 5){
                holder.tvSeatState.setText(getString(R.string.my_order_activity_out_date));
            }else {
                holder.tvSeatState.setText(getString(R.string.my_order_activity_no_status));
            }
            holder.tvSeatState.setTextColor(getResources().getColor(R.color.green));

            return view;
        }


        class SeatViewHolder {
            TextView tvSeatNum;
            TextView tvSeatState;
        }
    }

    /**
     * Cancels a room order with only userId and roomOrderId. Unlike the activity path it shows no
     * toast on success, and it is called without any confirmation dialog.
     */
    private void cancelRoomOrder(IRoomOrderInfo orderInfo) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoStore.getUserId());
        params.put("roomOrderId", orderInfo.getId());

        MyHttpRequest.postForm("https://culture.example/appUserVenue/removeAppRoomOrder.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int state, String data) {
                dismissLoadingDialog();
                if (state == 1){
                    ApiResponse response = ResponseParser.parseJson(data);
                    response.setNullable(false);
                    response.parseResponse("0", String.class);
                    if(response.isSuccess()){
                        setResult(221);
                        finish();
                    }else{
                        messageDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", response.getMessage());
                        messageDialog.show();
                    }
                }else{
                    messageDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", data);
                    messageDialog.show();
                }
            }
        });
    }

    /**
     * The event layout and the title text share one click path that opens the activity detail
     * screen.
     */
    private void setClickListeners() {
        tvLeftBar.setOnClickListener(this);
        tvRightBar.setOnClickListener(this);
        tvTicketContent.setOnClickListener(this);
        findViewById(R.id.order_event_layout).setOnClickListener(this);

    }

    @Override
    public void onReloadData() {

    }

    @Override
    protected void initViews() {
        // Registers this screen with the application object and reads isHistory before
        // bindOrderInfo, which depends on it.
        setContentView(R.layout.order_detail_layout);

        SampleApplicationLike.getInstance().addActivity(this);
        isHistory = getIntent().getBooleanExtra("isHistory", false);

        if(!isHistory)
            ScreenUtils.setStatusBarAlpha(this,255);

        compatImmersionPadding(findViewById(R.id.title));

        tvLeftBar = (TextView) findViewById(R.id.left_bar_tv);
        // bindOrderInfo later replaces this back icon with back_select_bg when order data is
        // present.
        tvLeftBar.setBackgroundResource(R.drawable.navigation_bar_back);
        tvLeftBar.setVisibility(View.VISIBLE);

        tvTitle = (TextView) findViewById(R.id.title_bar_tv);
        tvRightBar = (TextView) findViewById(R.id.right_bar_tv);


        tvTicketNum = (TextView) findViewById(R.id.detial_ticket_num_tv);
        tvTicketTime = (TextView) findViewById(R.id.detial_ticket_time_tv);
        tvTicketContent = (TextView) findViewById(R.id.detial_ticket_content_tv);
        tvEventTime =  (TextView)findViewById(R.id.detial_event_time_tv);
        tvEventAddr =  (TextView)findViewById(R.id.detial_event_addr_tv);
        ivQrcode = (ImageView) findViewById(R.id.detial_ticket_qcode_iv);
        tvOrgName = (TextView) findViewById(R.id.detial_org_name);
        roomView = (LinearLayout) findViewById(R.id.room_view);
        crowdView = (LinearLayout) findViewById(R.id.crowd_view);
        bookView = (LinearLayout) findViewById(R.id.book_view);

        bindOrderInfo();
        setClickListeners();
    }


    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if(loadingDialog != null) loadingDialog.dismiss();
    }


    /**
     * Any dialog still showing is dismissed before a new one is created, so this screen never
     * stacks two of its own loading dialogs.
     */
    protected void showLoadingDialog() {
        if(loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = new LoadingDialog(OrderDetailActivity.this);
        loadingDialog.show("请稍等");
    }

    /**
     * Holds one booked seat: its id, display position, status code and the order line sent back
     * when that seat is cancelled.
     */
    public static class Seat extends IObject {
        private String mId;
        private String mOrderLine;
        private String mPosition;
        private int mStatus;

        public Seat(String id, String position, int status, String orderLine) {
            this.mId = id;
            this.mPosition = position;
            this.mStatus = status;
            this.mOrderLine = orderLine;
        }

        /**
         * Leaves id and order line null, so such a seat contributes "null" if passed to
         * getSeatOrderLines.
         */
        public Seat(String position, int status) {
            this.mPosition = position;
            this.mStatus = status;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id){
            this.mId = id;
        }

        public String getOrderLine(){
            return mOrderLine;
        }

        public void setOrderLine(String orderLine) {
            mOrderLine = orderLine;
        }

        public String getPosition() {
            return mPosition;
        }

        public void setPosition(String position) {
            mPosition = position;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.left_bar_tv:
                finish();
                break;
            case R.id.right_bar_tv:
                // Room orders are cancelled at once. Crowd orders do nothing, and their right bar
                // is hidden anyway. Activity orders first open a dialog listing selectedSeats.
                if (!IRoomOrderInfo.class.isInstance(orderInfo)){
                    if (ICrowdOrderInfo.class.isInstance(orderInfo)){
                        return;
                    }else if (IActivityOrderInfo.class.isInstance(orderInfo)){
                        seatDialog = new ReturnOrderDialog(this
                                , new ListCallback() {
                            @Override
                            public void onListLoaded(List items) {
                                // The dialog is dismissed before the request. A null or empty
                                // selection sends nothing, so closing without choosing seats
                                // leaves the order as it is.
                                seatDialog.dismiss();
                                if(items != null && items.size() > 0){
                                    MyActivityBookInfo bookInfo = ((IActivityOrderInfo) orderInfo).getData();
                                    cancelActivityOrder(bookInfo, items);
                                }
                            }
                        }, new CancelListener() {
                            @Override
                            public void onCancel() {
                                seatDialog.dismiss();
                            }
                        }, selectedSeats);
                        seatDialog.show();
                    }
                } else {
                    cancelRoomOrder((IRoomOrderInfo) orderInfo);
                }
                break;
            case R.id.order_event_layout:
            case R.id.detial_ticket_content_tv:
                // History orders do not open the activity detail.
                if (isHistory == true){
                    return;
                }
                Intent intent = new Intent(OrderDetailActivity.this, CultureActDetailActivity.class);
                // The activity id is passed under the key "eventId", which the detail screen
                // reads.
                intent.putExtra("eventId", orderInfo.getActivityId());
                startActivity(intent);
                break;
        }
    }
}
