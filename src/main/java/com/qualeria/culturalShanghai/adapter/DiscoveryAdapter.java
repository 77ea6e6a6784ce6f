/*
 * Binds a list of CultureEntity records to rows inflated from a layout the caller supplies.
 * getView reuses a recycled row when one is passed in and caches its child views in a ListItemView
 * tag, so findViewById runs only when a row is first inflated. Each row shows a placeholder, then
 * loads the icon from the server's static URL header plus the entity's icon path. It fills the
 * time and host fields in one of two ways, chosen by the entity's story type.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.IGlobal;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.object.CultureEntity;

import java.util.List;

public class DiscoveryAdapter extends BaseAdapter {


    /**
     * Remember our context so we can use it when constructing views.
     */
    private Context context;

    /**
     * Layout inflated for each new row; it must contain all six ids looked up in getView, or the
     * holder gets null views.
     */
    private int itemViewResource;

    private LayoutInflater listContainer;

    /**
     * Held by reference, not copied, so getCount and getView see the caller's current list
     * contents.
     */
    private List<CultureEntity> listItems;


    public DiscoveryAdapter(Context context, List<CultureEntity> data,
                            int resource) {
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems = data;
    }

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = listContainer.inflate(this.itemViewResource, null);
            listItemView = new ListItemView();
            listItemView.img = (ImageView) convertView.findViewById(R.id.img_fragment_recommend_item);
            listItemView.title = (TextView) convertView.findViewById(R.id.title_fragment_recommend_item);
            listItemView.host_tv = (TextView) convertView.findViewById(R.id.host_tv);
            listItemView.activityHost = (TextView) convertView.findViewById(R.id.activityHost_fragment_recommend_item);
            listItemView.time = (TextView) convertView.findViewById(R.id.time_fragment_recommend_item);
            listItemView.img_tk = (ImageView) convertView.findViewById(R.id.ticket_img_fragment_recommend_item);
            // Stores the holder on the row so a recycled row can skip the lookups above.
            convertView.setTag(listItemView);
        } else {
            // Any convertView passed in must come from this method, since the cast expects the
            // ListItemView tag set above.
            listItemView = (ListItemView) convertView.getTag();
        }
        CultureEntity cultureEntity = listItems.get(position);
        /*设置活动图片*/
        listItemView.img.setTag(cultureEntity.getActivityIconUrl());
        // The placeholder goes in first so a recycled row does not keep showing the previous
        // entity's picture while the new one loads.
        listItemView.img.setImageResource(R.drawable.sh_icon_error_loading);
        if (listItemView.img.getTag() != null && listItemView.img.getTag().equals(cultureEntity.getActivityIconUrl())) {
            MyApplication.getInstance();
            MyApplication.getImageLoader(context)
                    .displayImage(IGlobal.getServerStaticUrlHeader() + cultureEntity.getActivityIconUrl(), listItemView.img, Options.getListOptions());
        }
        /*设置活动标题*/
        listItemView.title.setText(cultureEntity.getActivityName() + "");

        /*设置活动主办单位*/
        if (cultureEntity.getStoryType() != null && !cultureEntity.getStoryType().equals("3")) {
            // Entities with a non-null story type other than "3" show dates and a host. One tagged
            // "展览" shows its range as start, "至", end, so start A and end B give "A至B"; any other
            // tag shows only the start time.
            if (cultureEntity.getTagName() != null && cultureEntity.getTagName().equals("展览")) {
                listItemView.time.setText(cultureEntity.getActivityStartTime() + "至" + cultureEntity.getActivityEndTime());
            } else {
                listItemView.time.setText(cultureEntity.getActivityStartTime());
            }

            listItemView.host_tv.setText("主办单位：");
            // Appending "" turns the host into a String, so a null host shows as the text "null".
            listItemView.activityHost.setText(cultureEntity.getActivityHost() + "");
        } else {
            // A null story type or "3" takes this branch, showing the time description and the
            // team activity address under a location label.
            listItemView.time.setText(cultureEntity.getActivityTimeDes());
            listItemView.host_tv.setText("活动地点：");
            listItemView.activityHost.setText(cultureEntity.getTeamActivityAddress());
        }

        listItemView.img_tk.setTag(cultureEntity.getActivityAbleCount());
        Log.d("cultureEntity()-------", cultureEntity.getActivityAbleCount() + "");
        if (cultureEntity.getActivityAbleCount() != null && cultureEntity.getActivityAbleCount().equals("0")) {
        }
        return convertView;
    }

    static class ListItemView {
        public ImageView img;
        public TextView title;
        public TextView time;
        public TextView activityHost;
        public TextView host_tv;
        public ImageView img_tk;
    }
}
