/*
 * Renders a list of orders in two row layouts: crowdfunding orders (ICrowdOrderInfo) get a
 * detailed row, and every other order gets a simpler ticket row. getItemViewType picks the layout,
 * and getView sends each position to the matching refresh method, which reuses or builds a holder
 * stored in the row's tag. On crowdfunding rows, the pay and refund buttons find their order
 * through the row position kept in each button's tag. Pay goes through setOrder, which requests a
 * prepay id, records mOrderId and opens the cashier. Refund shows a progress dialog and posts a
 * refund request, so the adapter's context must be an IBaseActivity (and an Activity for the
 * cashier).
 */
package com.qualeria.culturalJD.adapter;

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

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.Util.ITimeUtil;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.callback.OnAliPayCompleteCallback;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ICrowdFundingListInfo;
import com.qualeria.culturalJD.object.ICrowdOrderInfo;
import com.qualeria.culturalJD.object.IOrderInfo;
import com.qualeria.culturalJD.object.IRoomOrderInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestRefundOrder;
import com.qualeria.culturalJD.object.httpresponse.ICheckOrderResponseInfo;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.tortera.Utils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

import app.common.PayLauncher;
import com.v4.util.UserInfoStore;

public class OrderAdapter extends ArrayAdapter<IOrderInfo> {

    private Context context;
    /**
     * Built once from the constructor's context and used to inflate both row layouts.
     */
    private LayoutInflater inflater;

    public OrderAdapter(Context context) {
        super(context, R.layout.order_adapter_item);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private OnAliPayCompleteCallback mCallback;

    @Override
    public int getViewTypeCount() {
        // Two row types, 0 for normal and 1 for crowdfunding. The count must match the values
        // getItemViewType returns, so that the ListView only recycles a convertView into a row of
        // the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        IOrderInfo orderInfo = getItem(position);
        // A crowdfunding order yields 1 and any other IOrderInfo yields 0, so a room order, for
        // example, uses the normal layout.
        return ICrowdOrderInfo.class.isInstance(orderInfo) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 0 goes to the ticket layout and any other type to the crowdfunding layout.
        if (getItemViewType(position) == 0) return refreshNormalView(position, convertView, parent);
        else return refreshCrowdFundingView(position, convertView, parent);
    }

    /**
     * Binds one crowdfunding order into a recycled or new row and stores the position in both
     * button tags for the click listeners.
     */
    private View refreshCrowdFundingView(final int position, View convertView, ViewGroup parent) {
        CrowdFundingViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_crowd_funding_order, null);
            holder = initCrowdFundingHolder(convertView);
        } else {
            // A recycled view whose tag is not a CrowdFundingViewHolder gets a new holder, which
            // also re-attaches the button listeners.
            holder = CrowdFundingViewHolder.class.isInstance(convertView.getTag()) ? (CrowdFundingViewHolder) convertView.getTag() : initCrowdFundingHolder(convertView);
        }

