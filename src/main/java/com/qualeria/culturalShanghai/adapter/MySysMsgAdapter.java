/*
 * Lists system messages, drawing each SuggestionInfo's title, content and time into a row. The
 * row's three text views are held in a ViewHolder set as the row's tag, so recycled rows skip the
 * lookups. setList only replaces the list reference, so the list redraws once the caller calls
 * notifyDataSetChanged.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.SuggestionInfo;

import java.util.List;

public class MySysMsgAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<SuggestionInfo> list;
	
	public MySysMsgAdapter(Context mContext, List<SuggestionInfo> list) {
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
		// Row ids are just positions, not tied to any message.
		return position;
	}
	
	public void setList(List<SuggestionInfo> list){
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.activity_my_sys_item, null);
			mHolder = new ViewHolder();
			
			mHolder.mTitle = (TextView)convertView.findViewById(R.id.message_title);
			mHolder.mTime = (TextView)convertView.findViewById(R.id.msg_time_tv);
			mHolder.mContent = (TextView)convertView.findViewById(R.id.message_content);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		
		// All three fields are set on every call, because a recycled row still shows the previous
		// message's text.
		SuggestionInfo info = list.get(position);
		mHolder.mTitle.setText(info.getMessageTitle());
		mHolder.mContent.setText(info.getMessageContent());
		mHolder.mTime.setText(info.getMessageTime());
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView mTitle;//标题
		private TextView mTime;//时间
		private TextView mContent;//内容
	}

}
