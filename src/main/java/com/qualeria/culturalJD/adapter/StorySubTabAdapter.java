/*
 * Lists the sub-tabs of one StoryTabBean, built by StoryTabAdapter each time a parent tab is
 * clicked. Each row shows the sub-tab name, with green text and a check icon when isAdd is true. A
 * click passes the parent tab's index and the row index to the DistrictFilterCallback. The adapter
 * never changes isAdd itself, so selection changes are applied through setList or by the callback.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.callback.DistrictFilterCallback;
import com.qualeria.culturalJD.object.StoryTabBean;

import java.util.List;

public class StorySubTabAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoryTabBean.SubTab> list;
    /**
     * Given in the constructor with no null check. When created by StoryTabAdapter, it is that
     * adapter's callback at click time, so it is null if setFilterCallback was never called there.
     */
    private DistrictFilterCallback mFilterCallback;
    /**
     * This is the parent tab's index in StoryTabAdapter, not a row position here. It is passed
     * through unchanged to onTabFilter.
     */
    private int position;

    public StorySubTabAdapter(Context mContext, List<StoryTabBean.SubTab> list, int position, DistrictFilterCallback filterCallback) {
        this.mContext = mContext;
        this.list = list;
        this.position = position;
        this.mFilterCallback = filterCallback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public void setList(List<StoryTabBean.SubTab> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // Final so the click listener can capture it, along with index.
        final StoryTabBean.SubTab bean = list.get(index);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_sub_tab_item, null);
            holder.mTagTv = (TextView) convertView
                    .findViewById(R.id.tag_name_tv);
            holder.seletcIv = (ImageView) convertView
                    .findViewById(R.id.select_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is forced on every bind, so no row stays hidden.
        holder.mTagTv.setVisibility(View.VISIBLE);
        holder.mTagTv.setText(bean.getTagName());
        // isAdd marks the chosen sub-tab. Both branches set the color and the icon, so recycled
        // rows don't carry over state.
        if (bean.isAdd()) {
            holder.mTagTv.setTextColor(mContext.getResources().getColor(
                    R.color.green));
            holder.seletcIv.setVisibility(View.VISIBLE);
        } else {
            holder.mTagTv.setTextColor(mContext.getResources().getColor(
                    R.color.c_57515c));
            holder.seletcIv.setVisibility(View.GONE);
        }

        // The listener covers the whole row and is replaced on each bind, so it always reports the
        // current index.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, row 3 under parent tab 1 calls onTabFilter(this, 1, 3).
                mFilterCallback.onTabFilter(StorySubTabAdapter.this, position, index);
            }
        });

        return convertView;

    }

    private class ViewHolder {
        private TextView mTagTv;
        private ImageView seletcIv;
    }
}
