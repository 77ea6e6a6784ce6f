/*
 * Shows a ranked list of LookInfo entries, one row each, with rank, tag name and activity count.
 * getView recycles rows through a ViewHolder stored in the view tag and colours the top ranks
 * differently.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.LookInfo;

import java.util.List;

public class LookAdapter extends BaseAdapter {

    private Context mContext;
    private List<LookInfo> list;

    public LookAdapter(Context context, List<LookInfo> list) {
        this.mContext = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the list reference and triggers no redraw, so the caller must call
     * notifyDataSetChanged for the new list to appear.
     */
    public void setList(List<LookInfo> list) {

        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (convertView == null) {

            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.adapter_look_item, null);

            mViewHolder.mNumber = (TextView) convertView.findViewById(R.id.look_number);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.look_content);
            mViewHolder.mNum = (TextView) convertView.findViewById(R.id.look_num);
            convertView.setTag(mViewHolder);

        } else {

            mViewHolder = (ViewHolder) convertView.getTag();
        }

        LookInfo info = list.get(position);

        // Ranks are 1-based, so position 0 shows 1. Prefixing "" turns the int into a String,
        // because passing an int to setText would be read as a resource id.
        int index = position + 1;

        mViewHolder.mNumber.setText("" + index);

        mViewHolder.mContent.setText(info.getTagName());

        mViewHolder.mNum.setText("" + info.getActivityNums());



        // Positions 0 to 2 (ranks 1 to 3) get the red colour. Every other row has its colour set
        // explicitly too, so a recycled top-three view does not stay red.
        if (position < 3) {
            mViewHolder.mNumber.setTextColor(mContext.getResources().getColor(R.color.red_color));
        } else {

            mViewHolder.mNumber.setTextColor(mContext.getResources().getColor(R.color.weather_text_color));
        }
        return convertView;
    }

    class ViewHolder {

        private TextView mNumber;
        private TextView mContent;
        private TextView mNum;
    }

}
