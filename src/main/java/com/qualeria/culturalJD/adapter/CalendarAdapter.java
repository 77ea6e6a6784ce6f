/*
 * Lists calendar days, each a CalendarBean with a date string and a nested list of items. Row 0
 * with an empty nested list gets a placeholder layout whose button routes to the activity list.
 * Every other row shows the date, a marker when that date is today, and a nested list bound to a
 * new CalendarSubAdapter. The two layouts are kept apart through getViewTypeCount and
 * getItemViewType, so recycled views are reused only for the same layout. A filter callback set
 * through setFilterCallback is passed on to each nested adapter.
 */
package com.qualeria.culturalJD.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.callback.DistrictFilterCallback;
import com.qualeria.culturalJD.object.CalendarBean;
import com.qualeria.culturalJD.widget.CommonListView;
import com.v4.util.CTRouter;

import java.util.List;

import app.util.CalendarDateUtils;

public class CalendarAdapter extends BaseAdapter {

    private Activity mContext;
    private List<CalendarBean> list;
    /**
     * viewNull and mHodler hold the holder of the row being bound. They are overwritten on each
     * getView call and are only meaningful during that call.
     */
    private ViewNull viewNull = null;
    private ViewHodler mHodler = null;
    private DistrictFilterCallback mFilterCallback;



    public CalendarAdapter(Activity context, List<CalendarBean> list) {
        this.mContext = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void setData(List<CalendarBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final int TYPE_DATA = 0;
    private static final int TYPE_NULL = 1;
    /**
     * Must equal the number of distinct values getItemViewType returns. The ListView then passes
     * in only a convertView of the matching type, so the tag casts in addNullView and addDataView
     * succeed.
     */
    private static final int TYPE_COUNT = 2;

    private int currentType;

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row, when it has no items, gets the empty layout. An empty day further
        // down is built as a data row with an empty nested list. getList must not be null at
        // position 0.
        if (position == 0 && list.get(position).getList().size() <= 0) {
            return TYPE_NULL;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentType = getItemViewType(position);
        if (currentType == TYPE_NULL) {
            convertView = addNullView(position, convertView);
        } else if (currentType == TYPE_DATA) {
            convertView = addDataView(position, convertView);
        }
        return convertView;
    }

    private View addNullView(final int position, View convertView){
        if (convertView == null) {
            viewNull = new ViewNull();
            convertView = View.inflate(mContext, R.layout.calendar_no_today, null);
            viewNull.calendarDateTv = (TextView) convertView.findViewById(R.id.calendar_date_tv);
            viewNull.moreBtn = (Button) convertView.findViewById(R.id.more_data_btn);
            convertView.setTag(viewNull);
        } else {
            viewNull = (ViewNull) convertView.getTag();
        }
        viewNull.calendarDateTv.setText(list.get(position).getTime());
        viewNull.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the "activity/list" route with no extra arguments.
                CTRouter.INSTANCE.routePage(mContext,"activity/list",null);
            }
        });
        return convertView;
    }

    private View addDataView(int position, View convertView){
        if (convertView == null) {
            mHodler = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.calendar_adapter_item_layout, null);
            mHodler.calendarTagIv = (ImageView) convertView.findViewById(R.id.calendar_tag_iv);
            mHodler.calendarDateTv = (TextView) convertView.findViewById(R.id.calendar_date_tv);
            mHodler.calendarItemLv = (CommonListView) convertView.findViewById(R.id.calendar_item_lv);
            convertView.setTag(mHodler);
        } else {
            mHodler = (ViewHodler) convertView.getTag();
        }
        CalendarBean bean = list.get(position);
        mHodler.calendarDateTv.setText(bean.getTime());
        // CalendarDateUtils.isToday decides from the date string whether the marker icon is shown.
        boolean isToday = CalendarDateUtils.isToday(bean.getTime());
        if (isToday) {
            mHodler.calendarTagIv.setVisibility(View.VISIBLE);
        } else {
            mHodler.calendarTagIv.setVisibility(View.GONE);
        }
        // A new sub-adapter is built on every bind, with this row's position and whatever callback
        // mFilterCallback holds at that moment.
        CalendarSubAdapter subAdapter = new CalendarSubAdapter(mContext, bean.getList(), position,mFilterCallback);
        mHodler.calendarItemLv.setAdapter(subAdapter);
        return convertView;
    }

    private class ViewHodler{
        private TextView calendarDateTv;
        private ImageView calendarTagIv;
        private CommonListView calendarItemLv;
    }

    private class ViewNull{
        private TextView calendarDateTv;
        private Button moreBtn;
    }

    /**
     * Rows bound before this call pass the earlier value, which is null at first, to their
     * sub-adapters; a later call affects only rows bound afterwards.
     */
    public void setFilterCallback(DistrictFilterCallback callback) {
        this.mFilterCallback = callback;
    }
}
