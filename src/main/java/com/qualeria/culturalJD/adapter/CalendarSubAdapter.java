/*
 * Builds the rows of a list of calendar entries. Each row shows time, title and address, plus a
 * type label and a status icon chosen from the entry's type and pay status. The two connector
 * lines take their colour from the adapter-wide position given at construction, not from the row
 * index. A tap on a row sends this adapter, that stored position and the row index to the
 * DistrictFilterCallback. setList swaps the backing list without notifying, so the caller must
 * call notifyDataSetChanged afterwards.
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
import com.qualeria.culturalJD.object.CalendarBean;

import java.util.List;

public class CalendarSubAdapter extends BaseAdapter {
	private Context mContext;
	private List<CalendarBean.CalendarItemData> list;
	/**
	 * Fixed at construction and separate from the row positions passed to getView. A value of 0
	 * colours both connector lines with top_background and any other value uses text_color_cc. It
	 * is also passed back as the second argument of onTabFilter.
	 */
	private int position;
	private DistrictFilterCallback mFilterCallback;

	public CalendarSubAdapter(Context context,List<CalendarBean.CalendarItemData> list , int position,
	DistrictFilterCallback filterCallback) {
		this.mContext = context;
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only replaces the reference. The ListView is not told, so visible rows keep their old
	 * content until the caller calls notifyDataSetChanged.
	 */
	public void setList(List<CalendarBean.CalendarItemData> list) {
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when no recycled view is given, and its child lookups are
		// cached in a ViewHolder tag. Every field below is rebound on each call because a recycled
		// view still carries the previous row's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_sub_calendar_item, null);
			holder.topLine = convertView.findViewById(R.id.top_view);
			holder.bottomLine = convertView.findViewById(R.id.bottom_view);
			holder.itemTimeTv = (TextView) convertView.findViewById(R.id.item_time_tv);
			holder.itemTitleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
			holder.itemAddressTv = (TextView) convertView.findViewById(R.id.item_address_tv);
			holder.itemTypeTv = (TextView) convertView.findViewById(R.id.item_type_tv);
			holder.itemStatusIv = (ImageView) convertView.findViewById(R.id.item_status_iv);
			convertView.setTag(holder);
		}  else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads the field, not the row parameter of the same name, so all rows of one adapter get
		// the same line colour.
		if(this.position == 0){
			holder.topLine.setBackground(mContext.getResources().getDrawable(R.color.top_background));
			holder.bottomLine.setBackground(mContext.getResources().getDrawable(R.color.top_background));
		}else{
			holder.topLine.setBackground(mContext.getResources().getDrawable(R.color.text_color_cc));
			holder.bottomLine.setBackground(mContext.getResources().getDrawable(R.color.text_color_cc));
		}

		CalendarBean.CalendarItemData bean = list.get(position);
		holder.itemTimeTv.setText(bean.getEventDateTime());
		holder.itemTitleTv.setText(bean.getName());
		holder.itemAddressTv.setText(bean.getAddress());

		// getType() and getPayStatus() are called with equals, so neither may be null.
		if(bean.getType().equals("activity")){
			holder.itemTypeTv.setText("活动");
			holder.itemStatusIv.setVisibility(View.VISIBLE);
			// The paid icon rili_icon_p depends on type: "activity" rows need pay status "4" and
			// "venue" rows need "3". Any other status shows rili_icon_n.
			if(bean.getPayStatus().equals("4")){
				holder.itemStatusIv.setImageResource(R.drawable.rili_icon_p) ;
			}else{
				holder.itemStatusIv.setImageResource(R.drawable.rili_icon_n) ;
			}
		}else if(bean.getType().equals("venue")){
			holder.itemTypeTv.setText("场馆");
			holder.itemStatusIv.setVisibility(View.VISIBLE);
			if(bean.getPayStatus().equals("3")){
				holder.itemStatusIv.setImageResource(R.drawable.rili_icon_p) ;
			}else{
				holder.itemStatusIv.setImageResource(R.drawable.rili_icon_n) ;
			}
		}else if(bean.getType().equals("crowd")){
			holder.itemTypeTv.setText("众筹");
			holder.itemStatusIv.setVisibility(View.GONE);
		}else{
			holder.itemStatusIv.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind so it captures this call's final row position
		// rather than the one the recycled view was first built for. mFilterCallback must not be
		// null by the time a row is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mFilterCallback.onTabFilter(CalendarSubAdapter.this,CalendarSubAdapter.this.position,position);

			}

		});
		return convertView;
	}
	private class ViewHolder {
		private View topLine;
		private View bottomLine;
		private TextView itemTimeTv;
		private TextView itemTitleTv;
		private TextView itemAddressTv;
		private TextView itemTypeTv;
		private ImageView itemStatusIv;
	}


}
