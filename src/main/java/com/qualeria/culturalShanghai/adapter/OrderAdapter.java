/*
 * Renders a list of orders with two row layouts. Crowdfunding orders (ICrowdOrderInfo items) get a
 * detailed card with pay state, funding state, a seat grid and pay/refund buttons. Every other
 * order gets a simpler ticket row. getView picks the layout through getItemViewType, and each
 * refresh method reuses a recycled row only when that row's tag holds the matching holder type.
 * The pay button requests a prepay id and, on success, hands off to AliPayUtils with the callback
 * stored by setCallback. The refund button posts a refund request whose reply is not read anywhere
 * in this adapter.
 */
package com.qualeria.culturalShanghai.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.IGlobal;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.AliPayUtils;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.callback.OnAliPayCompleteCallback;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.manager.SharedPreManager;
import com.qualeria.culturalShanghai.object.ICrowdFundingListInfo;
import com.qualeria.culturalShanghai.object.ICrowdOrderInfo;
import com.qualeria.culturalShanghai.object.IOrderInfo;
import com.qualeria.culturalShanghai.object.IRoomOrderInfo;
import com.qualeria.culturalShanghai.object.httprequest.IRequestRefundOrder;
import com.qualeria.culturalShanghai.object.httpresponse.ICheckOrderResponseInfo;
import com.qualeria.culturalShanghai.widget.CommonGridView;

import java.util.HashMap;
import java.util.Map;

/**
 * The Context passed in is later cast to IBaseActivity for refunds and to Activity for payment, so
 * clicks on the card buttons work only when the adapter is built with such an activity.
 */
