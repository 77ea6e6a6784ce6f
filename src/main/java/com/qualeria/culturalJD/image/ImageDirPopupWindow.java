/*
 * Popup that lists image directories. The base constructor calls initAdapter, which binds each
 * FileItem of the given list into the id_list_dir ListView, and then initListener, which reports a
 * tapped item to the registered OnDirSelectListener.
 */
package com.qualeria.culturalJD.image;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.galreren.culture.jiading.R;

import app.adapter2.BaseListAdapter;
import app.adapter2.FileItem;

import java.util.List;

public class ImageDirPopupWindow extends BasePopupWindow2
{

	private ListView listView;

	private OnDirSelectListener listener;

	public ImageDirPopupWindow(int width, int height, List dirs, View contentView)
	{
		// The content view comes last here, unlike the base constructor, and the popup is always
		// focusable.
		super(contentView, width, height, true, dirs);
	}

	@Override
	protected void setParams(Object... parameters)
	{

	}

	@Override
	public void initAdapter()
	{
		// Runs inside the base constructor, so contentView must already contain id_list_dir;
		// listView has no field initializer, so this assignment survives construction.
		listView = (ListView) this.findViewById(R.id.id_list_dir);
		listView.setAdapter(new BaseListAdapter(context, items, R.layout.list_dir_item)
		{
			@Override
			public void bindView(ViewHolder holder, Object obj)
			{
				bindDirItem(holder, (FileItem) obj);
			}

			public void bindDirItem(ViewHolder holder, FileItem item)
			{
				holder.setText(R.id.id_dir_item_name, item.getFileName());
				// The item's title is loaded as the image URL, and its position is shown as the
				// count followed by 张.
				holder.setImageUrl(R.id.id_dir_item_image, item.getTitle());
				holder.setText(R.id.id_dir_item_count, item.getPosition() + "张");
			}

		});
	}

	@Override
	public void initListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// With no listener set, taps do nothing; the listener is read at tap time, so it
				// may be set after construction.
				if (listener != null)
				{
					listener.onDirSelected((FileItem) items.get(position));
				}
			}
		});
	}

	@Override
	public void initExtra()
	{

	}

	public interface OnDirSelectListener
	{
		void onDirSelected(FileItem dir);
	}

	public void setOnDirSelectListener(OnDirSelectListener listener)
	{
		this.listener = listener;
	}
}
