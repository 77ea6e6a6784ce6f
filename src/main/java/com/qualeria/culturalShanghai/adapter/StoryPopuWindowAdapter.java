/*
 * Lists tag names in a popup as a single-choice list. The selected entry is shown in green with a
 * check image and the rest in gray. A click on a row marks only that entry selected and then
 * reports the adapter and position to the DistrictFilterCallback. The adapter does not call
 * notifyDataSetChanged itself, so the new selection appears only when something refreshes the
 * list.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.callback.DistrictFilterCallback;
import com.qualeria.culturalShanghai.object.Wff_VenuePopuwindow;

import java.util.ArrayList;

// 故事会popuwindow的adapter
public class StoryPopuWindowAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, not copied, so the selection flags set on click are visible
	 * to whoever passed the list in.
	 */
	private ArrayList<Wff_VenuePopuwindow> list = null;
	private Context co = null;
	private DistrictFilterCallback mFilterCallback;

	public StoryPopuWindowAdapter(ArrayList<Wff_VenuePopuwindow> list, Context con) {
		super();
		this.list = list;
		this.co = con;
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
	public View getView(final int position, View convertView,ViewGroup parent) {
		ViewHodler mHodler = null;
		if (convertView == null) {
			mHodler = new ViewHodler();
			convertView = View.inflate(co, R.layout.story_popwindow_area, null);
			mHodler.mName = (TextView) convertView.findViewById(R.id.venue_tv);
			mHodler.seletcIv = (ImageView) convertView.findViewById(R.id.select_iv);
			mHodler.adapter_windows_ll=(RelativeLayout) convertView.findViewById(R.id.adapter_windows_ll);
			convertView.setTag(mHodler);
		} else {
			mHodler = (ViewHodler) convertView.getTag();
		}
		mHodler.mName.setText(list.get(position).getTagName());
		if (list.get(position).isSelect()) {
			mHodler.mName.setTextColor(co.getResources().getColor(R.color.green));
			mHodler.seletcIv.setVisibility(View.VISIBLE);
		} else {
			mHodler.mName.setTextColor(co.getResources().getColor(R.color.c_57515c));
			mHodler.seletcIv.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind, so its captured position always matches the
		// row's current item.
		mHodler.adapter_windows_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < list.size(); i++) {
					if (i == position) {
						list.get(i).setSelect(true);
					} else {
						list.get(i).setSelect(false);
					}
				}
				// mFilterCallback is used without a null check, so setFilterCallback must be
				// called before any row is clicked.
				mFilterCallback.onFilter(StoryPopuWindowAdapter.this,position);
			}
		});
		return convertView;
	}
	private class ViewHodler {
		private TextView mName;
		private ImageView seletcIv;
		private RelativeLayout adapter_windows_ll;
	}
	public void setFilterCallback(DistrictFilterCallback filterCallback){
		mFilterCallback = filterCallback;
	}
}
