/*
 * Shows a list of tag strings, one text view per cell. It follows the same inflate-or-reuse
 * pattern with a holder cached in the view's tag. The community adapters use it for their nested
 * tag grids.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.widget.ITextView;

public class VenueTagAdapter extends ArrayAdapter {

	/**
	 * Holder of the cell most recently handled by getView.
	 */
	private VenueTagHolder holder;

	public VenueTagAdapter(Context context) {
		super(context, R.layout.item_venues_ordered_tags);
	}

	private void bindTag(VenueTagHolder holder, String tag) {
		holder.getTagView().setText(tag);
	}

	private VenueTagHolder createHolder(View convertView) {
		VenueTagHolder holder = new VenueTagHolder();
		holder.setTagView((ITextView) convertView.findViewById(R.id.text_tags));
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_venues_ordered_tags, null);
		}

		if (convertView.getTag() == null) {
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (VenueTagHolder) convertView.getTag();
		}

		// Items are cast to String, so anything added must be a string.
		String tag = (String) getItem(position);
		// Null or empty tags are shown blank, so a recycled cell drops its earlier text.
		if (!TextUtils.isEmpty(tag)) {
			bindTag(holder, tag);
		} else {
			bindTag(holder, "");
		}

		return convertView;
	}

	/**
	 * Holds the single text view of a cell.
	 */
	private class VenueTagHolder {

		private ITextView tagView;

		public ITextView getTagView() {
			return tagView;
		}

		public void setTagView(ITextView tagView) {
			this.tagView = tagView;
		}

	}

}
