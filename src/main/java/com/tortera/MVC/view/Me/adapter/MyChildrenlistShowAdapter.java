/*
 * Read-only form of the children list. It binds sex and birthday for each UserInfo.ChildrenInfo
 * into item_user_zinvlistshow rows, reusing recycled rows through a ViewHolder. No click handlers
 * are set, so the shown data changes only through setDataChanged.
 */
package com.tortera.MVC.view.Me.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.UserInfo;

import java.util.ArrayList;

public class MyChildrenlistShowAdapter extends BaseAdapter {

	ArrayList<UserInfo.ChildrenInfo> list;
	private Activity context;

	public MyChildrenlistShowAdapter(Activity context, ArrayList<UserInfo.ChildrenInfo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A row is inflated only when there is none to recycle. Otherwise the holder stored under
		// tag_viewholder is reused.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_user_zinvlistshow, null);
			holder = new ViewHolder(view);
			view.setTag(R.id.tag_viewholder, holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag(R.id.tag_viewholder);

		}
		UserInfo.ChildrenInfo item = (UserInfo.ChildrenInfo) getItem(position);
		// "0" shows the male label, and anything else, null included, shows the female label.
		if("0".equals(item.getSex())){
			holder.mSexTv.setText("男");
		}else{
			holder.mSexTv.setText("女");
		}
		// The "" prefix prints a null birthday as "null".
		holder.mBirthdayTv.setText(""+item.getBirthDay());

		return view;
	}

	/**
	 * Keeps the passed list by reference, so later edits to it appear after the next refresh.
	 */
	public void setDataChanged(ArrayList<UserInfo.ChildrenInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's views once per inflation, so rebinding avoids repeated findViewById calls.
	 */
	class ViewHolder {
		private TextView mSexTv;
		private TextView mBirthdayTv;
		private TextView mDelTv;

		public ViewHolder(View view) {

			mSexTv = (TextView) view.findViewById(R.id.sex_tv);
			mBirthdayTv = (TextView) view.findViewById(R.id.birthday_tv);
			mDelTv = (TextView) view.findViewById(R.id.del_tv);

		}
	}
}
