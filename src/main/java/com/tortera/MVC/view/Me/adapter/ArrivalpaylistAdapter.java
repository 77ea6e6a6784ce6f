/*
 * Shows one row per ConsumBean.Data entry with its name, code, recipient, phone and delivery
 * address. getView inflates item_user_arrivalpaylist only when there is no row to recycle. It
 * keeps that row's views in a ViewHolder stored under the tag_viewholder key, so a rebind only
 * sets text. setDataChanged swaps in a new list and asks attached views to redraw.
 */
package com.tortera.MVC.view.Me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.activity.ConsumActivity;
import com.qualeria.culturalJD.object.ConsumBean;

import java.util.ArrayList;

public class ArrivalpaylistAdapter extends BaseAdapter{

	/**
	 * Holds the caller's list by reference, and getCount and getView read it live, so outside
	 * changes show only after notifyDataSetChanged.
	 */
	ArrayList<ConsumBean.Data> list;
	private ConsumActivity context;

	public ArrivalpaylistAdapter(ConsumActivity context, ArrayList<ConsumBean.Data> list) {
		super();
		this.context = context;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A null convertView means the list has no recycled row, so a new one is inflated and its
		// holder is attached under tag_viewholder. The else branch relies on every reused row
		// having been built here with that tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_user_arrivalpaylist, null);
			holder = new ViewHolder(view);
			view.setTag(R.id.tag_viewholder, holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag(R.id.tag_viewholder);
		}
		final ConsumBean.Data item = list.get(position);

		holder.mNameTv.setText(item.getConsumName());
		holder.mBeannumTv.setText(item.getConsumCode());
		// The label text is prefixed in code, so each row shows "recipient" and "phone" captions
		// before the values.
		holder.mNicknameTv.setText("收 货 人："+item.getUserNameSh());
		holder.mTelTv.setText("手 机 号："+item.getUserPhone());

		// When province and city match, the city is dropped. For example, province "Beijing", city
		// "Beijing", area "Chaoyang" prints "Beijing Chaoyang <address>" rather than repeating the
		// name. The equals call needs a non-null province.
		if(item.getUserProvince().equals(item.getUserCity())){
			holder.mAddressTv.setText("收货地址："+item.getUserProvince()+" "+item.getUserArea()+" "+item.getUserAddress());
		}else{
			holder.mAddressTv.setText("收货地址："+item.getUserProvince()+" "+item.getUserCity()+" "+item.getUserArea()+" "+item.getUserAddress());
		}

		return view;
	}

	public void setDataChanged(ArrayList<ConsumBean.Data> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private RelativeLayout mTopRl;
		private TextView mBeannumTv;
		private TextView mNameTv;
		private TextView mNumTv;
		private RelativeLayout mBottomRl;
		private TextView mNicknameTv;
		private TextView mTelTv;
		private TextView mAddressTv;

		/**
		 * Looks each child view up once per inflated row, so later rebinds skip findViewById.
		 */
		public ViewHolder(View view) {

			mTopRl = (RelativeLayout) view.findViewById(R.id.top_rl);
			mBeannumTv = (TextView) view.findViewById(R.id.beannum_tv);
			mNameTv = (TextView) view.findViewById(R.id.name_tv);
			mNumTv = (TextView) view.findViewById(R.id.num_tv);
			mBottomRl = (RelativeLayout) view.findViewById(R.id.bottom_rl);
			mNicknameTv = (TextView) view.findViewById(R.id.nickname_tv);
			mTelTv = (TextView) view.findViewById(R.id.tel_tv);
			mAddressTv = (TextView) view.findViewById(R.id.address_tv);

		}
	}
}
