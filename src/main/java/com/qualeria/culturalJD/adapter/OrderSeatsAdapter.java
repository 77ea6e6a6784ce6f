/*
 * Binds OrderSeatInfo rows that show a seat label and a ticket code. The seat label comes from the
 * first entry that SeatPositionParser returns for the item's position string. Whether the code is
 * shown, and which colors are used, depend on the state set through setState and on the funding
 * info of the order passed to the constructor. getView reads mState on every bind, but setState
 * only stores the value, so the list must be redrawn by the caller after a change.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.ICrowdOrderInfo;
import com.qualeria.culturalJD.object.OrderSeatInfo;

import app.common.SeatPositionParser;

public class OrderSeatsAdapter extends ArrayAdapter<OrderSeatInfo> {

    /**
     * Starts at 0, which falls into the gray, hidden-code branch until setState is called.
     */
    private int mState;
    private ICrowdOrderInfo info;

    public OrderSeatsAdapter(Context context, int textViewResourceId, ICrowdOrderInfo info) {
        super(context, textViewResourceId);
        this.info = info;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_order_seat_view, null);
            holder = new ViewHolder();
            holder.seatView = (TextView) convertView.findViewById(R.id.seat_view);
            holder.codeView = (TextView) convertView.findViewById(R.id.code_view);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a fresh view and a recycled view
        // are handled the same way.
        holder = (ViewHolder) convertView.getTag();
        // This local info shadows the ICrowdOrderInfo field, which is why the funding check below
        // has to use this.info.
        OrderSeatInfo info = getItem(position);
        // Only the first parsed entry is shown. If the array is null or empty, the seat text is
        // cleared.
        String[] seatArr = SeatPositionParser.parsePosition(info.getPosition());
        if (seatArr != null && seatArr.length > 0) {
            holder.seatView.setText(seatArr[0]);
        } else {
            holder.seatView.setText("");
        }
        // Only states 6, 8 and 2 get the green style. Every other value, including the default 0,
        // takes the gray branch.
        if (mState == 6 || mState == 8 || mState == 2) {//可显示票号
            holder.codeView.setTextColor(getContext().getResources().getColor(R.color.c_29ccb1));
            holder.seatView.setBackgroundResource(R.drawable.green);
            // The code is masked only when the state name differs from that literal and already is
            // below finishCount. For example, already 3 with finishCount 5 shows dashes, while
            // already 5 shows the code.
            if (!this.info.getFundingInfo().getStateName().equals("众筹成功") && this.info.getFundingInfo().getAlready() < this.info.getFundingInfo().getFinishCount())
                holder.codeView.setText("---------------");
            else
                holder.codeView.setText(info.getCode());
        } else {
            // Non-display states always mask the code, whatever the funding progress.
            holder.codeView.setText("---------------");
            holder.seatView.setBackgroundResource(R.drawable.gray);
            holder.codeView.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
        }

        return convertView;
    }

    public int getState() {
        return mState;
    }

    public void setState(int mState) {
        this.mState = mState;
    }

    private class ViewHolder {
        private TextView seatView;
        private TextView codeView;
    }
}
