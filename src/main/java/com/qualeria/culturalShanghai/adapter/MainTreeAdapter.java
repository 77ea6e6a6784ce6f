/*
 * Shows a ranked list in which each row has a two-digit rank badge, an activity name and a count
 * from a TreeBean list. The top three rows get white text on coloured circle backgrounds, and
 * other rows get plain coloured text with no background. setData replaces the list and refreshes.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.TreeBean;

import java.util.List;

public class MainTreeAdapter extends BaseAdapter {
    private Context mContext;
    private List<TreeBean> treeBeanList;

    public MainTreeAdapter(Context context,List<TreeBean> list){
        mContext = context;
        treeBeanList = list;
    }

    @Override
    public int getCount() {
        return treeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.adapter_tree_item,null);
            mHolder = new ViewHolder();
            mHolder.treeScoreTv = (TextView) convertView.findViewById(R.id.item_score_tv);
            mHolder.treeNameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
            mHolder.treeNumTv = (TextView) convertView.findViewById(R.id.item_tree_num_tv);
            convertView.setTag(mHolder);
        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every branch sets text, colour and background; a row that showed a
        // top-three badge loses it when reused lower down.
        if(position == 0){
            mHolder.treeScoreTv.setText("01");
            mHolder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.treeScoreTv.setBackground(mContext.getResources().getDrawable(R.drawable.circle_red_bg));
        }else if(position == 1){
            mHolder.treeScoreTv.setText("02");
            mHolder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.treeScoreTv.setBackground(mContext.getResources().getDrawable(R.drawable.circle_cheng_bg));
        }else if(position == 2){
            mHolder.treeScoreTv.setText("03");
            mHolder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.white));
            mHolder.treeScoreTv.setBackground(mContext.getResources().getDrawable(R.drawable.circle_yellow_bg));
        }else {
            // The rank is position + 1, padded to two digits while it is under 10: position 3
            // gives "04", position 8 gives "09", position 9 gives "10" and position 99 gives
            // "100".
            if (position < 9){
                mHolder.treeScoreTv.setText("0"+(position + 1));
            }else {
                mHolder.treeScoreTv.setText(""+(position + 1));
            }
            mHolder.treeScoreTv.setTextColor(mContext.getResources().getColor(R.color.limit_addr_text));
            // Clearing the background removes any circle left on a recycled top-three row.
            mHolder.treeScoreTv.setBackground(null);
        }

        mHolder.treeNameTv.setText(treeBeanList.get(position).getActivityName());
        mHolder.treeNumTv.setText(treeBeanList.get(position).getCount());
        return convertView;
    }

    /**
     * Replaces the list reference and redraws the view.
     */
    public void setData(List<TreeBean> list){
        treeBeanList = list;
        notifyDataSetChanged();
    }


    /**
     * Caches a row's three text views, found once when the row is inflated.
     */
    class ViewHolder{
        //排名
        private TextView treeScoreTv;
        //标题名称
        private TextView treeNameTv;
        //棵数
        private TextView treeNumTv;
    }
}
