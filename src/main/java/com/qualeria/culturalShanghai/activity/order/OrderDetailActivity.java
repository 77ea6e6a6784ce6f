/*
 * Shows one order passed as the serializable "data" extra and picks the room, crowd or activity
 * sub-layout from the order's runtime type. For activity orders it builds Seat rows from parallel
 * comma-separated strings into mSeats. The return dialog later offers that same list for
 * selection. The right bar button cancels the order. Room orders post their id, and activity
 * orders post the chosen seats' order lines joined by commas. A server status of 0 sets result 221
 * and finishes, and anything else opens a failure dialog. Unless opened with isHistory true, the
 * screen sets brightness 255 and labels the right button as a return action.
 */
package com.qualeria.culturalShanghai.activity.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.Util.Utils;
import com.qualeria.culturalShanghai.Util.WindowsUtil;
import com.qualeria.culturalShanghai.dialog.LoadingDialog;
import com.qualeria.culturalShanghai.dialog.OrderFailDialog;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.listener.CancelInterface;
import com.qualeria.culturalShanghai.listener.ConfirmInterface;
import com.qualeria.culturalShanghai.object.IActivityOrderInfo;
import com.qualeria.culturalShanghai.object.ICrowdOrderInfo;
import com.qualeria.culturalShanghai.object.IObject;
import com.qualeria.culturalShanghai.object.IOrderInfo;
import com.qualeria.culturalShanghai.object.IRoomOrderInfo;
import com.qualeria.culturalShanghai.object.MyActivityBookInfo;
import com.qualeria.culturalShanghai.object.MyActivityRoomInfo;
import com.qualeria.culturalShanghai.view.ReturnOrderDialog;
import com.qualeria.culturalShanghai.widget.CommonListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends Activity implements View.OnClickListener
{

    private TextView leftTv;
    private TextView rightTv;
    private TextView titleTv;

    private TextView ticketNumTv;
    private TextView ticketTimeTv;
    private TextView ticketContentTv;
    private ImageView qCodeIv;

    private TextView mOrgNameView;
    private LinearLayout mRoomLayout;
    private LinearLayout mCrowdLayout;
    private LinearLayout mBookLayout;

    private ReturnOrderDialog returnOrderDialog;
    private LoadingDialog mLoadingDialog;
    private OrderFailDialog failDialog;


    /**
     * Set once in initData and read again in onClick to choose the cancel path; stays null when
     * the extra is missing, and then no sub-layout is filled and the right button matches no
     * branch.
     */
    private IOrderInfo mOrderInfo;

    private TextView eventTimeTv;
    private TextView eventAddrTv;
    private SeatAdapter seatAdapter;
    /**
     * Filled only by initSeat for activity orders; the same list instance is handed to
     * ReturnOrderDialog, so the choices offered match the rows shown.
     */
    private List<Seat> mSeats = new ArrayList<>();
    /**
     * True for orders opened from history: skips the brightness change and the return label on the
     * right button.
     */
    private boolean isHistory = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        MyApplication.getInstance().addActivitys(this);
        isHistory = getIntent().getBooleanExtra("isHistory", false);
        // Only live orders get brightness 255; history orders leave the screen setting as it is.
        if (!isHistory)
        {
            WindowsUtil.setBrightness(this, 255);
        }
        // initView must run first because initData writes into the views it looks up, and
        // setListener needs leftTv and rightTv to be assigned.
        initView();
        initData();

        setListener();
    }

    private void initView()
    {
        leftTv = (TextView) findViewById(R.id.left_bar_tv);
        leftTv.setBackgroundResource(R.drawable.navigation_bar_back);
        leftTv.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.title_bar_tv);
        rightTv = (TextView) findViewById(R.id.right_bar_tv);
        ticketNumTv = (TextView) findViewById(R.id.detial_ticket_num_tv);
        ticketTimeTv = (TextView) findViewById(R.id.detial_ticket_time_tv);
        ticketContentTv = (TextView) findViewById(R.id.detial_ticket_content_tv);
        eventTimeTv = (TextView) findViewById(R.id.detial_event_time_tv);
        eventAddrTv = (TextView) findViewById(R.id.detial_event_addr_tv);
        qCodeIv = (ImageView) findViewById(R.id.detial_ticket_qcode_iv);

        mOrgNameView = (TextView) findViewById(R.id.detial_org_name);

        mRoomLayout = (LinearLayout) findViewById(R.id.room_view);
        mCrowdLayout = (LinearLayout) findViewById(R.id.crowd_view);
        mBookLayout = (LinearLayout) findViewById(R.id.book_view);
    }

    private void initData()
    {
        // A missing extra gives null and skips all filling below; an extra of another Serializable
        // type would throw ClassCastException on this cast.
        mOrderInfo = (IOrderInfo) getIntent().getSerializableExtra("data");

        if (mOrderInfo != null)
        {
            leftTv.setBackgroundResource(R.drawable.back_select_bg);
            titleTv.setText(getResources().getString(R.string.order_title_btn));
            if (!isHistory)
            {
                rightTv.setText(getResources().getString(R.string.order_return_btn));
            }
            ticketNumTv.setText(String.format(getString(R.string.my_order_activity_qrcode), mOrderInfo.getCode()));
            ticketContentTv.setText(mOrderInfo.getName());
            eventTimeTv.setText(String.format(getString(R.string.my_order_activity_event_start_time), mOrderInfo.getStartTime()));

            // The site is appended after two spaces only when present, e.g. address "A" and site
            // "Hall 2" format as "A  Hall 2".
            if (mOrderInfo.getActivitySite() != null)
            {
                eventAddrTv.setText(String.format(getString(R.string.my_order_activity_event_address), mOrderInfo.getAddress()+"  "+mOrderInfo.getActivitySite()));
            } else
            {
                eventAddrTv.setText(String.format(getString(R.string.my_order_activity_event_address), mOrderInfo.getAddress()));
            }
            MyApplication.getInstance().getImageLoader().displayImage(mOrderInfo.getQrcodeUrl(), qCodeIv, Options.getListOptions());

            // The concrete order type picks the layout: room orders show the team name and hide
            // the event time, crowd orders hide the right button, activity orders show the seat
            // list.
            if (IRoomOrderInfo.class.isInstance(mOrderInfo))
            {
                MyActivityRoomInfo orderInfo = ((IRoomOrderInfo) mOrderInfo).getData();
                mOrgNameView.setText(String.format(getString(R.string.my_order_activity_org_name), orderInfo.getTuserTeamName()));
                mOrgNameView.setVisibility(View.VISIBLE);
                eventTimeTv.setVisibility(View.GONE);
                initRoomOrderView(orderInfo);
                rightTv.setVisibility(View.VISIBLE);
                // Room and activity orders parse createTime as a long before formatting, so
                // non-numeric text throws NumberFormatException; crowd orders show the text as is.
                if (!TextUtils.isEmpty(mOrderInfo.getCreateTime()))
                {
                    ticketTimeTv.setText(ITimeUtil.getOrderDateStr(Long.parseLong(mOrderInfo.getCreateTime())));
                }
            } else if (ICrowdOrderInfo.class.isInstance(mOrderInfo))
            {
                initCrowdView((ICrowdOrderInfo) mOrderInfo);
                rightTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mOrderInfo.getCreateTime()))
                {
                    ticketTimeTv.setText(mOrderInfo.getCreateTime());
                }
            } else if (IActivityOrderInfo.class.isInstance(mOrderInfo))
            {
                MyActivityBookInfo orderInfo = ((IActivityOrderInfo) mOrderInfo).getData();
                initBookView(orderInfo);
                rightTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mOrderInfo.getCreateTime()))
                {
                    ticketTimeTv.setText(ITimeUtil.getOrderDateStr(Long.parseLong(mOrderInfo.getCreateTime())));
                }
            }
        }
    }

    private void initBookView(MyActivityBookInfo orderInfo)
    {
        // The adapter is created even when the order has no seat strings, so the list always has
        // an adapter, possibly empty.
        mBookLayout.setVisibility(View.VISIBLE);
        CommonListView listview = (CommonListView) mBookLayout.findViewById(R.id.detial_ticket_seat_num_lv);
        seatAdapter = new SeatAdapter(this, R.layout.seat_item_layout);
        listview.setAdapter(seatAdapter);
        // Either string being non-empty gets past this check, but initSeat needs both, so an order
        // with only one of them shows an empty list.
        if (!TextUtils.isEmpty(orderInfo.getActivitySeatsAll())|| !TextUtils.isEmpty(orderInfo.getActivitySeatStatusAll())){
            initSeat(orderInfo);
        }
    }

    private void initSeat(MyActivityBookInfo orderInfo)
    {
        seatAdapter.clear();
        if (!TextUtils.isEmpty(orderInfo.getActivitySeatsAll()) && !TextUtils.isEmpty(orderInfo.getActivitySeatStatusAll())) {
            // The strings are parallel lists aligned by index: ids come from seatsAll, display
            // positions come from Utils.initSeats on the same string, and states and order lines
            // come from their own comma lists.
            String[] seatId = orderInfo.getActivitySeatsAll().split(",");
            String[] seat = Utils.initSeats(orderInfo.getActivitySeatsAll());
            String[] seatState = orderInfo.getActivitySeatStatusAll().split(",");
            String[] seatOrderLine = orderInfo.getOrderLine().split(",");
            // Rows are built only when positions, states and order lines have equal counts, and
            // any mismatch leaves the list empty. For example, states "1,3" with order lines
            // "L1,L2" and two positions give two seats, with status 1 and line L1, then status 3
            // and line L2. seatId is indexed with the same i but is not part of the length check.
            if (seat!=null && seatState!=null && seatOrderLine!=null && seat.length==seatState.length && seatState.length==seatOrderLine.length)
            {
                for (int i=0;i<seat.length;i++){
                    // Integer.parseInt throws NumberFormatException on a non-numeric state.
                    Seat seats=new Seat(seatId[i],seat[i], Integer.parseInt(seatState[i]),seatOrderLine[i]);
                    // mSeats is never cleared here, only the adapter is; initSeat runs once per
                    // activity instance from initData, so the list starts empty.
                    mSeats.add(seats);
                }
                seatAdapter.clear();
                seatAdapter.addAll(mSeats);
            }
        }
    }

    private void initRoomOrderView(MyActivityRoomInfo orderInfo)
    {
        mRoomLayout.setVisibility(View.VISIBLE);
        TextView roomView = (TextView) mRoomLayout.findViewById(R.id.text_room_id);
        roomView.setText(String.format(getString(R.string.my_order_activity_activity_room), "" + orderInfo.getRoomName()));

        TextView timeView = (TextView) mRoomLayout.findViewById(R.id.text_room_time);
        String timeStr = String.format(getString(R.string.my_order_activity_activity_time), "" + orderInfo.getRoomTime());
        // Records where the status suffix begins, so the color span below covers only the appended
        // status text.
        int length = timeStr.length();
        // Room codes map to strings as 1 not_use, 2 cancel, 3 checked, 5 use, 6 out_date, and
        // anything else no_status. These differ from the seat codes in SeatAdapter, where 3 is use
        // and 4 is checked. A null or non-numeric status throws here.
        int status = Integer.parseInt(orderInfo.getOrderStatus());
        if (status == 1)
        {
            timeStr = timeStr + getString(R.string.my_order_activity_not_use);
        } else if (status == 2)
        {
            timeStr = timeStr + getString(R.string.my_order_activity_cancel);
        } else if (status == 3)
        {
            timeStr = timeStr + getString(R.string.my_order_activity_checked);
        } else if (status == 5)
        {
            timeStr = timeStr + getString(R.string.my_order_activity_use);
        } else if (status == 6)
        {
            timeStr = timeStr + getString(R.string.my_order_activity_out_date);
        } else
        {
            timeStr = timeStr + getString(R.string.my_order_activity_no_status);
        }

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c_29ccb1));
        SpannableString spannableString = new SpannableString(timeStr);
        // Example: a 20-character formatted time followed by a 3-character status gives a span
        // from 20 to 23, so only the status is colored.
        spannableString.setSpan(foregroundColorSpan, length, timeStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        timeView.setText(spannableString);
    }

    private void initCrowdView(ICrowdOrderInfo orderInfo)
    {
        mCrowdLayout.setVisibility(View.VISIBLE);
        TextView payView = (TextView) mCrowdLayout.findViewById(R.id.text_pay_num);
        TextView feedBackView = (TextView) mCrowdLayout.findViewById(R.id.text_feedback);
        // The empty-string concatenation turns the price into text whatever its type.
        payView.setText(String.format(getString(R.string.my_order_activity_pay_mount), "" + orderInfo.getPrice()));
        feedBackView.setText(orderInfo.getDesc());
    }

    private void setListener()
    {
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_bar_tv:
                finish();
                break;
            case R.id.right_bar_tv:
                // Crowd orders take no action here; initData hides their right button.
                if (IRoomOrderInfo.class.isInstance(mOrderInfo))
                {
                    onCancelRoom((IRoomOrderInfo) mOrderInfo);
                } else if (ICrowdOrderInfo.class.isInstance(mOrderInfo))
                {

                } else if (IActivityOrderInfo.class.isInstance(mOrderInfo))
                {
                    // Confirming with at least one seat closes the dialog and posts the
                    // cancellation; confirming with none, or cancelling, only closes it.
                    returnOrderDialog = new ReturnOrderDialog(this, new ConfirmInterface()
                    {
                        @Override
                        public void confirmSeleted(List<Seat> selectSeat)
                        {
                            returnOrderDialog.dismiss();
                            if (selectSeat != null && selectSeat.size() > 0)
                            {
                                MyActivityBookInfo orderInfo = ((IActivityOrderInfo) mOrderInfo).getData();

                                onCancelActivity(orderInfo, selectSeat);
                            }
                        }
                    }, new CancelInterface()
                    {
                        @Override
                        public void cancelSeleted()
                        {
                            returnOrderDialog.dismiss();
                        }
                    }, mSeats);
                    returnOrderDialog.show();
                }
                break;
        }
    }

    private void onCancelActivity(MyActivityBookInfo orderInfo, List<Seat> selectSeat)
    {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.loginUserInfor.getUserId());
        params.put("activityOrderId", orderInfo.getActivityOrderId());
        // The server receives the chosen seats' order lines, not their ids or positions.
        params.put("orderSeat",setSeat(orderInfo,selectSeat));
        MyHttpRequest.onHttpPostParams("http://culture-app.example/appUserActivity/removeAppActivity.do", params, new HttpRequestCallback()
        {
            @Override
            public void onPostExecute(int i, String s)
            {
                // The loading dialog is closed first in every outcome, before the result is
                // checked.
                recycleDialog();
                // Any i other than 1 goes straight to the failure dialog without parsing the
                // response.
                if (i == 1)
                {
                    int status = JsonUtil.getJsonStatus(s);
                    if (status == 0)
                    {
                        ToastUtil.showToast("活动已取消");
                        // Result 221 is set only on success, the same code the room cancellation
                        // uses, and is delivered to the caller when this activity finishes.
                        setResult(221);
                        finish();
                    } else
                    {
                        failDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", JsonUtil.JsonMSG);
                        failDialog.show();
                    }
                } else
                {
                    failDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", JsonUtil.JsonMSG);
                    failDialog.show();
                }
            }
        });
    }

    private String setSeat(MyActivityBookInfo orderInfo, List<Seat> selectSeat)
    {
        // Builds a comma list of order lines: lines L1 and L2 give "L1,", then "L1,L2,", and the
        // trim below yields "L1,L2". An empty or null list gives "", and a seat with a null order
        // line adds the text "null".
        String seats="";
        if (selectSeat!=null && selectSeat.size()>0){
            for (int i=0;i<selectSeat.size();i++){
                seats+=selectSeat.get(i).getOrderLine()+",";
            }
        }
        if (seats.length()>0){
            // Drops the trailing comma left by the loop; skipped when nothing was appended, so
            // substring never sees a negative end.
            seats=seats.substring(0,seats.length()-1);
        }
        return seats;
    }

    private void onCancelRoom(IRoomOrderInfo orderInfo)
    {
        showLoadingDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.loginUserInfor.getUserId());
        // Room orders are cancelled whole by their id; no seat selection is involved.
        params.put("roomOrderId", orderInfo.getId());
        MyHttpRequest.onHttpPostParams("http://culture-app.example/appUserVenue/removeAppRoomOrder.do", params, new HttpRequestCallback()
        {
            @Override
            public void onPostExecute(int i, String s)
            {
                recycleDialog();
                if (i == 1)
                {
                    int status = JsonUtil.getJsonStatus(s);
                    if (status == 0)
                    {
                        // Unlike the activity path, success here finishes without a toast.
                        setResult(221);
                        finish();
                    } else
                    {
                        failDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", JsonUtil.JsonMSG);
                        failDialog.show();
                    }
                } else
                {
                    failDialog = new OrderFailDialog(OrderDetailActivity.this, "订单取消失败", JsonUtil.JsonMSG);
                    failDialog.show();
                }
            }
        });
    }

    protected void recycleDialog()
    {
        // Does nothing if showLoadingDialog was never called; otherwise cancels the most recently
        // created dialog.
        if (mLoadingDialog != null)
        {
            mLoadingDialog.cancelDialog();
        }
    }

    protected void showLoadingDialog()
    {
        // Each call replaces the field with a new dialog, so only the latest one can be closed by
        // recycleDialog.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.startDialog("请稍等");
    }

    /**
     * ArrayAdapter over Seat rows that shows each seat's position and a status label; it is filled
     * only through clear and addAll in initSeat.
     */
    class SeatAdapter extends ArrayAdapter<Seat>
    {
        private LayoutInflater inflater;


        public SeatAdapter(Context context, int resource)
        {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // New rows are inflated once and keep their child views in a ViewHolder tag; recycled
            // rows reuse that tag instead of looking the views up again.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                // Inflating with a null parent means the root's layout_ attributes in
                // seat_item_layout are not applied.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.seat_item_layout, null);
                viewHolder.ticketSeatTv = (TextView) convertView.findViewById(R.id.seat_num_tv);
                viewHolder.ticketStateTv = (TextView) convertView.findViewById(R.id.seat_state_tv);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Seat seat = getItem(position);
            viewHolder.ticketSeatTv.setText(seat.getPosition());
            // Seat codes map to strings as 1 not_use, 2 cancel, 3 use, 4 checked, 5 out_date, and
            // anything else no_status.
            if (seat.getStatus() == 1)
            {
                viewHolder.ticketStateTv.setText(getString(R.string.my_order_activity_not_use));
            } else if (seat.getStatus() == 2)
            {
                viewHolder.ticketStateTv.setText(getString(R.string.my_order_activity_cancel));
            } else if (seat.getStatus() == 3)
            {
                viewHolder.ticketStateTv.setText(getString(R.string.my_order_activity_use));
            } else if (seat.getStatus() == 4)
            {
                viewHolder.ticketStateTv.setText(getString(R.string.my_order_activity_checked));
            } else if (seat.getStatus() == 5)
            {
                viewHolder.ticketStateTv.setText(getString(R.string.my_order_activity_out_date));
            } else
            {
                viewHolder.ticketStateTv.setText(getString(R.string.my_order_activity_no_status));
            }
            // Every status, unknown ones included, is shown in the same green.
            viewHolder.ticketStateTv.setTextColor(getResources().getColor(R.color.green));
            return convertView;
        }

        class ViewHolder
        {
            TextView ticketSeatTv;
            TextView ticketStateTv;
        }
    }

    /**
     * One seat row, holding its display position, integer status code, id and the order line sent
     * to the server when the seat is returned. The two-argument constructor leaves the id and
     * order line null, and only the four-argument one is used in initSeat.
     */
    public static class Seat extends IObject
    {
        private String mPosition;
        private int mStatus;
        private String mId;
        private String mOrderLine;

        public Seat(String position, int status)
        {
            this.mPosition = position;
            this.mStatus = status;
        }
        public Seat(String ID, String position, int status, String orderLine)
        {
            this.mId = ID;
            this.mPosition = position;
            this.mStatus = status;
            this.mOrderLine = orderLine;
        }

        public String getOrderLine()
        {
            return mOrderLine;
        }

        public void setOrderLine(String mOrderLine)
        {
            this.mOrderLine = mOrderLine;
        }

        public String getId()
        {
            return mId;
        }

        public void setId(String mId)
        {
            this.mId = mId;
        }

        public String getPosition()
        {
            return mPosition;
        }

        public void setPosition(String mPosition)
        {
            this.mPosition = mPosition;
        }

        public int getStatus()
        {
            return mStatus;
        }

        public void setStatus(int mStatus)
        {
            this.mStatus = mStatus;
        }
    }
}
