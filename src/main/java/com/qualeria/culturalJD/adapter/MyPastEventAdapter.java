/*
 * Lists past events, each row inflated from fragment_past_event_item and showing the title and
 * location of the matching MyPastObjectInfo. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.MyPastObjectInfo;

import java.util.List;

public class MyPastEventAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyPastObjectInfo> list;

    public MyPastEventAdapter(Context context,List<MyPastObjectInfo> list) {
        this.mContext=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Replaces the list that getCount and getView read; this method sends no change notification
     * itself.
     */
    public void setData(List<MyPastObjectInfo> list){
        this.list=list;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // findViewById runs only for a newly inflated row; a recycled row brings its holder in its
        // tag.
        if (view==null){
            view= View.inflate(mContext,R.layout.fragment_past_event_item,null);
            holder=new ViewHolder();
            holder.mTitle= (TextView) view.findViewById(R.id.event_title);
            holder.mLocation= (TextView) view.findViewById(R.id.event_location);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        // Both fields are set on every bind, so a recycled row never keeps text from another
        // event.
        MyPastObjectInfo info=list.get(i);
        holder.mLocation.setText(info.getLocation());
        holder.mTitle.setText(info.getTitle());
        return view;
    }
    class ViewHolder {
        private TextView mTitle;
        private TextView mLocation;
    }
}
