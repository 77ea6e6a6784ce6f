/*
 * Renders the events of one calendar day inside a row of the outer calendar list: time, name,
 * address, a type label and a status icon. Two connector views are coloured by dayType, which is
 * the outer row position supplied by CalendarAdapter. A tap reports this adapter, dayType and the
 * inner position to the shared CalendarClickListener, so a handler can find the event by outer
 * index and inner index.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.object.CalendarBean;

import java.util.List;

import app.listener.CalendarClickListener;

public class CalendarSubItemAdapter extends BaseAdapter {
    private List list;
    private Context context;
    /**
     * Only whether this equals 0 matters here. Position 0 of the outer list gets the
     * top_background colour and every other day gets text_color_cc.
     */
    private int dayType;
    private CalendarClickListener clickListener;

    public CalendarSubItemAdapter(Context context , List list , int type , CalendarClickListener listener){
        this.context = context;
        this.list = list;
        this.dayType = type;
        this.clickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubItemHolder holder = null;
        if(convertView == null){
            holder = new SubItemHolder();
            convertView = View.inflate( context , R.layout.adapter_sub_calendar_item , null);
            holder.topView = convertView.findViewById(R.id.top_view);
            holder.bottomView = convertView.findViewById(R.id.bottom_view);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_time_tv);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_title_tv);
            holder.addressText = (TextView) convertView.findViewById(R.id.item_address_tv);
            holder.typeText = (TextView) convertView.findViewById(R.id.item_type_tv);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.item_status_iv);
            convertView.setTag(holder);
        }else{
            holder = (SubItemHolder) convertView.getTag();
        }
        // Both branches set both backgrounds, since a recycled row would otherwise keep the
        // previous day's colour.
        if(dayType == 0){
            holder.topView.setBackground(context.getResources().getDrawable(R.color.top_background));
            holder.bottomView.setBackground(context.getResources().getDrawable(R.color.top_background));
        }else{
            holder.topView.setBackground(context.getResources().getDrawable(R.color.text_color_cc));
            holder.bottomView.setBackground(context.getResources().getDrawable(R.color.text_color_cc));
        }
        // Items must be CalendarBean.CalendarItemData, or this cast throws.
        CalendarBean.CalendarItemData bean = (CalendarBean.CalendarItemData) list.get(position);
        holder.timeText.setText(bean.getEventDateTime());
        holder.titleText.setText(bean.getName());
        holder.addressText.setText(bean.getAddress());
        // The type string picks the label. "activity" items compare payStatus with "4" and "venue"
        // items compare it with "3" to choose rili_icon_p. Any other status shows rili_icon_n.
        if(bean.getType().equals("activity")){
            holder.typeText.setText("活动");
            holder.statusImage.setVisibility(View.VISIBLE);
            if(bean.getPayStatus().equals("4")){
                holder.statusImage.setImageResource(R.drawable.rili_icon_p);
            }else{
                holder.statusImage.setImageResource(R.drawable.rili_icon_n);
            }
        }else if(bean.getType().equals("venue")){
            holder.typeText.setText("场馆");
            holder.statusImage.setVisibility(View.VISIBLE);
            if(bean.getPayStatus().equals("3")){
                holder.statusImage.setImageResource(R.drawable.rili_icon_p);
            }else{
                holder.statusImage.setImageResource(R.drawable.rili_icon_n);
            }
        }else if(bean.getType().equals("crowd")){
            holder.typeText.setText("众筹");
            holder.statusImage.setVisibility(View.GONE);
        }else{
            holder.statusImage.setVisibility(View.GONE);
        }
        // The listener is reattached on each bind so that it captures this row's current position,
        // not the position of the row the view was recycled from.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(CalendarSubItemAdapter.this , dayType , position);
            }
        });
        return convertView;
    }

    private class SubItemHolder{
        private View topView;
        private View bottomView;
        private TextView timeText;
        private TextView titleText;
        private TextView addressText;
        private ImageView statusImage;
        private TextView typeText;
    }
}
