/*
 * Adapter for a grid of image addresses shown three per row. Each item is a String that
 * ImageUrlHelper turns into a full address, loaded through ImageLoader2 at a requested 300x300.
 * Cell size comes from a screen width read from persisted settings, with 1080 as the fallback.
 */
package app.ui.adapter2;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.image.ImageLoader2;
import app.util2.ImageUrlHelper;

import cn.galreren.culture.jiading.R;

import com.v4.util.PersistenceUtil;

import java.util.ArrayList;

/**
 * 多图adapter
 * 
 */
public class CommentGridAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList items;
	Activity activity;
	boolean selectable = false;
	private ViewGroup.LayoutParams layoutParams;
	int spacing;
	int screenWidth;

	public CommentGridAdapter(Activity activity, ArrayList items, GridView gridView, int spacing, boolean selectable) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.selectable = selectable;
		// A null list becomes an empty one so getCount returns 0; a given list is kept by
		// reference.
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList();
		}
		this.spacing = spacing;
		screenWidth = PersistenceUtil.INSTANCE.getInt("windowWidth", 1080);
	}

	@Override
	public String getItem(int position) {
		return (String) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		// A fresh view is inflated on every call instead of reusing convertView, so each cell
		// starts from a new ImageView.
		convertView = inflater.inflate(R.layout.item_comment_gv, null);

		String item = (String) items.get(position);
		String url = ImageUrlHelper.getImageUrl(item);
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
		// three images per row, height 0.85 of the width
		layoutParams = iv.getLayoutParams();
		// Example: a width of 1080 with spacing converting to 30 pixels gives cells
		// (1080-30)/3=350 wide and 297 high.
		layoutParams.width = (screenWidth - ImageUrlHelper.toPixels(activity, spacing)) / 3;
		layoutParams.height = (int) (layoutParams.width * 0.85);
		iv.setLayoutParams(layoutParams);
		ImageLoader2.load(activity, iv, url, 300, 300);

		return convertView;
	}

	private ArrayList pendingItems = new ArrayList();

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed on to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
