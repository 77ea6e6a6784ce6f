/*
 * Renders the items of one calendar day inside a day row's nested list. The parent row index given
 * at construction decides the connector line colour: row 0 uses top_background and the rest use
 * text_color_cc. On a click, that index and the item's own index are passed to the
 * DistrictFilterCallback. Item type strings choose the type label and whether a status icon is
 * shown, and the status string picks between two icons.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.callback.DistrictFilterCallback;
import com.qualeria.culturalShanghai.object.CalendarBean;

import java.util.List;

public class CalendarSubAdapter extends BaseAdapter {
    private List<CalendarBean.CalendarItemData> list ;
    private Context mContext ;
    /**
     * Index of the parent day row, not of an item in this list.
     */
    private int position ;
    private DistrictFilterCallback mFilterCallback ;
    public CalendarSubAdapter(Context c,List<CalendarBean.CalendarItemData> list,int position,DistrictFilterCallback callback){
        this.mContext = c ;
        this.list = list ;
        this.position = position ;
        this.mFilterCallback = callback ;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Swaps the list without calling notifyDataSetChanged, so the nested list shows the new items
     * only once it is refreshed some other way.
     */
    public void setList(List<CalendarBean.CalendarItemData> list){
        this.list = list ;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder mHolder ;
        if (view == null){
            mHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.adapter_sub_calendar_item,null);
            mHolder.topLine = view.findViewById(R.id.top_view);
            mHolder.bottomLine = view.findViewById(R.id.bottom_view);
            mHolder.itemTimeTv = (TextView)view.findViewById(R.id.item_time_tv);
            mHolder.itemTitleTv = (TextView)view.findViewById(R.id.item_title_tv);
            mHolder.itemAddressTv = (TextView)view.findViewById(R.id.item_address_tv);
            mHolder.itemTypeTv = (TextView)view.findViewById(R.id.item_type_tv);
            mHolder.itemStatusIv = (ImageView)view.findViewById(R.id.item_status_iv);
            view.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) view.getTag();
        }
        // Both lines are set in each branch, so a recycled view never keeps the colour of another
        // day.
        if (position == 0){
            mHolder.topLine.setBackground(mContext.getResources().getDrawable(R.color.top_background));
            mHolder.bottomLine.setBackground(mContext.getResources().getDrawable(R.color.top_background));
        }else {
            mHolder.topLine.setBackground(mContext.getResources().getDrawable(R.color.text_color_cc));
            mHolder.bottomLine.setBackground(mContext.getResources().getDrawable(R.color.text_color_cc));
        }
        CalendarBean.CalendarItemData itemData = list.get(i);
        mHolder.itemTimeTv.setText(itemData.getItemDate());
        mHolder.itemTitleTv.setText(itemData.getItemTitle());
        mHolder.itemAddressTv.setText(itemData.getItemAddress());
        // "activity" shows the label 活动 and an icon, which is rili_icon_p only for status "4".
        // "venue" shows 场馆 and uses rili_icon_p only for status "3". "crowd" shows 众筹 with no
        // icon. Any other type hides the icon and leaves the label as the recycled view had it. A
        // null type or status throws NullPointerException.
        if (itemData.getItemType().equals("activity")){
            mHolder.itemTypeTv.setText("活动");
            mHolder.itemStatusIv.setVisibility(View.VISIBLE);
            if (itemData.getItemStatus().equals("4")) {
                mHolder.itemStatusIv.setImageResource(R.drawable.rili_icon_p);
            }else {
                mHolder.itemStatusIv.setImageResource(R.drawable.rili_icon_n);
            }
        }else if (itemData.getItemType().equals("venue")){
            mHolder.itemTypeTv.setText("场馆");
            mHolder.itemStatusIv.setVisibility(View.VISIBLE);
            if (itemData.getItemStatus().equals("3")) {
                mHolder.itemStatusIv.setImageResource(R.drawable.rili_icon_p);
            }else {
                mHolder.itemStatusIv.setImageResource(R.drawable.rili_icon_n);
            }
        }else if (itemData.getItemType().equals("crowd")){
            mHolder.itemTypeTv.setText("众筹");
            mHolder.itemStatusIv.setVisibility(View.GONE);
        }else {
            mHolder.itemStatusIv.setVisibility(View.GONE);
        }
        // Rebound on each call so the listener captures this row's index. For example, the third
        // item under day row 2 reports (this, 2, 2). A null callback makes the click throw.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFilterCallback.onTabFilter(CalendarSubAdapter.this,position,i);
            }
        });
        return view;
    }
    /**
     * Holds the row's child views so rebinding a recycled row needs no layout search.
     */
    private class ViewHolder{
        private View topLine ;
        private View bottomLine ;
        private TextView itemTimeTv ;
        private TextView itemTitleTv ;
        private TextView itemAddressTv ;
        private TextView itemTypeTv ;
        private ImageView itemStatusIv ;
    }
}
