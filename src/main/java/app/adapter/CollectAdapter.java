/*
 * Backs a list of the user's saved items and turns each MyCollectInfo into one row with a title,
 * an optional location line, an icon and a short date label. The hosting MyCollectActivity
 * supplies both the inflation context and the list. getView reuses rows through a CollectHolder
 * held in the row's tag, so child views are looked up only once per inflated row. Items whose
 * collect type is 1 are shown from their venue fields, and every other type is shown from its
 * activity fields.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.MyCollectActivity;
import com.qualeria.culturalJD.object.MyCollectInfo;

import java.util.List;

import app.common.ImageLoaderConfig;
import app.common.StringUtil;

/**
 * 我的收藏adapter
 */


public class CollectAdapter extends BaseAdapter {

    /**
     * Used only as the context for inflating row layouts.
     */
    private MyCollectActivity activity;
    /**
     * Raw list, and getView casts each element to MyCollectInfo, so every element must be one.
     */
    private List items;


    public CollectAdapter(MyCollectActivity activity, List items) {
        this.activity = activity;
        this.items = items;

    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for a null or empty list instead of throwing, and passes any other position
     * straight to List.get.
     */
    public Object getItem(int position) {
        if (items == null || items.isEmpty()) return null;
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectHolder holder;
        // A fresh row is inflated and its holder stored as the tag, so a recycled row must carry
        // the CollectHolder set here.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.fragment_collect_item, null);
            holder = new CollectHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.collect_title);
            holder.locationText = (TextView) convertView.findViewById(R.id.collect_locaiton);
            holder.dateText = (TextView) convertView.findViewById(R.id.collect_data);
            holder.iconView = (ImageView)convertView.findViewById(R.id.collect_iv);

            convertView.setTag(holder);
        } else {
            holder = (CollectHolder) convertView.getTag();
        }
        String titleValue = null;
        String locationValue = null;
        String imageUrl = null;
        MyCollectInfo collectInfo = (MyCollectInfo) items.get(position);
        if (collectInfo.getCollectType() == 1) {
            titleValue = collectInfo.getVenueName();
            locationValue = collectInfo.getVenueAddress();
            imageUrl = collectInfo.getVenueIconUrl();
        } else {
            titleValue = collectInfo.getActivityName();
            // For non-venue items the venue name wins when it is non-empty, and otherwise the
            // activity address is shown.
            locationValue = !StringUtil.isNotEmpty(collectInfo.getVenueName()) ?collectInfo.getActivityAddress() :collectInfo.getVenueName();
            imageUrl =collectInfo.getActivityIconUrl();
        }
        holder.titleText.setText(titleValue);
        // A row without a location collapses that line with GONE. Setting VISIBLE again here
        // matters because a recycled row keeps its last visibility.
        if (StringUtil.isNotEmpty(locationValue)) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(locationValue);
        } else {
            holder.locationText.setVisibility(View.GONE);
        }
        SampleApplicationLike.getInstance().initImageLoader().displayImage(imageUrl,
                holder.iconView, ImageLoaderConfig.defaultOptions());
        // A missing start time hides the date with INVISIBLE, which keeps its space in the layout.
        if (TextUtils.isEmpty(collectInfo.getActivityStartTime())) {
            holder.dateText.setVisibility(View.INVISIBLE);
        } else {
            holder.dateText.setVisibility(View.VISIBLE);
            String startDate = collectInfo.getActivityStartTime().replace("-",".");
            String endDate = collectInfo.getActivityEndTime();
            if (!TextUtils.isEmpty(endDate)) {
                endDate = endDate.replace("-",".");
            }
            // After dashes become dots, characters 5 to 9 are kept, so a start value shaped
            // yyyy-MM-dd yields MM.dd. The value must be at least ten characters long or substring
            // throws.
            startDate = startDate.substring(5, 10);

            if (endDate == null || endDate.length() == 0) {
                holder.dateText.setText(startDate);
            } else {
                // The end date is cut the same way. When it equals the start, only one date is
                // shown, and otherwise the label reads start - end.
                String endDateTemp = endDate.substring(5, 10);
                if (startDate.equals(endDateTemp))
                    holder.dateText.setText(startDate);
                else
                    holder.dateText.setText(startDate + " - " + endDateTemp);
            }
        }
        return convertView;
    }

    /**
     * Caches the four child views of one inflated row so that rebinding skips findViewById.
     */
    class CollectHolder {
        private TextView titleText;
        private TextView locationText;
        private TextView dateText;
        private ImageView iconView;
    }


}
