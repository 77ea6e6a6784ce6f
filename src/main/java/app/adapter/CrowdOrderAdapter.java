/*
 * Fills the user's order list with two row kinds: crowd-funding orders (ICrowdOrderInfo) get a
 * detailed card with pay and refund buttons, and every other IOrderInfo gets a compact ticket row.
 * getItemViewType picks the kind, and getView dispatches to bindCrowdOrderView or bindTicketView.
 * Each binder reuses a recycled row only when its tag already holds the matching holder type. The
 * pay and refund buttons store their row position as a tag, and their listeners, built once per
 * holder, read that tag at click time to find the order. Paying first posts a form request and
 * opens the cashier only on success, while refunding sends a request through IHttpUtils; both need
 * the adapter's context to be an Activity that is also an IBaseActivity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.JsonObject;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ICrowdFundingListInfo;
import com.qualeria.culturalJD.object.ICrowdOrderInfo;
import com.qualeria.culturalJD.object.IOrderInfo;
import com.qualeria.culturalJD.object.IRoomOrderInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestRefundOrder;
import com.qualeria.culturalJD.object.httpresponse.ICheckOrderResponseInfo;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.tortera.Base.ApiResponse;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.common.DateFormatter;
import app.common.ImageLoaderConfig;
import app.common.PayLauncher;
import app.common.ToastUtils;
import app.net.PostExecuteListener;
import app.net.UrlConstants;
import app.net2.ResponseParser;
import app.util2.ImageUrlHelper;
import app.util2.ToastUtil;

public class CrowdOrderAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the id of the last order whose pay request succeeded, set just before the cashier
     * opens. It is public and not read within this adapter.
     */
    public String selectedOrderId;
    private Context context;
    public CrowdOrderAdapter(Context context) {
        // The layout passed to super is not what getView inflates, because both binders inflate
        // their own layouts through the inflater below.
        super(context, R.layout.order_adapter_item);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Posts orderId, pay=2 and the stored user id as a form. Only result code 1 leads to parsing,
     * and only a successful parsed response launches the cashier with the order id, price and
     * funding name. A failed response toasts its message, and any other result code toasts the raw
     * result text.
     */
    private void requestPay(final ICrowdOrderInfo crowdOrderInfo, final ICrowdFundingListInfo info) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", crowdOrderInfo.getId());
        param.put("pay", "2");
        param.put("userId", UserInfoStore.getUserId());
        MyHttpRequest.postForm("https://www.culture.example" + UrlConstants.crowdPayOrderPath, param, new PostExecuteListener() {
            @Override
            public void onPostExecute(int resultCode, String result) {
                ToastUtil.logMessage("ceshi", "看看详情数据===   " + result);
                if (1 == resultCode) {
                    ApiResponse response = ResponseParser.parseJson(result);
                    response.parseResponse("200", JsonObject.class);
                    if (response.isSuccess()) {
                        selectedOrderId = crowdOrderInfo.getId();
                        // getContext is cast to Activity, so the adapter must have been built with
                        // an Activity context or this throws ClassCastException.
                        PayLauncher.startCashier((Activity)getContext(), crowdOrderInfo.getId(), String.valueOf(crowdOrderInfo.getPrice()), info.getName());
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(result);
                }
            }
        });

    }

    /**
     * Looks up every child of a crowd order card and attaches the click listeners once. Because
     * the listeners read the position from the button tag instead of capturing it, a recycled card
     * acts on the order it currently shows. Storing the holder as the view's tag lets later binds
     * reuse it.
     */
    private CrowdOrderHolder createOrderHolder(View convertView) {
        CrowdOrderHolder holder = new CrowdOrderHolder();
        holder.orderIdText = (TextView) convertView.findViewById(R.id.text_order_id_view);
        holder.timeText = (TextView) convertView.findViewById(R.id.time_view);
        holder.payStateText = (TextView) convertView.findViewById(R.id.pay_state_view);
        holder.iconView = (ImageView) convertView.findViewById(androidx.loader.R.id.icon);
        holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
        holder.fundingStateText = (TextView) convertView.findViewById(R.id.my_order_activity_crowd_funding_state);
        holder.payAmountText = (TextView) convertView.findViewById(R.id.my_order_activity_pay_amount);
        holder.publisherName = (TextView) convertView.findViewById(R.id.my_order_activity_publish_man);
        holder.activityTimeText = (TextView) convertView.findViewById(R.id.my_order_activity_activity_time);
        holder.locationText = (TextView) convertView.findViewById(R.id.my_order_activity_activity_location);
        holder.seatsView = (CommonGridView) convertView.findViewById(R.id.seats_view);

        holder.payButton = (TextView)convertView.findViewById(R.id.btn_go_pay);
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is set to the row position at the end of bindCrowdOrderView, and
                // String.valueOf then parseInt turns the boxed Integer back into an int.
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                ICrowdOrderInfo crowdOrderInfo = (ICrowdOrderInfo)getItem(position);
                ICrowdFundingListInfo info = crowdOrderInfo.getFundingInfo();
                requestPay(crowdOrderInfo, info);
            }
        });

        holder.refundButton = (TextView) convertView.findViewById(R.id.btn_go_refund);
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                IOrderInfo crowdOrderInfo = (ICrowdOrderInfo)getItem(position);

                //申请退款请求
                IRequestRefundOrder requestRefundOrder = new IRequestRefundOrder();
                requestRefundOrder.setOrderId(crowdOrderInfo.getId());
               ((IBaseActivity)getContext()).showProgressDialog();
                // The progress dialog is shown just before this call, which is sent with id 1026
                // and no listener passed from here. The cast above requires the context to be an
                // IBaseActivity.
                IHttpUtils.sendRequest(1026, UrlConstants.crowdOperateOrderPath, requestRefundOrder, ICheckOrderResponseInfo.class,true);


            }
        });
        convertView.setTag(holder);
        return holder;
    }

    /**
     * Empty parent type shared by the two holder kinds.
     */
    abstract class BaseHolder{

    }

    class CrowdOrderHolder extends BaseHolder{
        private TextView orderIdText;
        private TextView timeText;
        private TextView payStateText;
        private ImageView iconView;
        private TextView titleText;
        private TextView fundingStateText;
        private TextView payAmountText;
        private TextView publisherName;
        private TextView activityTimeText;
        private TextView locationText;
        private CommonGridView seatsView;
        private TextView payButton;
        private TextView refundButton;
    }


    /**
     * index goes directly into both crowd_state_strs and crowd_state_colors, so it must be valid
     * in each array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void setFundingStateText(TextView textView, int index) {
        String crowdActivityState[] = getContext().getResources().getStringArray(R.array.crowd_state_strs);
        textView.setText(crowdActivityState[index]);

        int[] mColorsStrokeArrays = getContext().getResources().getIntArray(R.array.crowd_state_colors);
        textView.setTextColor(mColorsStrokeArrays[index]);
    }

    /**
     * Ticket counterpart of createOrderHolder; it attaches no listeners and stores the holder as
     * the view's tag.
     */
    private TicketHolder createTicketHolder(View convertView) {
        TicketHolder holder = new TicketHolder();
        holder.ticketNumText = (TextView) convertView.findViewById(R.id.ticket_num_tv);
        holder.ticketTimeText =
                (TextView) convertView.findViewById(R.id.ticket_time_tv);
        holder.ticketContentText = (TextView) convertView.findViewById(R.id.ticket_content_tv);
        holder.eventTimeText = (TextView) convertView.findViewById(R.id.event_time_tv);
        holder.eventAddrText = (TextView) convertView.findViewById(R.id.event_addr_tv);
        holder.payNumText = (TextView) convertView.findViewById(R.id.text_pay_num);
        holder.eventTeamNameText = (TextView) convertView.findViewById(R.id.event_team_name);
        convertView.setTag(holder);
        return holder;
    }

    class TicketHolder extends BaseHolder{
        TextView ticketNumText;
        TextView ticketTimeText;
        TextView ticketContentText;
        TextView eventAddrText;
        TextView eventTimeText;
        TextView eventTeamNameText;

        /**
         * Private with a getter, unlike its sibling fields, so bindTicketView reaches it through
         * getPayNumText.
         */
        private TextView payNumText;

        public TextView getPayNumText() {
            return payNumText;
        }
    }


    /**
     * Unlike setFundingStateText, this colors the background rather than the text. index comes
     * from mapPayState and must fit both pay_state arrays.
     */
    private void setBackgroundByIndex(TextView textView, int index) {
        String crowdActivityState[] = getContext().getResources().getStringArray(R.array.pay_state_strs);
        textView.setText(crowdActivityState[index]);

        int[] mColorsStrokeArrays = getContext().getResources().getIntArray(R.array.pay_state_colors);
        textView.setBackgroundColor(mColorsStrokeArrays[index]);
    }

    // Maps an order pay state to its index in the pay state text and color arrays.
    private int mapPayState(int paymentState) {
        // States 1 to 6 map to 0 to 5, and 8, 10, 11 and 12 map to 6 to 9, so the indexes have no
        // gaps. For example, state 10 gives index 7. States 7 and 9, and any other unlisted value,
        // fall to the catch-all index 10, which needs each array to hold at least eleven entries.
        switch (paymentState) {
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

    /**
     * Binds a crowd order card. A recycled row whose tag is not a CrowdOrderHolder is passed to
     * createOrderHolder instead of being cast.
     */
    private View bindCrowdOrderView(int position, View convertView, ViewGroup parent) {
        CrowdOrderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_crowd_funding_order, null);
            holder = createOrderHolder(convertView);
        } else {
            Object object = convertView.getTag();
            if (!CrowdOrderHolder.class.isInstance(object)) {
                holder = createOrderHolder(convertView);
            } else {
                holder = (CrowdOrderHolder) convertView.getTag();
            }
        }
        ICrowdOrderInfo orderInfo = (ICrowdOrderInfo)getItem(position);
        holder.orderIdText.setText(orderInfo.getOrderNumber());
        holder.timeText.setText(orderInfo.getCreateTime());
        setBackgroundByIndex(holder.payStateText, mapPayState(orderInfo.getPayState()));

        // Only pay state 1 shows the pay button and only state 3 shows the refund button, while
        // every other state hides both. Both buttons are set on each bind because recycled cards
        // keep their previous visibility.
        if(orderInfo.getPayState()==1) {
            holder.payButton.setVisibility(View.VISIBLE);
            holder.refundButton.setVisibility(View.GONE);
        }else if(orderInfo.getPayState()==3){
            holder.payButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.VISIBLE);
        }else{
            holder.payButton.setVisibility(View.GONE);
            holder.refundButton.setVisibility(View.GONE);
        }
        // An empty icon URL still goes through displayImage, with null, rather than leaving the
        // image view untouched.
        if (!TextUtils.isEmpty(orderInfo.getFundingInfo().getIconUrl())) {
            String url = ImageUrlHelper.formatImageUrl(orderInfo.getFundingInfo().getIconUrl());
            SampleApplicationLike.getImageLoader(getContext()).displayImage(url, holder.iconView, ImageLoaderConfig.defaultOptions());
        } else {
            SampleApplicationLike.getImageLoader(getContext()).displayImage(null, holder.iconView, ImageLoaderConfig.defaultOptions());
        }
        holder.titleText.setText(orderInfo.getName());
        setFundingStateText(holder.fundingStateText, orderInfo.getCrowdFundingState());
        String unitYuan = getContext().getResources().getString(R.string.unit_yuan);
        holder.payAmountText.setText(orderInfo.getPrice() + unitYuan);
        holder.publisherName.setText(orderInfo.getFundingInfo().getFoundersName());
        holder.activityTimeText.setText(orderInfo.getStartTime());
        holder.locationText.setText(orderInfo.getAddress());
        // A new seat adapter is built on every bind. It is given the pay state, attached to the
        // grid, and only then filled with the order's seats.
        OrderSeatAdapter seatAdapter = new OrderSeatAdapter(getContext(),
                R.layout.item_order_seat_view, orderInfo);
        seatAdapter.setStatus(orderInfo.getPayState());
        holder.seatsView.setAdapter(seatAdapter);
        seatAdapter.addAll(orderInfo.getSeats());


        // Re-colors the funding label by matching the funding info's state name against
        // crowd_state_strs. A match at index 0 or 2 uses c_29ccb1, index 1 uses c_e95e4b, and any
        // other index uses c_8d8594. This replaces the text and color set by setFundingStateText
        // above.
        String crowdActivityState[] = getContext().getResources().getStringArray(R.array.crowd_state_strs);
        boolean isExist = false;
        for(int i=0;i<crowdActivityState.length;i++){
            if (crowdActivityState[i].equals(orderInfo.getFundingInfo().getStateName())) {
                if (i == 0 || i == 2) {
                    holder.fundingStateText.setTextColor(getContext().getResources().getColor(R.color.c_29ccb1));
                } else if (i == 1) {
                    holder.fundingStateText.setTextColor(getContext().getResources().getColor(R.color.c_e95e4b));
                } else {
                    holder.fundingStateText.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
                }
                isExist = true;
            }
        }

        // The label shows the state name whether or not it matched, and only the color differs,
        // falling back to c_8d8594 when no entry matched.
        if (isExist) {
            holder.fundingStateText.setText(orderInfo.getFundingInfo().getStateName());
        } else {
            holder.fundingStateText.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
            holder.fundingStateText.setText(orderInfo.getFundingInfo().getStateName());
        }

        // Refreshes the position tags read by the click listeners. This must run on every bind,
        // not just on inflation, because recycled cards move between positions.
        holder.payButton.setTag(position);
        holder.refundButton.setTag(position);
        return convertView;

    }

    /**
     * Binds a compact ticket row and picks fields by the order's runtime class. Crowd orders show
     * the paid amount and the raw create time. Room orders show the team name and a formatted
     * timestamp, with the event time hidden. All other orders show a formatted timestamp and the
     * event time.
     */
    private View bindTicketView(int position, View convertView, ViewGroup parent) {
        TicketHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_adapter_item, null);
            holder = createTicketHolder(convertView);
        } else {
            Object object = convertView.getTag();
            if (!TicketHolder.class.isInstance(object)) {
                holder = createTicketHolder(convertView);
            } else {
                holder = (TicketHolder) convertView.getTag();
            }
        }
        IOrderInfo info = (IOrderInfo)getItem(position);
        if (ICrowdOrderInfo.class.isInstance(info)) {
            holder.getPayNumText().setVisibility(View.VISIBLE);
            holder.getPayNumText().setText(String.format(getContext().getString(R.string.my_order_activity_pay_mount),
                    "" + info.getPrice()));
            if (!TextUtils.isEmpty(info.getCreateTime()))
                holder.ticketTimeText.setText(info.getCreateTime());
        } else if (IRoomOrderInfo.class.isInstance(info)) {
            holder.getPayNumText().setVisibility(View.GONE);
            holder.eventTimeText.setVisibility(View.GONE);
            holder.eventTeamNameText.setVisibility(View.VISIBLE);
            holder.eventTeamNameText.setText(String.format(getContext().getString(R.string.my_order_room_book_team_name),
                    "" + ((IRoomOrderInfo)info).getData().getTuserTeamName()));
            // For room and plain orders, createTime must be a numeric string, because
            // Long.parseLong throws NumberFormatException otherwise. An empty value leaves the
            // time text as it was.
            if (!TextUtils.isEmpty(info.getCreateTime()))
                holder.ticketTimeText.setText(DateFormatter.formatTimestamp(Long.parseLong(info.getCreateTime())));
        } else {
            if (!TextUtils.isEmpty(info.getCreateTime()))
                holder.ticketTimeText.setText(DateFormatter.formatTimestamp(Long.parseLong(info.getCreateTime())));
            holder.getPayNumText().setVisibility(View.GONE);
            holder.eventTimeText.setVisibility(View.VISIBLE);
            holder.eventTeamNameText.setVisibility(View.GONE);
        }
        // The ticket number text is set to an empty string when there is no code, so a recycled
        // row does not keep another order's code.
        if (!TextUtils.isEmpty(info.getCode()))
            holder.ticketNumText.setText(String.format(getContext().getString(R.string.my_order_activity_qrcode),
                    info.getCode()));
        else
            holder.ticketNumText.setText("");
        holder.ticketContentText.setText(info.getName());
        holder.eventTimeText.setText(String.format(getContext().getString(R.string.my_order_activity_event_start_time),
                info.getStartTime()));
        holder.eventAddrText.setText(String.format(getContext().getString(R.string.my_order_activity_event_address),
                info.getAddress()));
        return convertView;
    }




    /**
     * Crowd orders are view type 1 and everything else is type 0. With getViewTypeCount returning
     * 2, ListView recycles the two layouts separately.
     */
    @Override
    public int getItemViewType(int position) {
        IOrderInfo orderInfo = (IOrderInfo) getItem(position);
        if (ICrowdOrderInfo.class.isInstance(orderInfo)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        if (viewType == 0) {
            return bindTicketView(position, convertView, parent);
        } else {
            return bindCrowdOrderView(position, convertView, parent);
        }
    }
}
