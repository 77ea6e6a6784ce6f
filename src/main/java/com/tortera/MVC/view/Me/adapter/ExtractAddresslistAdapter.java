/*
 * Lists pickup addresses as single-choice rows, each showing its point address beside a checked or
 * unchecked circle. The index field holds the selected position. Tapping a row writes that
 * position to both this adapter and the hosting CloudBeansAddressSelectActivity, then redraws so
 * the check mark moves. setDataChanged replaces the list and the selection together.
 */
package com.tortera.MVC.view.Me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.tortera.Entity.ExtractAddressListBean;
import com.tortera.MVC.view.Me.activity.CloudBeansAddressSelectActivity;

import java.util.ArrayList;

public class ExtractAddresslistAdapter extends BaseAdapter {

	ArrayList<ExtractAddressListBean> list;
	private CloudBeansAddressSelectActivity context;
	/**
	 * Position of the selected row. A value outside 0..size-1, such as -1, leaves every row
	 * unchecked.
	 */
	int index;

	public ExtractAddresslistAdapter(CloudBeansAddressSelectActivity context, ArrayList<ExtractAddressListBean> list, int index) {
		super();
		this.context = context;
		this.list = list;
		this.index = index;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_user_extractaddresslist, null);
			holder = new ViewHolder(view);
			view.setTag(R.id.tag_viewholder, holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag(R.id.tag_viewholder);
		}
		ExtractAddressListBean item = (ExtractAddressListBean) getItem(position);

		if(index==position){
			holder.mCheckIv.setImageResource(R.drawable.circular_checked);
		}else{
			holder.mCheckIv.setImageResource(R.drawable.circular_unchecked);
		}
		// The empty-string prefix turns a null address into the text "null" rather than passing
		// null to setText.
		holder.mNameTv.setText(""+item.getPointAddress());

		// A new listener is set on each bind, so a recycled view always reports the position it is
		// currently showing.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the choice into the activity's index field so both hold the same
				// selection.
				context.index=position;
				index=position;
				notifyDataSetChanged();
			}
		});

		return view;
	}

	public void setDataChanged(ArrayList<ExtractAddressListBean> list,int index) {
		this.list = list;
		this.index=index;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView mNameTv;
		private ImageView mCheckIv;

		public ViewHolder(View view){
			mNameTv = (TextView) view.findViewById(R.id.name_tv);
			mCheckIv = (ImageView) view.findViewById(R.id.check_iv);
		}
	}
}
