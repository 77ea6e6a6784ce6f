/*
 * Builds a fixed four-item menu from three parallel arrays of string and drawable resource ids:
 * titles, descriptions and icons. Each row alternates between two layouts by position parity and
 * is filled from the same index in every array. The adapter takes no outside data, so its content
 * changes only when these arrays change.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

public class SquredItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The three arrays are read at the same index. getCount uses only titles.length, so contents
	 * and imags must be at least as long, or getView will throw ArrayIndexOutOfBoundsException.
	 */
	private int[] titles = new int[] {
			R.string.squred_home_item_title1,
			R.string.squred_home_item_title2,
			R.string.squred_home_item_title3,
			R.string.squred_home_item_title4 };
	private int[] contents = new int[] {
			R.string.squred_home_item_content1,
			R.string.squred_home_item_content2,
			R.string.squred_home_item_content3,
			R.string.squred_home_item_content4 };
	private int[] imags = new int[] {
			R.drawable.zc,
			R.drawable.ebook,
			R.drawable.zc,
			R.drawable.ebook
	};

	public SquredItemAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// The adapter has no item objects, so getItemAtPosition on the host view returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view, because the two parity layouts differ. Positions 0 and 2
		// use menu1, and positions 1 and 3 use menu2.
		if (position%2==0) {
			convertView = View.inflate(mContext, R.layout.squred_item_home_menu1, null);
		}else {
			convertView = View.inflate(mContext, R.layout.squred_item_home_menu2, null);
		}
		ViewHolder holder = new ViewHolder();
		holder.mTitleTv = (ITextView) convertView.findViewById(R.id.squred_text_name);
		holder.mContentTv = (ITextView) convertView.findViewById(R.id.squred_text_desc);
		holder.mIconIv = (IImageView) convertView.findViewById(R.id.squred_image_logo);
		// The holder is stored as the tag but is never read back, since views are not reused.
		convertView.setTag(holder);
		// The array values are resource ids, not text, so they are resolved from resources when
		// they are set.
		holder.mTitleTv.setText(titles[position]);
		holder.mContentTv.setText(contents[position]);
		holder.mIconIv.setImageResource(imags[position]);
		return convertView;
	}
	
	class ViewHolder {
		private ITextView mTitleTv;
		private ITextView mContentTv;
		private IImageView mIconIv;
	}
}
