/*
 * Shows family events as rows with a title over a full-width banner image, backed by a plain list
 * that setItems can swap. getView builds or reuses a row with a FamilyHolder in its tag, sizes the
 * image to the window width at a fixed aspect ratio, and loads the icon URL through the app image
 * loader. It shows a play icon unless the event's flag is "1".
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.EventInfo;

import java.util.List;

import app.common.ImageLoaderConfig;

public class FamilyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Raw list; getView casts each element to EventInfo.
	 */
	private List items;

	public FamilyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the whole list and tells attached views to redraw.
	 */
	@SuppressWarnings("rawtypes")
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an id points to whatever item sits at that index
		// after setItems.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.adapter_e_family, null);
			holder = new FamilyHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FamilyHolder) convertView.getTag();
		}
		EventInfo info = (EventInfo) items.get(position);
		holder.titleView.setText(info.getActivityName());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The image width is the value from getWindowWidth, with height scaled to a 695:380 ratio. For
		// example, 1080 gives 1080 * 380 / 695 = 590. Multiplying first keeps integer division
		// from truncating 1080 / 695 to 1 before scaling.
		params.height = SampleApplicationLike.getWindowWidth() * 380 / 695;
		params.width = SampleApplicationLike.getWindowWidth();
		holder.imageView.setLayoutParams(params);
		// Loads the event icon into the resized image view with the shared default display
		// options.
		SampleApplicationLike.getInstance().initImageLoader().displayImage(info
				.getActivityIconUrl(), holder.imageView, ImageLoaderConfig
				.defaultOptions());
		// Only the string "1" hides the play icon; null or any other value shows it.
		if (info.getLunboFlag() != null && "1".equals(info.getLunboFlag())) {
			holder.playIconView.setVisibility(View.GONE);
		} else {
			holder.playIconView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Looks up the row's three views once, at construction.
	 */
	class FamilyHolder {
		private TextView titleView;
		private ImageView imageView;
		private ImageView playIconView;

		public FamilyHolder(View view) {
			this.titleView = (TextView) view
					.findViewById(R.id.item_family_tv);
			this.imageView = (ImageView) view
					.findViewById(R.id.item_family_iv);
			this.playIconView = (ImageView) view
					.findViewById(R.id.item_family_play_iv);
		}
	}
}
