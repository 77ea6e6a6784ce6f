/*
 * Shows the seats of one crowdfunding order in a grid, each cell with a seat label and a ticket
 * code. The state set through setState chooses between a green cell and a gray cell with dashes;
 * OrderAdapter passes the order's raw pay state. The code itself appears only when the order's
 * funding info reports success. The order given to the constructor supplies that funding info for
 * every cell.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Utils;
import com.qualeria.culturalShanghai.object.ICrowdOrderInfo;
import com.qualeria.culturalShanghai.object.OrderSeatInfo;

public class OrderSeatsAdapter extends ArrayAdapter<OrderSeatInfo> {

    /**
     * Defaults to 0, which falls into the gray branch until setState is called.
     */
    private int mState;
    private ICrowdOrderInfo info;

    public OrderSeatsAdapter(Context context, int resource, ICrowdOrderInfo info) {
        super(context, resource);
        this.info = info;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates item_order_seat_view regardless of the resource passed to the constructor,
        // which only reaches the ArrayAdapter super constructor.
        if (convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_order_seat_view,null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.seatView = ((TextView) convertView.findViewById(R.id.seat_view));
            viewHolder.codeView = ((TextView) convertView.findViewById(R.id.code_view));
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        OrderSeatInfo seatInfo = getItem(position);
        // Only the first entry of the parsed seat string is shown. A null or empty result clears
        // the label.
        String[] strs = Utils.initOrderSeats(seatInfo.getPosition());
        if(strs!=null&&strs.length>0){
            viewHolder.seatView.setText(strs[0]);
        }else {
            viewHolder.seatView.setText("");
        }
        // 状态为2、6、8时显示票码，其他状态置灰
        if (mState == 6||mState == 8||mState == 2){
            viewHolder.codeView.setTextColor(getContext().getResources().getColor(R.color.c_29ccb1));
            viewHolder.seatView.setBackgroundResource(R.drawable.green);
            //判断众筹的状态
            if (info.getFundingInfo().getStateName().equals("众筹成功")||info.getFundingInfo().getAlready()>=info.getFundingInfo().getFinishCount()){
                viewHolder.codeView.setText(seatInfo.getCode());
            }else {
                viewHolder.codeView.setText("---------------");
            }
        } else {
            viewHolder.codeView.setText("---------------");
            viewHolder.seatView.setBackgroundResource(R.drawable.gray);
            viewHolder.codeView.setTextColor(getContext().getResources().getColor(R.color.c_8d8594));
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView seatView;
        private TextView codeView;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }
}
