/*
 * Shows each list element as text in a single TextView row. The holder is kept in the row's tag,
 * so a recycled row skips findViewById.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import java.util.List;

public class RoomDeviceAdapter extends BaseAdapter {
	private List items;
	private Context context;
	
	/**
	 * Keeps the given list reference; changes to that list appear after notifyDataSetChanged.
	 */
	public RoomDeviceAdapter(List items,Context context)
	{
		this.items = items;
		this.context = context;
	
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomDeviceHolder holder;
		if(convertView == null)
		{
			holder = new RoomDeviceHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_room_device, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv);
		
			convertView.setTag(holder);
		}
		else
		{
			holder = (RoomDeviceHolder) convertView.getTag();
		
		}

		// Elements must be CharSequence (for example String), or this cast throws
		// ClassCastException.
		holder.label.setText((CharSequence)items.get(position));
		return convertView;
	}
	
	
	class RoomDeviceHolder
	{
		TextView label;
	}

}
