/*
 * Renders a ranked list, each row showing a two-digit rank, an activity name and a count. Rank
 * styling depends only on the row's position: the first three rows get white text on the
 * circle_red_bg, circle_cheng_bg and circle_yellow_bg backgrounds, and later rows get
 * limit_addr_text colored text with no background. setData swaps the list and refreshes the view.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.TreeBean;

import java.util.List;

public class MainTreeAdapter extends BaseAdapter {

    private Context mContext;
    private List<TreeBean> treeBeanList;

    public MainTreeAdapter(Context mContext, List<TreeBean> treeBeanList) {
        this.mContext = mContext;
        this.treeBeanList = treeBeanList;
    }

    @Override
    public int getCount() {
        return treeBeanList.size();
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_tree_item, null);
            holder = new ViewHolder();
            holder.treeScoreTv = (TextView) convertView.findViewById(R.id.item_score_tv);
            holder.treeNameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.treeNumTv = (TextView) convertView.findViewById(R.id.item_tree_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets text, color and background, so a recycled row never keeps the styling
        // of the rank it showed before.
        if (position == 0) {
            holder.treeScoreTv.setText("01");
            holder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.treeScoreTv.setBackground(mContext.getResources().getDrawable(R.drawable.circle_red_bg));
        } else if (position == 1) {
            holder.treeScoreTv.setText("02");
            holder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.treeScoreTv.setBackground(mContext.getResources().getDrawable(R.drawable.circle_cheng_bg));
        } else if (position == 2) {
            holder.treeScoreTv.setText("03");
            holder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.treeScoreTv.setBackground(mContext.getResources().getDrawable(R.drawable.circle_yellow_bg));
        } else {
            // Ranks below 10 are zero-padded: position 3 shows "04" and position 8 shows "09",
            // while position 9 shows "10" and position 12 shows "13".
            if (position<9){
                holder.treeScoreTv.setText("0"+(position+1));
            }else {
                holder.treeScoreTv.setText((position+1)+"");
            }
            holder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.limit_addr_text));
            // Clearing the background removes a circle that a recycled top-three row may still
            // carry.
            holder.treeScoreTv.setBackground(null);
        }
        holder.treeNameTv.setText(treeBeanList.get(position).getActivityName());
        holder.treeNumTv.setText(treeBeanList.get(position).getCount());
        return convertView;
    }
    /**
     * Replaces the list and notifies the view, so getCount and getView pick up the new data on the
     * next layout.
     */
    public void setData(List<TreeBean> treeBeanList){
        this.treeBeanList = treeBeanList;
        notifyDataSetChanged();
    }
    class ViewHolder {
        private TextView treeScoreTv;
        private TextView treeNameTv;
        private TextView treeNumTv;
    }
}
