/*
 * Supplies a fixed four-item menu from parallel arrays of title strings, content strings and
 * icons. Even positions use one layout and odd positions use another.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class SquredItemAdapter extends BaseAdapter {

	private Context mContext;
	/** item 标题 */
	private int[] titles = { R.string.squred_home_item_title1,
			R.string.squred_home_item_title2,
			R.string.squred_home_item_title3,
			R.string.squred_home_item_title4, };
	/** item 内容 */
	private int[] contents = { R.string.squred_home_item_content1,
			R.string.squred_home_item_content2,
			R.string.squred_home_item_content3,
			R.string.squred_home_item_content4 };
	/** item 图标 */
	private int[] imags = { R.drawable.zc, R.drawable.ebook, R.drawable.zc,
			R.drawable.ebook };

	public SquredItemAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * The count comes from titles alone, so contents and imags need at least as many entries, or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Returns null for every position, so callers identify an item by its position, which
	 * getItemId returns.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view and ignores convertView. Positions 0 and 2 use menu1 and
		// positions 1 and 3 use menu2, and no view-type count is declared that would let a
		// recycled view of the other layout be reused safely.
		View view = null;

		if (position % 2 == 0) {
			view = View.inflate(mContext, R.layout.squred_item_home_menu1, null);
		} else {
			view = View.inflate(mContext, R.layout.squred_item_home_menu2, null);

		}
		ViewHolder mHolder = new ViewHolder();
		mHolder.mTitleTv = (ITextView) view.findViewById(R.id.squred_text_name);
		mHolder.mContentTv = (ITextView) view.findViewById(R.id.squred_text_desc);
		mHolder.mIconIv = (IImageView) view.findViewById(R.id.squred_image_logo);
		view.setTag(mHolder);
		mHolder.mTitleTv.setText(titles[position]);
		mHolder.mContentTv.setText(contents[position]);
		mHolder.mIconIv.setImageResource(imags[position]);
		return view;
	}

	class ViewHolder {
		/** 标题 */
		private ITextView mTitleTv;
		/** 图片 */
		private IImageView mIconIv;
		/** 内容 */
		private ITextView mContentTv;
	}

}
