/*
 * Shows story tab entries as full-width banner images, one per row. The last row always shows a
 * fixed image instead of a remote icon. Banner height is recomputed from the screen width on every
 * bind, and setData swaps the list and refreshes.
 */
package com.qualeria.culturalShanghai.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.object.StoryTabBean;

import java.util.List;

public class MainDiscoveryAdapter extends BaseAdapter {
    /**
     * An Activity rather than a plain context is needed for its window manager, which supplies the
     * screen width.
     */
    private Activity mContext;
    private List<StoryTabBean>storyTabBeens;

    public MainDiscoveryAdapter(Activity context, List<StoryTabBean> list) {
        mContext=context;
        storyTabBeens = list;
    }

    @Override
    public int getCount() {
        return storyTabBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.fragment_discovery_layout,null);
            mHolder = new ViewHolder();
            mHolder.brandBgIv = (ImageView) convertView.findViewById(R.id.brand_bg);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Height keeps a 750:300 width-to-height ratio. Multiplying before dividing keeps integer
        // precision, e.g. a 1080 px wide screen gives 1080*300/750 = 432 px.
        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams linearParams = mHolder.brandBgIv.getLayoutParams();
        linearParams.height = (metric.widthPixels * 300 / 750);
        mHolder.brandBgIv.setLayoutParams(linearParams);

        // Every row but the last loads its icon from the entry's URL; the last position shows a
        // bundled drawable, so the last entry's icon URL is never used.
        if(position != storyTabBeens.size() - 1) {
            MyApplication.getInstance().getImageLoader().displayImage(storyTabBeens.get(position).getIconUrl(),mHolder.brandBgIv, Options.getListOptions());
        }else {
            mHolder.brandBgIv.setImageResource(R.drawable.story_img_more);
        }

        return convertView;
    }

    /**
     * The new list replaces the old reference and the view redraws.
     */
    public void setData(List<StoryTabBean> list){
        storyTabBeens = list;
        notifyDataSetChanged();
    }

    class ViewHolder{
        private ImageView brandBgIv;

    }
}
