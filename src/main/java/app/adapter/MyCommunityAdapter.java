/*
 * Shows the user's communities. getView inflates or reuses a row with a MyCommunityHolder cached
 * in its tag, and bindItem fills it from the ICommunityInfo at the position. Each row has an icon
 * loaded through the app image loader, an optional flag badge, a name, and a non-interactive tag
 * grid backed by a VenueTagAdapter. The first row hides its divider and later rows show it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.ICommunityInfo;
import com.qualeria.culturalJD.view.ICommunityFlagView;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import app.common.ImageLoaderConfig;

public class MyCommunityAdapter extends ArrayAdapter {

	private MyCommunityHolder holder;

	public MyCommunityAdapter(Context context) {
		// The layout id given to the superclass differs from the one getView inflates; rows always
		// come from getView's own layout.
		super(context, R.layout.item_community_activity);
	}

	private void bindItem(MyCommunityHolder holder, ICommunityInfo community, int position) {

		if (position == 0) {
			holder.getDivider().setVisibility(View.GONE);
		} else {
			holder.getDivider().setVisibility(View.VISIBLE);
		}

		SampleApplicationLike.getImageLoader(getContext()).displayImage(community.getIconUrl(), holder.getIcon(),
				ImageLoaderConfig.defaultOptions());

		// A flag of 0 means no badge; any other value shows the badge and hands the value to
		// setType.
		if (community.getFlag() == 0) {
			holder.getFlag().setVisibility(View.GONE);
		} else {
			holder.getFlag().setVisibility(View.VISIBLE);
			holder.getFlag().setType(community.getFlag());
		}

		holder.getName().setText(community.getName());

		// The tag adapter is created on the first bind of a row view and then reused. clear()
		// before addAll keeps a recycled row from showing the previous community's tags, and a
		// null tag list leaves the grid empty.
		ArrayAdapter adapter = (ArrayAdapter) holder.getTags().getAdapter();
		if (adapter == null) {
			adapter = new VenueTagAdapter(getContext());
			holder.getTags().setAdapter(adapter);
		}
		adapter.clear();
		if (community.getTags() != null) {
			adapter.addAll(community.getTags());
		}

	}

	private MyCommunityHolder createHolder(View convertView) {
		MyCommunityHolder holder = new MyCommunityHolder();
		holder.setDivider((ImageView) convertView.findViewById(R.id.divider));
		holder.setIcon((IImageView) convertView.findViewById(R.id.image_icon));
		holder.setFlag((ICommunityFlagView) convertView.findViewById(R.id.image_flag));
		holder.setName((ITextView) convertView.findViewById(R.id.text_name));
		holder.setTags((CommonGridView) convertView.findViewById(R.id.grid_tags));
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_community_activity, null);
		}

		// Views with no tag are new and get a holder; reused views bring theirs along.
		if (convertView.getTag() == null) {
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyCommunityHolder) convertView.getTag();
		}

		ICommunityInfo community = (ICommunityInfo) getItem(position);
		if (community != null) {
			bindItem(holder, community, position);
		}

		return convertView;
	}

	private class MyCommunityHolder {

		private ImageView divider;

		private IImageView icon;

		private ICommunityFlagView flag;

		private ITextView name;

		private CommonGridView tags;

		public void setName(ITextView name) {
			this.name = name;
		}

		public ImageView getDivider() {
			return divider;
		}

		public ICommunityFlagView getFlag() {
			return flag;
		}

		public IImageView getIcon() {
			return icon;
		}

		public ITextView getName() {
			return name;
		}

		public void setDivider(ImageView divider) {
			this.divider = divider;
		}

		public CommonGridView getTags() {
			return tags;
		}

		public void setFlag(ICommunityFlagView flag) {
			this.flag = flag;
		}

		public void setIcon(IImageView icon) {
			this.icon = icon;
		}

		/**
		 * Turns off the grid's enabled, clickable and pressed states before storing it, so the
		 * grid neither acts on taps nor shows a pressed look.
		 */
		public void setTags(CommonGridView tags) {
			tags.setEnabled(false);
			tags.setClickable(false);
			tags.setPressed(false);
			this.tags = tags;
		}

	}

}
