/*
 * Binds a list of past events into a list view, one row per entry showing its title and location.
 * Each row layout is inflated once, and its two text views are kept in a ViewHolder stored as the
 * row's tag, so a recycled row only has its text reset. setData swaps the backing list without
 * redrawing, so the caller calls notifyDataSetChanged afterwards.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.MyPastObjectInfo;

import java.util.List;

public class MyPastEventAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MyPastObjectInfo> list;
	
	public MyPastEventAdapter(Context mContext, List<MyPastObjectInfo> list) {
		this.mContext = mContext;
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
		// The position doubles as the row id, so an id follows its slot rather than its event if
		// the list is reordered.
		return position;
	}
	
	public void setData(List<MyPastObjectInfo> list){
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.fragment_past_event_item, null);
			mHolder = new ViewHolder();
			mHolder.mTitle = (TextView)convertView.findViewById(R.id.event_title);
			mHolder.mLocation = (TextView)convertView.findViewById(R.id.event_location);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		MyPastObjectInfo info = list.get(position);
		mHolder.mLocation.setText(info.getLocation());
		mHolder.mTitle.setText(info.getTitle());
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView mTitle;//活动标题
		private TextView mLocation;//活动地点
	}

}
