/*
 * Binds culture activity entities to rows built from a layout resource chosen by the caller,
 * filling in the icon, title, time, a host or address line and a ticket tag. getView inflates a
 * row only when no recycled view is given, caching its six views in a static holder stored as the
 * view's tag. It then rebinds every field for the entity at that position. Icons load
 * asynchronously through the application's shared image loader, and the text layout depends on the
 * entity's story type and tag name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.ImageLoaderConfig;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.CultureEntity;

import java.util.List;

import app.util2.ToastUtil;

public class CultureAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private int layout_id;
    private List items;

    static class CultureViewHolder {
        public ImageView imageView;// 活动图标
        public TextView titleText;// 活动标题
        public TextView hostText;// 主办单位/活动地点 标签
        public TextView activityHostText;// 主办单位或活动地点内容
        public TextView timeText;// 活动时间
        public ImageView ticketImage;// 门票状态 img
    }

    /**
     * The layout id is kept so the same adapter can inflate any row layout that contains the ids
     * looked up in getView.
     */
    public CultureAdapter(Context context, List items, int layout_id) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layout_id = layout_id;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CultureViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(layout_id, null);
            viewHolder = new CultureViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_fragment_recommend_item);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_fragment_recommend_item);
            viewHolder.hostText = (TextView) convertView.findViewById(R.id.host_tv);
            viewHolder.activityHostText = (TextView) convertView.findViewById(R.id.activityHost_fragment_recommend_item);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_fragment_recommend_item);
            viewHolder.ticketImage = (ImageView) convertView.findViewById(R.id.ticket_img_fragment_recommend_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CultureViewHolder) convertView.getTag();
        }

        final CultureEntity cultureEntity = (CultureEntity) items.get(position);
        ToastUtil.logMessage("discovery", "===   "+cultureEntity.getActivityIconUrl());
        viewHolder.imageView.setTag(cultureEntity.getActivityIconUrl());
        // Setting the error placeholder first keeps a recycled row from showing the previous
        // entity's icon while the new one loads.
        viewHolder.imageView.setImageResource(R.drawable.sh_icon_error_loading);
        // 标签与当前图片地址一致时才加载图片
        if(viewHolder.imageView.getTag() != null && viewHolder.imageView.getTag().equals(cultureEntity.getActivityIconUrl())){
            SampleApplicationLike.getInstance().getImageLoader(context)
                    .displayImage(cultureEntity.getActivityIconUrl(),viewHolder.imageView,ImageLoaderConfig.defaultOptions());
        }

        viewHolder.titleText.setText("" + cultureEntity.getActivityName());
        // A null story type, or type "3", takes the else branch, which shows the descriptive time
        // text and labels the second line as the activity address; every other type shows the
        // host.
        if (cultureEntity.getStoryType() != null && !cultureEntity.getStoryType().equals("3")) {
            // For tag name "展览" the time reads as a start-to-end range joined by "至"; other tags
            // show only the start time.
            if(cultureEntity.getTagName() != null && cultureEntity.getTagName().equals("展览")){
                viewHolder.timeText.setText(cultureEntity.getActivityStartTime()+"至"+cultureEntity.getActivityEndTime());
            }else{
                viewHolder.timeText.setText(cultureEntity.getActivityStartTime());
            }
            viewHolder.hostText.setText("主办单位：");
            viewHolder.activityHostText.setText("" + cultureEntity.getActivityHost());
        } else {
            viewHolder.timeText.setText(cultureEntity.getActivityTimeDes());
            viewHolder.hostText.setText("活动地点：");
            viewHolder.activityHostText.setText(cultureEntity.getTeamActivityAddress());
        }
        // The available ticket count is kept as the ticket image's tag and written to the log on
        // each bind.
        viewHolder.ticketImage.setTag(cultureEntity.getActivityAbleCount());
        ToastUtil.logMessage("cultureEntity()-------","" + cultureEntity.getActivityAbleCount());
        if (cultureEntity.getActivityAbleCount() != null && cultureEntity.getActivityAbleCount().equals("0")) {
        }
        return convertView;
    }
}