public class OrderAdapter extends ArrayAdapter<IOrderInfo> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * This field is set only through setCallback and is passed unchanged to AliPayUtils.sendToPay;
     * it stays null if setCallback was never called.
     */
    private OnAliPayCompleteCallback mCallback;

    public OrderAdapter(Context context) {
        super(context, R.layout.order_adapter_item);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Two types match the 0 (normal) and 1 (crowdfunding) values from getItemViewType, so the list
     * keeps separate recycle pools and a crowdfunding card is not handed to a normal row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an ICrowdOrderInfo, room orders included, gets type 0; a null item
        // also gets 0 because isInstance(null) is false.
        int type = 0;
        IOrderInfo info = getItem(position);
        if (ICrowdOrderInfo.class.isInstance(info)) {
            type = 1;
        }
        return type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        int type = getItemViewType(position);
        return type == 0 ? refreshNormalView(position, view, viewGroup) : refreshCrowdFundingView(position, view, viewGroup);
    }

    private View refreshCrowdFundingView(int position, View view, ViewGroup viewGroup) {
        CrowdFundingViewHolder holder;
        // A recycled row is reused only when its tag is a CrowdFundingViewHolder. Otherwise a new
        // holder is built by looking up the crowdfunding ids in the given row, and that holder
        // replaces the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_crowd_funding_order, null);
            holder = initCrowdFundingHolder(view);
        } else {
            Object tag = view.getTag();
            if (!CrowdFundingViewHolder.class.isInstance(tag)) {
                holder = initCrowdFundingHolder(view);
            } else {
                holder = (CrowdFundingViewHolder) tag;
            }
        }
        ICrowdOrderInfo info = (ICrowdOrderInfo) getItem(position);
        holder.orderIdView.setText(info.getOrderNumber());
        holder.timeView.setText(info.getCreateTime());
        // The raw pay state is first mapped to an array index. For example, payState 3 maps to
        // index 2, so the label and background come from the third entries of pay_state_strs and
        // pay_state_colors.
        initPayStateView(holder.payStateView, initPayState(info.getPayState()));
        // The pay button shows only for payState 1 and the refund button only for payState 3.
        // Every other state hides both, so a recycled row never keeps a button from an earlier
        // order.
        if (info.getPayState() == 1) {
            holder.goPayView.setVisibility(View.VISIBLE);
            holder.goRefundView.setVisibility(View.GONE);
        } else if (info.getPayState() == 3) {
            holder.goPayView.setVisibility(View.GONE);
            holder.goRefundView.setVisibility(View.VISIBLE);
        } else {
            holder.goPayView.setVisibility(View.GONE);
            holder.goRefundView.setVisibility(View.GONE);
        }

        // A relative icon path gets the static server prefix, and a URL already starting with
        // "http" is used as is. An empty path still calls displayImage, with null, on the same
        // ImageView.
        if (!TextUtils.isEmpty(info.getFundingInfo().getIconUrl())) {
            String iconUrl = info.getFundingInfo().getIconUrl();
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.indexOf("http") != 0) {
                iconUrl = IGlobal.getServerStaticUrlHeader() + iconUrl;
            }
            MyApplication.getImageLoader(getContext()).displayImage(iconUrl, holder.iconView, Options.getListOptions());
        } else {
            MyApplication.getImageLoader(getContext()).displayImage(null, holder.iconView, Options.getListOptions());
        }


        holder.titleView.setText(info.getName());
        initCrowdStateView(holder.crowdStateView, info.getCrowdFundingState());
        holder.payAmountView.setText(info.getPrice() + getContext().getResources().getString(R.string.unit_yuan));
        holder.publishManView.setText(info.getFundingInfo().getFoundersName());
        holder.activityTimeView.setText(info.getStartTime());
        holder.activityLocationView.setText(info.getAddress());

        // A new seat adapter is built on every bind. setState receives the raw payState, not the
        // mapped index, and OrderSeatsAdapter checks that value to decide whether ticket codes are
        // shown. The adapter is attached to the grid before addAll, so the grid is notified of the
        // added seats.
        OrderSeatsAdapter orderSeatsAdapter = new OrderSeatsAdapter(getContext(), R.layout.item_order_seat_view, info);
        orderSeatsAdapter.setState((info.getPayState()));
        holder.seatsView.setAdapter(orderSeatsAdapter);
        orderSeatsAdapter.addAll(info.getSeats());
        // The text and colour set by initCrowdStateView are overridden here. The funding info's
        // state name is matched against crowd_state_strs: entries 0 and 2 get c_29ccb1, entry 1
        // gets c_e95e4b, and any later entry or an unmatched name gets c_8d8594. In every case the
        // label ends up showing the state name itself.
        String[] states = getContext().getResources().getStringArray(R.array.crowd_state_strs);
        boolean isExist = false;
        for (int i = 0; i < states.length; i++) {
            String state = states[i];
            if (state.equals(info.getFundingInfo().getStateName())) {
                if (i == 0 || i == 2) {
                    holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_29ccb1));
                } else if (i == 1) {
                    holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_e95e4b));
                } else {
                    holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
                }
                isExist = true;
            }
        }

        if (isExist) {
            holder.crowdStateView.setText(info.getFundingInfo().getStateName());
        } else {
            holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
            holder.crowdStateView.setText(info.getFundingInfo().getStateName());
        }


        // The position is stored on both buttons because their listeners are created once per
        // holder. At click time, the listeners must read which item the row currently shows.
        holder.goPayView.setTag(position);
        holder.goRefundView.setTag(position);
        return view;
    }

    /**
     * Maps server pay states to consecutive indices: 1 through 6 become 0 through 5, 8 becomes 6,
     * 10 becomes 7 and 11 becomes 8. Any other value, such as 7 or 9, becomes 9, so both pay-state
     * arrays need at least ten entries.
     */
    private int initPayState(int payState) {
        int result = 0;
        switch (payState) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 3;
                break;
            case 5:
                result = 4;
                break;
            case 6:
                result = 5;
                break;
            case 8:
                result = 6;
                break;
            case 10:
                result = 7;
                break;
            case 11:
                result = 8;
                break;
            default:
                result = 9;
                break;
        }
        return result;
    }

    /**
     * Looks up each view of the crowdfunding card once and attaches the two click listeners. It
     * then stores the holder as the row's tag so later binds can reuse it.
     */
    private CrowdFundingViewHolder initCrowdFundingHolder(View view) {
        CrowdFundingViewHolder holder = new CrowdFundingViewHolder();
        holder.orderIdView = (TextView) view.findViewById(R.id.text_order_id_view);
        holder.timeView = (TextView) view.findViewById(R.id.time_view);
        holder.payStateView = (TextView) view.findViewById(R.id.pay_state_view);
        holder.iconView = (ImageView) view.findViewById(R.id.icon);
        holder.titleView = (TextView) view.findViewById(R.id.text_title);
        holder.crowdStateView = (TextView) view.findViewById(R.id.my_order_activity_crowd_funding_state);
        holder.payAmountView = (TextView) view.findViewById(R.id.my_order_activity_pay_amount);
        holder.publishManView = (TextView) view.findViewById(R.id.my_order_activity_publish_man);
        holder.activityTimeView = (TextView) view.findViewById(R.id.my_order_activity_activity_time);
        holder.activityLocationView = (TextView) view.findViewById(R.id.my_order_activity_activity_location);
        holder.seatsView = (CommonGridView) view.findViewById(R.id.seats_view);
        holder.goPayView = (TextView) view.findViewById(R.id.btn_go_pay);
        holder.goPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set at bind time is an Integer; String.valueOf followed by parseInt
                // turns it back into the row's current position.
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                final ICrowdOrderInfo info = (ICrowdOrderInfo) getItem(position);
                final ICrowdFundingListInfo listInfo = info.getFundingInfo();
                setOrder(info,listInfo);
            }
        });
        holder.goRefundView = (TextView) view.findViewById(R.id.btn_go_refund);
        holder.goRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                ICrowdOrderInfo info = (ICrowdOrderInfo) getItem(position);
                // The refund request carries only the order id. A progress dialog is shown first,
                // then the post goes out with request code 1026 and response type
                // ICheckOrderResponseInfo. This method does not dismiss the dialog.
                IRequestRefundOrder request = new IRequestRefundOrder();
                request.setOrderId(info.getId());
                ((IBaseActivity) getContext()).showProgressDialog();
                IHttpUtils.sendPostMsg(1026, HttpUrlList.URL_REFUND_ORDER, request, ICheckOrderResponseInfo.class, true);
            }
        });
        view.setTag(holder);
        return holder;
    }

    /**
     * Asks the server for a prepay id and, on success, starts payment with the order id, the price
     * and the funding item's id, name and intro. The current user is reloaded from
     * SharedPreManager into MyApplication.loginUserInfor before its user id is read.
     */
    private void setOrder(final ICrowdOrderInfo info,final ICrowdFundingListInfo listInfo) {
        final Map<String, String> mParams = new HashMap<>();
        MyApplication.loginUserInfor = SharedPreManager.readUserInfor();
        mParams.put("orderId", info.getId());
        mParams.put("pay", "2");
        mParams.put("userId", MyApplication.loginUserInfor.getUserId());
        MyHttpRequest.onHttpPostParams("http://app.example" + HttpUrlList.URL_ORDER_GET_PREPAY_ID, mParams, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String responseStr) {
                Log.i("ceshi", "看看详情数据===   "+responseStr);
                // Payment starts only when the status code is 1 and the JSON pay status is 200.
                // Status 1 with any other pay status toasts JsonUtil.JsonMSG, and any other status
                // code does nothing.
                if (1 == statusCode) {
                    if (JsonUtil.getJsonPayStatus(responseStr) == 200) {
                        // The adapter's Context is cast to Activity here before payment is handed
                        // to AliPayUtils.
                        AliPayUtils.sendToPay((Activity) (getContext()), info.getId(), String.valueOf(info.getPrice()), listInfo.getId(), listInfo.getName(), listInfo.getIntro(), mCallback);
                    }else{
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                    }
                }
            }
        });

    }

    /**
     * crowdState is used directly as an index into both crowd_state arrays, so it must lie within
     * their length. refreshCrowdFundingView overwrites the text and colour afterwards.
     */
    private void initCrowdStateView(TextView view, int crowdState) {
        String[] states = getContext().getResources().getStringArray(R.array.crowd_state_strs);
        int[] colors = getContext().getResources().getIntArray(R.array.crowd_state_colors);
        view.setText(states[crowdState]);
        view.setTextColor(colors[crowdState]);
    }

    /**
     * Expects an index already produced by initPayState; the colour becomes the background, not
     * the text colour.
     */
    private void initPayStateView(TextView view, int crowdState) {
        String[] states = getContext().getResources().getStringArray(R.array.pay_state_strs);
        int[] colors = getContext().getResources().getIntArray(R.array.pay_state_colors);
        view.setText(states[crowdState]);
        view.setBackgroundColor(colors[crowdState]);
    }

    /**
     * Binds the plain ticket row. eventTimeTv, teamTv and ticketTimeTv are reset first because a
     * recycled row may have been changed by a room order earlier.
     */
    private View refreshNormalView(int position, View view, ViewGroup viewGroup) {
        NormalViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.order_adapter_item, null);
            holder = initNormalHolder(view);
        } else {
            Object tag = view.getTag();
            if (!NormalViewHolder.class.isInstance(tag)) {
                holder = initNormalHolder(view);
            } else {
                holder = (NormalViewHolder) tag;
            }
        }

        IOrderInfo orderInfo = getItem(position);
        holder.eventTimeTv.setVisibility(View.VISIBLE);
        holder.teamTv.setVisibility(View.GONE);
        holder.ticketTimeTv.setText("");
        // Crowdfunding orders show the formatted pay amount and the raw create-time string without
        // date formatting.
        if (ICrowdOrderInfo.class.isInstance(orderInfo)) {
            holder.getPayMountView().setVisibility(View.VISIBLE);
            holder.getPayMountView().setText(String.format(getContext().getString(R.string.my_order_activity_pay_mount), ((orderInfo.getPrice()) + "")));
            if (!TextUtils.isEmpty(orderInfo.getCreateTime())) {
                holder.ticketTimeTv.setText(orderInfo.getCreateTime());
            }
        } else if (IRoomOrderInfo.class.isInstance(orderInfo)) {
            holder.getPayMountView().setVisibility(View.GONE);
            holder.eventTimeTv.setVisibility(View.GONE);
            holder.teamTv.setVisibility(View.VISIBLE);
            holder.teamTv.setText(String.format(getContext().getString(R.string.my_order_room_book_team_name), ((IRoomOrderInfo)orderInfo).getData().getTuserTeamName() + ""));
            if (!TextUtils.isEmpty(orderInfo.getCreateTime())) {
                holder.ticketTimeTv.setText(ITimeUtil.getOrderDateStr(Long.parseLong(orderInfo.getCreateTime())));
            }
        } else {
            if (!TextUtils.isEmpty(orderInfo.getCreateTime())) {
                holder.ticketTimeTv.setText(ITimeUtil.getOrderDateStr(Long.parseLong(orderInfo.getCreateTime())));
            }
            holder.getPayMountView().setVisibility(View.GONE);
        }
        // The ticket code line is written only when the order has a code; otherwise it is cleared.
        if (!TextUtils.isEmpty(orderInfo.getCode())) {
            holder.ticketNumTv.setText(String.format(getContext().getString(R.string.my_order_activity_qrcode), orderInfo.getCode()));
        } else {
            holder.ticketNumTv.setText("");
        }

        // Name, start time and address are written for every order type, even when eventTimeTv is
        // hidden for a room order.
        holder.ticketContentTv.setText(orderInfo.getName());
        holder.eventTimeTv.setText(String.format(getContext().getString(R.string.my_order_activity_event_start_time), orderInfo.getStartTime()));
        holder.eventAddrTv.setText(String.format(getContext().getString(R.string.my_order_activity_event_address), orderInfo.getAddress()));

        return view;
    }

    /**
     * Used for a new row or a row whose tag is not a NormalViewHolder. The pay-amount view goes
     * through its setter because mPayMountView is private.
     */
    private NormalViewHolder initNormalHolder(View view) {
        NormalViewHolder holder = new NormalViewHolder();
        holder.ticketNumTv = (TextView) view.findViewById(R.id.ticket_num_tv);
        holder.ticketTimeTv = (TextView) view.findViewById(R.id.ticket_time_tv);
        holder.ticketContentTv = (TextView) view.findViewById(R.id.ticket_content_tv);
        holder.eventTimeTv = (TextView) view.findViewById(R.id.event_time_tv);
        holder.eventAddrTv = (TextView) view.findViewById(R.id.event_addr_tv);
        holder.setPayMountView((TextView) view.findViewById(R.id.text_pay_num));
        holder.teamTv = (TextView) view.findViewById(R.id.event_team_name);
        view.setTag(holder);
        return holder;
    }

    /**
     * Empty common base. The two subclasses are told apart by their runtime class when a recycled
     * row's tag is checked.
     */
    class ViewHolder {

    }

    class NormalViewHolder extends ViewHolder {
        TextView ticketNumTv;
        TextView ticketTimeTv;
        TextView ticketContentTv;
        TextView eventTimeTv;
        TextView eventAddrTv;
        TextView teamTv;


        public TextView getPayMountView() {
            return mPayMountView;
        }

        public void setPayMountView(TextView payMountView) {
            this.mPayMountView = payMountView;
        }

        private TextView mPayMountView;
    }

    class CrowdFundingViewHolder extends ViewHolder {
        private TextView orderIdView;
        private TextView timeView;
        private TextView payStateView;
        private ImageView iconView;
        private TextView titleView;
        private TextView crowdStateView;
        private TextView payAmountView;
        private TextView publishManView;
        private TextView activityTimeView;
        private TextView activityLocationView;
        private TextView goPayView;
        private TextView goRefundView;
        private CommonGridView seatsView;
    }

    public void setCallback(OnAliPayCompleteCallback callback) {
        mCallback = callback;
    }
}
