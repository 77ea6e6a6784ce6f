/*
 * Shows a list of banner images, each row inflated from fragment_discovery_layout and sized to the
 * screen width before its icon URL is loaded through the application's image loader. The list is
 * supplied at construction and replaced through setData, which also refreshes the attached view.
 */
package com.qualeria.culturalJD.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.E_FamilyBannerBean;

import java.util.List;

public class MainDiscoveryAdapter extends BaseAdapter {

    private Activity mContext;
    private List<E_FamilyBannerBean> mList;

    public MainDiscoveryAdapter(Activity mContext, List<E_FamilyBannerBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only when a new row is inflated; a recycled row brings its holder in
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.fragment_discovery_layout, null);
            holder = new ViewHolder();
            holder.brandBgIv = (ImageView) convertView.findViewById(R.id.brand_bg);
            holder.nameLeftTv = (TextView) convertView.findViewById(R.id.item_left_tv);
            holder.nameRightTv = (TextView) convertView.findViewById(R.id.item_right_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both name labels are hidden on every bind, so each row shows only its image.
        holder.nameLeftTv.setVisibility(View.GONE);
        holder.nameRightTv.setVisibility(View.GONE);
        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams layoutParams = holder.brandBgIv.getLayoutParams();
        // Keeps a 750 by 300 proportion to the screen width: on a 1080-pixel-wide screen the
        // height is 300 * 1080 / 750.0 = 432 pixels.
        layoutParams.height = (int) (300 * metric.widthPixels / 750.0);
        holder.brandBgIv.setLayoutParams(layoutParams);
        SampleApplicationLike.getInstance().getImageLoader().displayImage(mList.get(position).getIconUrl(), holder.brandBgIv, Options.getListOptions());
        return convertView;
    }

    /**
     * Replaces the backing list and notifies the view, so getCount and getView read the new data.
     */
    public void setData(List<E_FamilyBannerBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView brandBgIv;
        private TextView nameLeftTv;
        private TextView nameRightTv;
    }
}
