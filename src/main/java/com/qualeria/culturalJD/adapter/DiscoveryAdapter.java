/*
 * Builds rows for a list of CultureEntity items, using an item layout resource supplied by the
 * caller. Each row loads the activity icon through the application's image loader and sets the
 * title. It then chooses what goes in the time and host lines from the story type: a null or "3"
 * story type shows a time description and an address, and any other shows start/end times and the
 * host. getItem returns null, so callers must read entities from their own list rather than
 * through the adapter.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.CultureEntity;

import java.util.List;

/**
 * <p/>
 * 首页推荐
 */

public class DiscoveryAdapter extends BaseAdapter {

    private Context context;						// 运行上下文
    private LayoutInflater listContainer;			// 视图容器
    /**
     * The layout inflated for each new row; it must contain every view id looked up in getView.
     */
    private int itemViewResource;					// 自定义项视图源
    private List<CultureEntity> listItems;
    public DiscoveryAdapter(Context context, List<CultureEntity> listItems,
                            int resource) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * Always returns null and getItemId always returns 0, so item lookups through the adapter
     * yield nothing.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 自定义视图
        ListItemView listItemView = null;
        // Inflates and looks up child views only for new rows; recycled rows reuse the
        // ListItemView stored as the tag.
        if (convertView == null) {
            convertView = listContainer.inflate(this.itemViewResource, null);
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.img = (ImageView) convertView.findViewById(R.id.img_fragment_recommend_item);
            listItemView.title = (TextView) convertView.findViewById(R.id.title_fragment_recommend_item);
            listItemView.host_tv = (TextView) convertView.findViewById(R.id.host_tv);
            listItemView.activityHost = (TextView) convertView.findViewById(R.id.activityHost_fragment_recommend_item);
            listItemView.time = (TextView) convertView.findViewById(R.id.time_fragment_recommend_item);
            // 获取状态信息
            listItemView.img_tk = (ImageView) convertView.findViewById(R.id.ticket_img_fragment_recommend_item);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        final CultureEntity cultureEntity = listItems.get(position);
        Log.i("discovery","===   "+cultureEntity.getActivityIconUrl());

        // The URL is stored as the image tag and compared straight back, so the load runs whenever
        // the URL is not null. The placeholder set first keeps a recycled view from showing the
        // previous row's picture while the new one loads.
        listItemView.img.setTag(cultureEntity.getActivityIconUrl());
        listItemView.img.setImageResource(R.drawable.sh_icon_error_loading);
        if (listItemView.img.getTag() != null
                && listItemView.img.getTag().equals(
                cultureEntity.getActivityIconUrl())) {
            SampleApplicationLike.getImageLoader(context).displayImage(
                    cultureEntity.getActivityIconUrl(), listItemView.img,
                    Options.getListOptions());
        }

        // Concatenating with "" means a null name is shown as the text "null" instead of throwing.
        listItemView.title.setText(""+cultureEntity.getActivityName());

        // A non-null story type other than "3" takes the activity layout. Exhibitions tagged "展览"
        // show "start至end", for example "A至B", and all other tags show only the start time. A null
        // story type or "3" takes the second branch, which shows the time description and the team
        // activity address.
        if(cultureEntity.getStoryType() != null && !cultureEntity.getStoryType().equals("3")){
            if(cultureEntity.getTagName() != null && cultureEntity.getTagName().equals("展览")){
                listItemView.time.setText(cultureEntity.getActivityStartTime()+"至"+cultureEntity.getActivityEndTime());

            }else {
                listItemView.time.setText(cultureEntity.getActivityStartTime());
            }

            listItemView.host_tv.setText("主办单位：");
            listItemView.activityHost.setText(""+cultureEntity.getActivityHost());
        }else{
            listItemView.time.setText(cultureEntity.getActivityTimeDes());
            listItemView.host_tv.setText("活动地点：");
            listItemView.activityHost.setText(cultureEntity.getTeamActivityAddress());
        }

        // The available count is kept as the ticket image's tag; nothing else in this method reads
        // it.
        listItemView.img_tk.setTag(cultureEntity.getActivityAbleCount());

        Log.d("cultureEntity()-------",cultureEntity.getActivityAbleCount()+"");
        if(cultureEntity.getActivityAbleCount() != null) {
            if(cultureEntity.getActivityAbleCount().equals("0")){
            }else{
            }
        }
        return convertView;
    }

    /**
     * Static, so each holder does not keep a reference to the adapter; it only caches the child
     * views of one row.
     */
    static class ListItemView{				// 自定义控件集合
        public ImageView img;               //活动ICON
        public TextView title;				// 活动标题
        public TextView host_tv;
        public TextView activityHost;       // 主办单位
        public TextView time;				// 活动时间
        public ImageView img_tk;            // 是否有票

    }

}
