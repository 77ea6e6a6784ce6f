/*
 * Binds ActivityCommBean entries to order rows in a list view, reusing each inflated row through a
 * ViewHolder kept in the view's tag. The caller supplies the list through the constructor and can
 * swap it later with setData, which triggers a redraw. Every row gets a fixed admitted status, and
 * the review button's text, colour and background depend on whether the entry's comment count is
 * "0".
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.ActivityCommBean;

import java.util.List;

public class ActivityOrderAdapter extends BaseAdapter {

    /**
     * Stored as the reference passed in, so getCount and getView read whatever list the caller or
     * setData last handed over.
     */
    private List<ActivityCommBean> beanList;
    private LayoutInflater inflater;
    /**
     * Kept only to resolve colour resources for the review button in getView.
     */
    private Context context ;
    public ActivityOrderAdapter(Context c,List<ActivityCommBean> list){
        beanList = list;
        inflater = LayoutInflater.from(c);
        this.context = c ;
    }
    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Swaps the backing list and calls notifyDataSetChanged, so the list view asks again for the
     * count and rebuilds its visible rows.
     */
    public void setData(List<ActivityCommBean> list) {
        beanList =list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means the list has no row to recycle: inflate one and cache its children in
        // a holder. Otherwise reuse the holder from the tag and skip the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_order_adapter_item, null);
            holder.ticketNumTv = (TextView) view.findViewById(R.id.ticket_num_tv);
            holder.ticketTimeTv = (TextView) view.findViewById(R.id.ticket_time_tv);
            holder.ticketContentTv = (TextView) view.findViewById(R.id.ticket_content_tv);
            holder.eventTimeTv = (TextView) view.findViewById(R.id.event_time_tv);
            holder.eventAddrTv = (TextView) view.findViewById(R.id.event_addr_tv);
            holder.eventStatusTv = (TextView) view.findViewById(R.id.event_status_tv);
            holder.eventNumTv = (TextView) view.findViewById(R.id.event_ticket_num_tv);
            holder.writeCommTv = (TextView) view.findViewById(R.id.write_comm_tv);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.ticketTimeTv.setText(beanList.get(i).getActivityEndTime());
        holder.ticketContentTv.setText(beanList.get(i).getActivityName());
        holder.eventTimeTv.setText("活动时间："+beanList.get(i).getEventDateTime());
        holder.eventAddrTv.setText("活动地点："+beanList.get(i).getActivityAddress());
        holder.eventStatusTv.setText("已入场");
        // The count is compared as a string, and a null value throws here. For example, "0" gives
        // the highlighted "我要评价" button, while "2" or any other string gives the grey "已评价" state.
        // Both branches set text, colour and background, so a recycled row never keeps the
        // previous row's look.
        if (beanList.get(i).getCommentNums().equals("0")){
            holder.writeCommTv.setText("我要评价");
            holder.writeCommTv.setTextColor(context.getResources().getColor(R.color.top_background));
            holder.writeCommTv.setBackgroundResource(R.drawable.btn_bg_order_pay);
        }else {
            holder.writeCommTv.setText("已评价");
            holder.writeCommTv.setTextColor(context.getResources().getColor(R.color.c_c6c2c9));
            holder.writeCommTv.setBackgroundResource(R.drawable.btn_bg_gray);
        }

        return view;
    }
    /**
     * Caches the row's child views so a recycled row can be rebound without searching its layout
     * again.
     */
    class ViewHolder {
        TextView ticketNumTv,ticketTimeTv,ticketContentTv,eventTimeTv,eventAddrTv,eventStatusTv,
                writeCommTv,eventNumTv;
    }
}
