/*
 * A grid of tags backed by an ITagsAdapter that the constructor creates and installs; add, clear
 * and addAll forward to that adapter.
 */
package com.qualeria.culturalShanghai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.qualeria.culturalShanghai.adapter.ITagsAdapter;
import com.qualeria.culturalShanghai.widget.CommonGridView;

/**
 * 类说明:标签显示列表
 */
public class ITagsGridView extends CommonGridView {
	private ArrayAdapter mAdapter;

	public ITagsGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ITagsGridView(Context context) {
		this(context, null);
	}

	public ITagsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAdapter();
	}

	private void notifyDataChanged() {
		if (mAdapter.getCount() > 0) {
		}
	}

	public void add(Object object) {
		mAdapter.add(object);
		notifyDataChanged();
	}

	public void clear() {
		mAdapter.clear();
		notifyDataChanged();
	}

	/**
	 * Replaces the current tags rather than appending to them.
	 */
	public void addAll(Object[] carts) {
		mAdapter.clear();
		mAdapter.addAll(carts);
		notifyDataChanged();
	}

	/**
	 * 初始化适配器
	 */
	@SuppressWarnings("unchecked")
	private void initAdapter() {

		mAdapter = new ITagsAdapter(getContext());
		setAdapter(mAdapter);
	}
}
