/*
 * Base popup window that sets up dismissal on outside touch and keeps the content view, its
 * context and an item list. Its constructor then calls the subclass hooks setParams, initAdapter,
 * initListener and initExtra, in that order. Because those hooks run during construction, subclass
 * field initializers have not run yet, and any such initializer would overwrite what the hooks
 * assign.
 */
package com.qualeria.culturalJD.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow2 extends PopupWindow
{

	protected View contentView;

	protected Context context;

	protected List items;

	public View findViewById(int id)
	{
		return contentView.findViewById(id);
	}

	public BasePopupWindow2(View contentView, int width, int height, boolean focusable, List items)
	{
		// Passes an empty parameter array, so setParams is skipped.
		this(contentView, width, height, focusable, items, new Object[0]);
	}

	public BasePopupWindow2(View contentView, int width, int height, boolean focusable, List items, Object... parameters)
	{
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.context = contentView.getContext();
		// A null list leaves items null for the subclass hooks.
		if (items != null)
		{
			this.items = items;
		}

		if (parameters != null && parameters.length > 0)
		{
			setParams(parameters);
		}

		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener()
		{
			// 如果触摸位置在窗口外面，则销毁
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only outside touches are consumed and dismiss the window; every other event
				// returns false and is handled normally.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					dismiss();
					return true;
				}

				return false;
			}
		});

		initAdapter();
		initListener();
		initExtra();
	}

	protected abstract void setParams(Object... parameters);

	public abstract void initAdapter();

	public abstract void initListener();

	public abstract void initExtra();
}
