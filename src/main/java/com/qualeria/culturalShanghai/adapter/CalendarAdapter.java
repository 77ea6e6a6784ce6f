/*
 * Lists calendar days, each CalendarBean holding a date string and that day's items, using two row
 * layouts. A first day with no items gets a "nothing today" layout whose button sets a static flag
 * and finishes the hosting activity. Every other day gets a row with its date, a today marker, and
 * a nested CommonListView. That nested list is filled by a new CalendarSubAdapter built in
 * getView. The DistrictFilterCallback stored by setFilterCallback is handed to each sub-adapter
 * when it is built, so it has to be set before rows are bound.
 */
package com.qualeria.culturalShanghai.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.callback.DistrictFilterCallback;
import com.qualeria.culturalShanghai.object.CalendarBean;
import com.qualeria.culturalShanghai.wff.calender.CalendarTool;
import com.qualeria.culturalShanghai.widget.CommonListView;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private List<CalendarBean> list ;
    private Activity mContext ;
    /**
     * View type values must run from 0 to TYPE_COUNT - 1. Because getViewTypeCount reports 2, the
     * ListView recycles each layout only into rows of the same type, so the tag casts in
     * addNullView and addDataView match.
     */
    private static final int TYPE_DATA = 0 ;
    private static final int TYPE_NULL= 1 ;
    private static final int TYPE_COUNT = 2 ;
    /**
     * Like mHodler and viewNull below, this only carries a value within a single getView call and
     * is overwritten on the next one.
     */
    private int currentType ;
    private DistrictFilterCallback mFilterCallback ;

	public CalendarAdapter(Activity c, List<CalendarBean> list){
        this.mContext = c ;
        this.list = list ;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
    /**
     * Replaces the day list and calls notifyDataSetChanged so every visible row is rebound.
     */
    public void setData(List<CalendarBean> list){
        this.list = list ;
        this.notifyDataSetChanged();
    }
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // The first entry without any items shows the "nothing today" layout
    @Override
    public int getItemViewType(int position) {
        // Only position 0 can use the empty layout. A later day with no items still gets the data
        // layout, with an empty nested list. A null item list throws here.
        if (position == 0 && list.get(position).getData().size() <= 0){
            return TYPE_NULL;
        }
        return TYPE_DATA;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        currentType = getItemViewType(i);
        if (currentType == TYPE_NULL){
            view = addNullView(i,view);
        }else if (currentType == TYPE_DATA){
            view = addDataView(i,view);
        }
        return view;
    }

    private ViewHodler mHodler = null;
    private ViewNull viewNull = null ;

    private View addNullView(final int i ,View view){
        if (view == null){
            viewNull = new ViewNull();
            view = View.inflate(mContext, R.layout.calendar_no_today,null);
            viewNull.calendarDateTv = (TextView)view.findViewById(R.id.calendar_date_tv) ;
            viewNull.moreBtn = (Button)view.findViewById(R.id.more_data_btn) ;
            view.setTag(viewNull);
        }else {
            viewNull = (ViewNull) view.getTag();
        }
        viewNull.calendarDateTv.setText(list.get(i).getCalendarDate());
        // The listener is reattached on every bind. A click sets MyApplication.change_fragment to
        // 1 and then closes the hosting activity.
        viewNull.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.change_fragment = 1;
                mContext.finish();
            }
        });
        return view;
    }

    private View addDataView(final int i ,View view){
        if (view == null){
            mHodler = new ViewHodler();
            view = View.inflate(mContext, R.layout.calendar_adapter_item_layout,null);
            mHodler.calendarTagIv = (ImageView)view.findViewById(R.id.calendar_tag_iv) ;
            mHodler.calendarDateTv = (TextView)view.findViewById(R.id.calendar_date_tv) ;
            mHodler.calendarItemLv = (CommonListView)view.findViewById(R.id.calendar_item_lv) ;
            view.setTag(mHodler);
        }else {
            mHodler = (ViewHodler) view.getTag();
        }
        CalendarBean calendarBean = list.get(i);
        mHodler.calendarDateTv.setText(calendarBean.getCalendarDate());
        // The today marker is hidden in the else branch so a recycled row does not keep it from
        // another date.
        if (CalendarTool.isToday(calendarBean.getCalendarDate())){
            mHodler.calendarTagIv.setVisibility(View.VISIBLE);
        }else {
            mHodler.calendarTagIv.setVisibility(View.GONE);
        }
        // A new sub-adapter is made on every bind and given the row index, which it uses for its
        // line colours and click reports. If setFilterCallback has not been called yet, it
        // receives null.
        CalendarSubAdapter subAdapter = new CalendarSubAdapter(mContext,calendarBean.getData(),i,mFilterCallback);
        mHodler.calendarItemLv.setAdapter(subAdapter);
        return view;
    }

    private class ViewHodler{
        private ImageView calendarTagIv ;
        private TextView calendarDateTv ;
        private CommonListView calendarItemLv ;
    }
    private class ViewNull{
        private TextView calendarDateTv;
        private Button moreBtn ;
    }

    /**
     * Only affects rows bound afterwards, since no refresh is triggered here.
     */
    public void setFilterCallback(DistrictFilterCallback cb){
        mFilterCallback = cb ;
    }
}
