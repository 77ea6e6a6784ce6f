/*
 * Adapts a list of per-day CalendarBean entries into a list with two row kinds. If position 0 has
 * an empty event list, it gets a "no data today" row whose button routes to the activity list
 * page. Every other row shows the date, a marker when the date is today, and a nested list backed
 * by a new CalendarSubItemAdapter. That nested adapter receives the listener stored by
 * setItemClickListener at bind time, so the listener should be set before rows are drawn. setData
 * swaps the list and triggers a redraw.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.CalendarBean;
import com.qualeria.culturalJD.widget.CommonListView;
import com.v4.util.CTRouter;

import java.util.List;

import app.util.CalendarDateUtils;

import app.listener.CalendarClickListener;

/**
 * 日历列表的adapter
 */


public class CalendarAdapter extends BaseAdapter{
    /**
     * Both type values must stay within 0 to getViewTypeCount()-1, because ListView uses them to
     * keep separate pools of recycled rows.
     */
    private static final int TYPE_NO_TODAY = 1;//今天没数据
    private static final int TYPE_DAY = 0;
    private Activity activity;
    /**
     * Holds only the type of the row most recently bound; it is read again only inside the same
     * getView call.
     */
    private int viewType;
    private List list;
    /**
     * Scratch holders that point at the row currently being bound; each row keeps its own holder
     * in its view tag.
     */
    private NoTodayHolder noTodayHolder = null;
    private CalendarDayHolder dayHolder = null;
    private CalendarClickListener itemClickListener;

    public CalendarAdapter(Activity activity,List list){
        this.activity = activity;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the list view to rebind every
     * visible row.
     */
    public void setData(List list){
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(CalendarClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, TYPE_DAY and TYPE_NO_TODAY.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can become the empty row. For the list [today with 0 events, tomorrow
        // with 2], this returns 1 then 0. A later day with no events still gets TYPE_DAY and shows
        // an empty nested list.
        if(position == 0 && ((CalendarBean) list.get(position)).getList().size() <= 0){
            return TYPE_NO_TODAY;
        }else{
            return TYPE_DAY;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because the view type is reported, ListView only passes back a convertView of the same
        // type, so the holder cast in each builder matches the tag.
        viewType = getItemViewType(position);
        if(viewType == TYPE_NO_TODAY){
            convertView = getNoTodayView(position , convertView);
        }else if(viewType == TYPE_DAY){
            convertView = getDayView(position,convertView);
        }
        return convertView;
    }


    private View getNoTodayView(final int position, View convertView){
        if(convertView == null){
            noTodayHolder = new NoTodayHolder();
            convertView = View.inflate(activity, R.layout.calendar_no_today, null);
            noTodayHolder.dateText = (TextView) convertView.findViewById(R.id.calendar_date_tv);
            noTodayHolder.moreButton = (Button) convertView.findViewById(R.id.more_data_btn);
            convertView.setTag(noTodayHolder);
        }else{
            noTodayHolder = (NoTodayHolder) convertView.getTag();
        }
        noTodayHolder.dateText.setText(((CalendarBean) list.get(position)).getTime());
        // The listener is set again on every bind, so a recycled row never keeps a stale one.
        noTodayHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "activity/list" route with no extra parameters.
                CTRouter.INSTANCE.routePage(activity, "activity/list", null);
            }
        });
        return convertView;
    }

    private View getDayView(final int position, View convertView){
        if(convertView == null){
            dayHolder = new CalendarDayHolder();
            convertView = View.inflate(activity, R.layout.calendar_adapter_item_layout, null);
            dayHolder.tagImage = (ImageView) convertView.findViewById(R.id.calendar_tag_iv);
            dayHolder.timeText = (TextView) convertView.findViewById(R.id.calendar_date_tv);
            dayHolder.subList = (CommonListView) convertView.findViewById(R.id.calendar_item_lv);
            convertView.setTag(dayHolder);
        }else{
            dayHolder = (CalendarDayHolder) convertView.getTag();
        }
        CalendarBean bean = (CalendarBean) list.get(position);
        dayHolder.timeText.setText(bean.getTime());
        // Both branches set visibility, because a recycled row would otherwise keep the marker
        // from the previous date.
        if(CalendarDateUtils.isToday(bean.getTime())){
            dayHolder.tagImage.setVisibility(View.VISIBLE);
        }else{
            dayHolder.tagImage.setVisibility(View.GONE);
        }
        // A fresh sub adapter is built on every bind. The row position is passed as the sub
        // adapter's dayType, which it compares with 0 to choose the connector colours.
        CalendarSubItemAdapter subAdapter = new CalendarSubItemAdapter(activity,bean.getList(),position,itemClickListener);
        dayHolder.subList.setAdapter(subAdapter);
        return convertView;
    }

    private class NoTodayHolder{
        private TextView dateText;
        private Button moreButton;
    }

    private class CalendarDayHolder{
        private ImageView tagImage;
        private TextView timeText;
        private CommonListView subList;
    }

}
