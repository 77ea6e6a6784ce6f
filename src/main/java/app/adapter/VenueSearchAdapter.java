/*
 * Shows venue search results as rows with an image, name, address and counts of online activities
 * and activity rooms. getView reuses rows through a holder stored as each view's tag, and keeps
 * the current holder in a field that bindVenue then writes to, so bindVenue works only right after
 * getView has set that field. setItems swaps the whole list, while updateItemView redraws one row
 * in place without a full data-set change.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.ImageLoaderConfig;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Entity.VenueItemEntity;
import com.tortera.Utils.ImageLoadUtils;

import java.util.List;

/**
 * 搜索场馆结果适配器
 *
 */
public class VenueSearchAdapter extends BaseAdapter {

    private final Context context;
    private List items;
    /**
     * Shared between getView and bindVenue; each getView call points it at the holder of the row
     * being bound.
     */
    private VenueViewHolder currentHolder = null;

    public VenueSearchAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Rebinds a single row by passing its existing child view to getView as convertView, which
     * refreshes it in place. The child index is the position minus the first visible position:
     * with rows 10 to 15 on screen, position 12 uses child 2. Rows off screen are skipped because
     * they are bound when scrolled into view.
     */
    public void updateItemView(ListView lv, int position) {
        // 得到第一个展示的view的position
        int firstItemPosition = lv.getFirstVisiblePosition();
        // 得到最后一个展示的view的position
        int lastItemPosition = lv.getLastVisiblePosition();
        // 判断更新的view可见才进行更新
        if (position >= firstItemPosition && position <= lastItemPosition) {
            getView(position, lv.getChildAt(position - firstItemPosition), lv);
        }
    }
    
    public void setItems(List activities) {
        this.items = activities;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            currentHolder = new VenueViewHolder();
            convertView = View
                    .inflate(context, R.layout.searchlist_item_adapter, null);
            /** 场馆图片 **/
            currentHolder.spaceBg = (ImageView) convertView.findViewById(R.id.space_bg);
            /** 场馆名称 **/
            currentHolder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            /** 场馆地址 **/
            currentHolder.addressText = (TextView) convertView
                    .findViewById(R.id.address_tv);
            /** 数量 容器 （线上活动和活动室 都为0时 该容器隐藏）**/
            currentHolder.numContainer = (RelativeLayout) convertView
                    .findViewById(R.id.num_container);
            /** 线上活动数量 **/
            currentHolder.activityNumText = (TextView) convertView.findViewById(R.id.activity_num_tv);
            /** 中间view  任一数量为0时隐藏**/
            currentHolder.middleSpacer = convertView.findViewById(R.id.middle_spacer);
            /** 活动室数量 **/
            currentHolder.roomNumText = (TextView) convertView
                    .findViewById(R.id.room_num_tv);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (VenueViewHolder) convertView.getTag();
        }
        // A position outside the list leaves the row's earlier contents untouched.
        if (position >= 0 && position < items.size()) {
            VenueItemEntity item = (VenueItemEntity) items.get(position);
            bindVenue(item );
        }
        return convertView;
    }

    private void bindVenue(VenueItemEntity item) {
        currentHolder.nameText.setText(item.getVenueName());
        currentHolder.addressText.setText(item.getVenueAddress());
        ImageLoadUtils.displayImage(currentHolder.spaceBg, item.getVenueIconUrl(),
                600,450, ImageLoaderConfig.roundedOptions(0));
        // When both counts are zero the whole count container is hidden, and its children keep
        // whatever visibility an earlier binding left them.
        if(item.getActCount() == 0 && item.getRoomCount() == 0){
            currentHolder.numContainer.setVisibility(View.GONE);
        } else {
            // Each remaining branch sets the container and all three children explicitly, because
            // a recycled row may come from a venue that took a different branch. For example, 3
            // activities and 0 rooms hide the room text and spacer and show "3个在线活动" in the
            // activity text.
            if(item.getRoomCount() == 0){
                /** 场馆下无活动室  显示线上活动数量**/
                currentHolder.numContainer.setVisibility(View.VISIBLE);
                currentHolder.roomNumText.setVisibility(View.GONE);
                currentHolder.middleSpacer.setVisibility(View.GONE);
                currentHolder.activityNumText.setVisibility(View.VISIBLE);
                currentHolder.activityNumText.setText(SampleApplicationLike
                        .highlightText(item.getActCount()+"个在线活动"));
            } else if(item.getActCount() == 0){
                /** 无在线活动   显示活动室数量**/
                currentHolder.numContainer.setVisibility(View.VISIBLE);
                currentHolder.activityNumText.setVisibility(View.GONE);
                currentHolder.middleSpacer.setVisibility(View.GONE);
                currentHolder.roomNumText.setVisibility(View.VISIBLE);
                currentHolder.roomNumText.setText(SampleApplicationLike
                        .highlightText(item.getRoomCount()+"个活动室"));
            } else {
                /** 两者都不为空  都显示 **/
                currentHolder.numContainer.setVisibility(View.VISIBLE);
                currentHolder.activityNumText.setVisibility(View.VISIBLE);
                currentHolder.roomNumText.setVisibility(View.VISIBLE);
                currentHolder.middleSpacer.setVisibility(View.VISIBLE);
                currentHolder.activityNumText.setText(SampleApplicationLike
                        .highlightText(item.getActCount()+"个在线活动"));
                currentHolder.roomNumText.setText(SampleApplicationLike
                        .highlightText(item.getRoomCount()+"个活动室"));
            }
        }
    }

    /**
     * Caches a row's seven views so recycled rows skip findViewById.
     */
    private static class VenueViewHolder {

        ImageView spaceBg;// 场馆图片
        TextView nameText; // 场馆名称
        TextView addressText; // 场馆地址
        RelativeLayout numContainer;// 数量 容器
        TextView activityNumText;// 线上活动数量
        View middleSpacer;// 中间view
        TextView roomNumText;// 活动室数量

    }
}