        ICrowdOrderInfo order = (ICrowdOrderInfo) getItem(position);
        holder.orderIdView.setText(order.getOrderNumber());
        holder.timeView.setText(order.getCreateTime());
        // initPayState turns the raw pay state into an array index; for example, pay state 3 gives
        // index 2, which selects the third text and background color.
        initPayStateView(holder.payStateView, initPayState(order.getPayState()));
        // Pay state 1 shows only the pay button, 3 shows only the refund button, and any other
        // state hides both. Every branch sets both buttons because a recycled row keeps the
        // previous order's visibility.
        if (order.getPayState() == 1) {
            holder.goPayView.setVisibility(View.VISIBLE);
            holder.goRefundView.setVisibility(View.GONE);
        } else if (order.getPayState() == 3) {
            holder.goPayView.setVisibility(View.GONE);
            holder.goRefundView.setVisibility(View.VISIBLE);
        } else {
            holder.goPayView.setVisibility(View.GONE);
            holder.goRefundView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getFundingInfo().getIconUrl())) {
            String imageUrl = BitmapUtils.checkImgUrl(order.getFundingInfo().getIconUrl());
            SampleApplicationLike.getImageLoader(getContext()).displayImage(imageUrl, holder.iconView, Options.getListOptions());
        } else {
            // Passing null still goes through the image loader, so a recycled row does not keep
            // the previous order's icon.
            SampleApplicationLike.getImageLoader(getContext()).displayImage(null, holder.iconView, Options.getListOptions());
        }
        holder.titleView.setText(order.getName());
        // The text and color set here come from the crowdfunding state index, but both are
        // overwritten below by matching the funding info's state name.
        initCrowdStateView(holder.crowdStateView, order.getCrowdFundingState());
        holder.payAmountView.setText(order.getPrice() + getContext().getResources().getString(R.string.unit_yuan));

        holder.publishManView.setText(order.getFundingInfo().getFoundersName());
        holder.activityTimeView.setText(order.getStartTime());
        holder.activityLocationView.setText(order.getAddress());
        // A fresh seats adapter is made on each bind; its state is set before the seats are added,
        // so the seats render with the current pay state.
        OrderSeatsAdapter adapter = new OrderSeatsAdapter(getContext(), R.layout.item_order_seat_view, order);
        adapter.setState(order.getPayState());
        holder.seatsView.setAdapter(adapter);
        adapter.addAll(order.getSeats());

        // Matches the state name against crowd_state_strs. Index 0 or 2 gives c_29ccb1, index 1
        // gives c_e95e4b, and any later index gives c_8d8594. A name with no match also gets
        // c_8d8594, and the name itself is shown either way.
        String[] strings = getContext().getResources().getStringArray(R.array.crowd_state_strs);
        boolean contains = false;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(order.getFundingInfo().getStateName())) {
                if (i == 0 || i == 2) {
                    holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_29ccb1));
                } else if (i == 1) {
                    holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_e95e4b));
                } else {
                    holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
                }
                contains = true;
            }
        }
        if (contains) {
            holder.crowdStateView.setText(order.getFundingInfo().getStateName());
        } else {
            holder.crowdStateView.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
            holder.crowdStateView.setText(order.getFundingInfo().getStateName());
        }

        // The listeners are attached only once, when the holder is built, so the tag is the only
        // way a click learns which position the recycled row now shows.
        holder.goPayView.setTag(position);
        holder.goRefundView.setTag(position);
        return convertView;
    }

    /**
     * Looks up every child view and wires the pay and refund listeners, then tags the view with
     * the holder so later binds can reuse it.
     */
    private CrowdFundingViewHolder initCrowdFundingHolder(View convertView) {
        CrowdFundingViewHolder temp = new CrowdFundingViewHolder();
        temp.orderIdView = (TextView) convertView.findViewById(R.id.text_order_id_view);
        temp.timeView = (TextView) convertView.findViewById(R.id.time_view);
        temp.payStateView = (TextView) convertView.findViewById(R.id.pay_state_view);
        temp.iconView = (ImageView) convertView.findViewById(R.id.icon);
        temp.titleView = (TextView) convertView.findViewById(R.id.text_title);
        temp.crowdStateView = (TextView) convertView.findViewById(R.id.my_order_activity_crowd_funding_state);
        temp.payAmountView = (TextView) convertView.findViewById(R.id.my_order_activity_pay_amount);
        temp.publishManView = (TextView) convertView.findViewById(R.id.my_order_activity_publish_man);
        temp.activityTimeView = (TextView) convertView.findViewById(R.id.my_order_activity_activity_time);
        temp.activityLocationView = (TextView) convertView.findViewById(R.id.my_order_activity_activity_location);
        temp.seatsView = (CommonGridView) convertView.findViewById(R.id.seats_view);
        temp.goPayView = (TextView) convertView.findViewById(R.id.btn_go_pay);
        temp.goPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the Integer set during binding; converting it through String.valueOf
                // and parseInt gives back the position.
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                // The item is looked up at click time, so the click acts on whatever order the row
                // currently shows.
                final ICrowdOrderInfo item = (ICrowdOrderInfo) getItem(position);
                setOrder(item,item.getFundingInfo());
            }
        });
        temp.goRefundView = (TextView) convertView.findViewById(R.id.btn_go_refund);
        temp.goRefundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                ICrowdOrderInfo order = (ICrowdOrderInfo) getItem(position);

                IRequestRefundOrder request = new IRequestRefundOrder();
                request.setOrderId(order.getId());
                ((IBaseActivity)getContext()).showProgressDialog();
                // Sends the refund with request id 1026, expecting an ICheckOrderResponseInfo. The
                // dialog shown above is not dismissed in this method.
                IHttpUtils.sendPostMsg(1026, HttpUrlList.URL_REFUND_ORDER, request, ICheckOrderResponseInfo.class, true);
            }
        });
        convertView.setTag(temp);
        return temp;
    }

    class CrowdFundingViewHolder extends ViewHolder {
        TextView orderIdView;
        TextView timeView;
        TextView payStateView;
        ImageView iconView;
        TextView titleView;
        TextView crowdStateView;
        TextView payAmountView;
        TextView publishManView;
        TextView activityTimeView;
        TextView activityLocationView;
        CommonGridView seatsView;
        TextView goPayView;
        TextView goRefundView;
    }

    /**
     * Requests a prepay id for the order as form parameters orderId, pay=2 and userId. On a type-1
     * callback with pay status 200 it stores the order id and opens the cashier with the price and
     * the funding project's name; any other status shows JsonUtil's message as a toast.
     */
    private void setOrder(final ICrowdOrderInfo info,final ICrowdFundingListInfo fundingListInfo) {
        Map<String, String> params = new HashMap<String, String>();
        // Reloads the login user from UserInfoStore before reading its user id, so the shared
        // static holds the stored user.
        SampleApplicationLike.loginUserInfo = UserInfoStore.getUser();
        params.put("orderId", info.getId());
        params.put("pay", "2");
        params.put("userId", SampleApplicationLike.loginUserInfo.getUserId());
        MyHttpRequest.onHttpPostParams("https://www.culture-portal.example" + HttpUrlList.URL_ORDER_GET_PREPAY_ID,
                params, new HttpRequestCallback() {
                    @Override
                    public void onPostExecute(int type, String result) {
                        Log.i("ceshi", "看看详情数据===   " + result);
                        // Callbacks with any type other than 1 are ignored and show nothing to the
                        // user.
                        if (1 == type) {
                            if (JsonUtil.getJsonPayStatus(result) == 200) {
                                mOrderId = info.getId();
                                // The price is sent as a string through concatenation; for
                                // example, a price of 30 becomes "30".
                                PayLauncher.startCashier((Activity)getContext(),info.getId(), info.getPrice() + "",fundingListInfo.getName());
                            } else {
                                ToastUtil.showToast(JsonUtil.JsonMSG);
                            }
                        }
                    }
                });
    }


    /**
     * Holds the id of the last order whose cashier was opened; it is written only after a
     * successful prepay response.
     */
    public String mOrderId;

    /**
     * crowdIndex is used directly as an index into both resource arrays, so it must be below their
     * lengths or an ArrayIndexOutOfBoundsException follows.
     */
    private void initCrowdStateView(TextView crowdStateView, int crowdIndex) {
        String[] strings = getContext().getResources().getStringArray(R.array.crowd_state_strs);
        int[] colors = getContext().getResources().getIntArray(R.array.crowd_state_colors);
        crowdStateView.setText(strings[crowdIndex]);
        crowdStateView.setTextColor(colors[crowdIndex]);
    }

    /**
     * payIndex comes from initPayState, which can return up to 10, so both pay-state arrays need
     * at least 11 entries.
     */
    private void initPayStateView(TextView payStateView, int payIndex) {
        String[] strings = getContext().getResources().getStringArray(R.array.pay_state_strs);
        int[] colors = getContext().getResources().getIntArray(R.array.pay_state_colors);
        payStateView.setText(strings[payIndex]);
        payStateView.setBackgroundColor(colors[payIndex]);
    }

    /**
     * Binds any non-crowdfunding order into the ticket layout, reusing a NormalViewHolder from the
     * tag when there is one.
     */
    private View refreshNormalView(int position, View convertView, ViewGroup parent) {
        NormalViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.order_adapter_item, null);
            holder = initNormalHolder(convertView);
        } else {
            holder = NormalViewHolder.class.isInstance(convertView.getTag()) ? (NormalViewHolder) convertView.getTag() : initNormalHolder(convertView);
        }

        IOrderInfo order = getItem(position);
        // Visibility and the time text are reset on every bind because a recycled row keeps the
        // values set for the previous order.
        holder.eventTimeTv.setVisibility(View.VISIBLE);
        holder.teamTv.setVisibility(View.GONE);
        holder.ticketTimeTv.setText("");
        if (ICrowdOrderInfo.class.isInstance(order)) {
            holder.getPayMountView().setVisibility(View.VISIBLE);
            // Crowdfunding orders show the paid amount and their create time as given, without
            // parsing it.
            holder.getPayMountView().setText(String.format(getContext().getString(R.string.my_order_activity_pay_mount), order.getPrice() + ""));
            if (!TextUtils.isEmpty(order.getCreateTime())) {
                holder.ticketTimeTv.setText(order.getCreateTime());
            }
        } else if (IRoomOrderInfo.class.isInstance(order)) {
            holder.getPayMountView().setVisibility(View.GONE);
            holder.eventTimeTv.setVisibility(View.GONE);
            holder.teamTv.setVisibility(View.VISIBLE);
            // Room orders hide the amount and event time and show the team name instead; a null
            // team name is shown as the text "null" because of the string concatenation.
            holder.teamTv.setText(String.format(getContext().getString(R.string.my_order_room_book_team_name), ((IRoomOrderInfo) order).getData().getTuserTeamName() + ""));
            if (!TextUtils.isEmpty(order.getCreateTime())) {
                // Here the create time must be a numeric string that parses as a long; any other
                // non-empty value throws NumberFormatException.
                holder.ticketTimeTv.setText(ITimeUtil.getOrderDateStr(Long.parseLong(order.getCreateTime())));
            }
        } else {
            if (!TextUtils.isEmpty(order.getCreateTime())) {
                holder.ticketTimeTv.setText(ITimeUtil.getOrderDateStr(Long.parseLong(order.getCreateTime())));
            }
            holder.getPayMountView().setVisibility(View.GONE);
        }
        // Without a code, the text is cleared so a recycled row does not show the previous order's
        // code.
        if (!TextUtils.isEmpty(order.getCode())) {
            holder.ticketNumTv.setText(String.format(getContext().getString(R.string.my_order_activity_qrcode), order.getCode()));
        } else {
            holder.ticketNumTv.setText("");
        }
        holder.ticketContentTv.setText(order.getName());


        holder.eventTimeTv.setText(String.format(getContext().getString(R.string.my_order_activity_event_start_time), order.getStartTime()));
        holder.eventAddrTv.setText(String.format(getContext().getString(R.string.my_order_activity_event_address), order.getAddress()));
        return convertView;
    }

    /**
     * Finds the ticket row's child views and tags the view with the holder; unlike the
     * crowdfunding holder, no click listeners are attached.
     */
    private NormalViewHolder initNormalHolder(View convertView) {
        NormalViewHolder temp = new NormalViewHolder();
        temp.ticketNumTv = (TextView) convertView.findViewById(R.id.ticket_num_tv);
        temp.ticketTimeTv = (TextView) convertView.findViewById(R.id.ticket_time_tv);
        temp.ticketContentTv = (TextView) convertView.findViewById(R.id.ticket_content_tv);
        temp.eventTimeTv = (TextView) convertView.findViewById(R.id.event_time_tv);
        temp.eventAddrTv = (TextView) convertView.findViewById(R.id.event_addr_tv);
        temp.setPayMountView((TextView) convertView.findViewById(R.id.text_pay_num));
        temp.teamTv = (TextView) convertView.findViewById(R.id.event_team_name);
        convertView.setTag(temp);
        return temp;
    }

    /**
     * Common supertype for both holders, so a row's tag can hold either kind and each refresh
     * method checks which one it got.
     */
    class ViewHolder {

    }

    class NormalViewHolder extends ViewHolder {
        TextView ticketNumTv;
        TextView ticketTimeTv;// 提交时间和订单时间
        TextView ticketContentTv;// 门票内容
        TextView eventTimeTv;
        TextView eventAddrTv;

        public TextView getPayMountView() {
            return mPayMountView;
        }

        public void setPayMountView(TextView payMountView) {
            mPayMountView = payMountView;
        }

        /**
         * Kept private, so the amount view is reached only through the getter and setter above.
         */
        private TextView mPayMountView;
        TextView teamTv;
    }

    public void setCallback(OnAliPayCompleteCallback callback) {
        mCallback = callback;
    }

    /**
     * Maps raw pay states to indexes into the pay-state arrays: 1 to 6 give 0 to 5, 8 gives 6, 10
     * to 12 give 7 to 9, and any other value, such as 7, 9 or 0, gives 10.
     */
    private int initPayState(int payState) {
        switch (payState) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 8:
                return 6;
            case 10:
                return 7;
            case 11:
                return 8;
            case 12:
                return 9;
            default:
                return 10;
        }
    }
}
