/*
 * Caches a list row's inflated view and its child views so an adapter can reuse both across
 * getView calls. get inflates a new row only when no recycled view is given, and tags that row
 * with its holder. A recycled row yields the same holder with its position updated. The setters
 * look up children through findView and return the holder for chaining.
 */
package com.qualeria.culturalJD.image;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	private final SparseArray<View> views;
	private View convertView;//列表项的填充视图
	private int position;//列表项位置

	//构造函数::用于填充列表项布局数据
	//ViewHolder的构造函数是私有的，这样任何getView()实现都必须使用get()方法调用
	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
	{
		this.position = position;
		this.views = new SparseArray();//列表项中的子控件
		// attachToRoot is false, so parent only supplies layout parameters and the adapter adds
		// the row itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder(context, parent, layoutId, position);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			holder.position = position;
		}
		return holder;
	}

	public View getConvertView()
	{
		return convertView;
	}

	//根据id从convertView中获取子控件
	public View findView(int viewId)
	{
		// Each id is found with findViewById once and then served from the cache, which stays
		// valid as the row is recycled.
		View view = views.get(viewId);
		if (view == null)
		{
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public ViewHolder setImageUrl(int viewId, String url)
	{
		ImageView view = (ImageView) findView(viewId);
		ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO).displayImage(url, view);
		return this;
	}

	public ViewHolder setText(int viewId, String value)
	{
		TextView view = (TextView) findView(viewId);
		view.setText(value);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId)
	{
		ImageView view = (ImageView) findView(viewId);
		view.setImageResource(drawableId);
		return this;
	}
}
