/*
 * Lists the seats of one crowdfunded order, each row showing a seat label parsed from the seat
 * position and that seat's code. The order passed to the constructor is read on every row to
 * decide whether codes may be shown. The status given to setStatus picks the row style: statuses
 * 2, 6 and 8 give green rows, while the default 0 and any other value give gray rows with the code
 * hidden behind dashes. Changing the status does not redraw rows by itself; rows pick it up on
 * their next getView.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.SeatPositionParser;

import com.qualeria.culturalJD.object.ICrowdOrderInfo;
import com.qualeria.culturalJD.object.OrderSeatInfo;

import java.util.Objects;

public class OrderSeatAdapter extends ArrayAdapter{

    private ICrowdOrderInfo orderInfo;
    private int status =0;

    public OrderSeatAdapter(Context context, int resource, ICrowdOrderInfo orderInfo) {
        super(context, resource);
        this.orderInfo = orderInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Rows are recycled through a SeatViewHolder kept in the view's tag, so both branches below
     * must set every text, color and background.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeatViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_order_seat_view, null);
            holder = new SeatViewHolder();
            holder.seatView = (TextView) convertView.findViewById(R.id.seat_view);
            holder.codeView = (TextView) convertView.findViewById(R.id.code_view);
            convertView.setTag(holder);
        }
        else {
            holder = (SeatViewHolder) convertView.getTag();
        }
        OrderSeatInfo seatInfo = (OrderSeatInfo)getItem(position);

        // The parser may return null or an empty array, in which case the label is cleared; only
        // the first element is ever shown.
        String[] text = SeatPositionParser.parsePosition(seatInfo.getPosition());
        if (text != null && text.length > 0){
            holder.seatView.setText(text[0]);
        } else {
            holder.seatView.setText("");
        }

        // Only these three statuses take the green style; every other value falls to the gray
        // branch below.
        if (status == 6 || status == 8 || status == 2) {
            holder.codeView.setTextColor(getContext().getResources().getColor(R.color.c_29ccb1));
            holder.seatView.setBackgroundResource(R.drawable.green);
            // The code is shown when the state name matches the fixed success text, or when the
            // backer count has reached the target, for example 20 of 20; with 19 of 20 and another
            // state name the row shows dashes. Objects.equals keeps a null state name from
            // throwing.
            if (Objects.equals(orderInfo.getFundingInfo().getStateName(), "众筹成功")
                    || orderInfo.getFundingInfo().getAlready() >= orderInfo.getFundingInfo().getFinishCount()) {
                holder.codeView.setText(seatInfo.getCode());
            } else {
                holder.codeView.setText("---------------");     //众筹未成功且人数不足情况下
            }
        }
        else {
            holder.codeView.setText("---------------");
            holder.seatView.setBackgroundResource(R.drawable.gray);
            holder.codeView.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
        }

        return convertView;
    }

    private class SeatViewHolder {
        private TextView seatView;
        private TextView codeView;
    }
}
