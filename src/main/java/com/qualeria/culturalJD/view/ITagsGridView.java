/*
 * Shows tags in a grid through a VenueTagAdapter that is created once during construction and
 * refilled by setTags. All three constructors reach initAdapter through the three-argument one.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import app.adapter.VenueTagAdapter;

import com.qualeria.culturalJD.widget.CommonGridView;

/***********************
 * 标签显示视图
 *
 ***********************/

public class ITagsGridView extends CommonGridView {

	private ArrayAdapter adapter;

	public ITagsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initAdapter();
	}

	public ITagsGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ITagsGridView(Context context) {
		this(context, null);
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		adapter = new VenueTagAdapter(getContext());
		setAdapter(adapter);
	}

	/**
	 * 检测标签个数
	 */
	private void checkCount() {
		adapter.getCount();
	}

	/**
	 * 设置标签数据
	 * @param strings 数据
	 */
	public void setTags(Object[] strings) {
		// Clearing first makes setTags replace the tags rather than append to them.
		adapter.clear();

		adapter.addAll(strings);

		checkCount();
	}

}
