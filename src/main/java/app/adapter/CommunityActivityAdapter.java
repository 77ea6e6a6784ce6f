/*
 * Shows community entries as list rows. getView inflates or reuses a row and keeps its views in a
 * CommunityHolder stored as the row's tag. bindItem then fills that holder from the
 * CommunityEntity at the position: a logo loaded through the app image loader, the name, a
 * formatted creation time, the intro, and a nested grid of type tags backed by a VenueTagAdapter
 * per row. The first row hides its divider and every later row shows it.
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
import com.qualeria.culturalJD.widget.CommonGridView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;
import com.tortera.Entity.CommunityEntity;

import app.common.ImageLoaderConfig;
import app.util2.ImageUrlHelper;

public class CommunityActivityAdapter extends ArrayAdapter {

	/**
	 * Holder of the row most recently handled by getView; bindItem works on the holder passed to
	 * it.
	 */
	private CommunityHolder holder;

	public CommunityActivityAdapter(Context context) {
		super(context, R.layout.item_community_activity);
	}

	private void bindItem(CommunityHolder holder, CommunityEntity community, int position) {

		// Position 0 hides the divider so no line sits above the first row; position 3, for
		// example, shows it.
		if (position != 0) {
			holder.getDivider().setVisibility(View.VISIBLE);
		} else {
			holder.getDivider().setVisibility(View.GONE);
		}

		// Resets the icon to the loading-error drawable first, so a recycled row does not keep the
		// previous community's logo while the new one loads.
		holder.getIcon().setImageResource(R.drawable.sh_icon_error_loading);
		String path = ImageUrlHelper.getImageUrl(community.getClubLogo());
		SampleApplicationLike.getImageLoader(getContext()).displayImage(path,
				holder.getIcon(), ImageLoaderConfig.defaultOptions());

		holder.getName().setText(community.getClubName());
		// The creation time fills the placeholder of the localized format string.
		holder.getTime().setText(String.format(getContext().getString(R.string.community_details_activity_build_time), community.getClubCreateTime()));
		holder.getDesc().setText(community.getClubIntro());

		// The grid's adapter is created on the first bind of a row view and then reused. Clearing
		// it before refilling keeps an earlier community's tags out of a recycled row, and a null
		// or empty type list leaves the grid empty.
		ArrayAdapter adapter = (ArrayAdapter) holder.getTags().getAdapter();
		if (adapter == null) {
			adapter = new VenueTagAdapter(getContext());
			holder.getTags().setAdapter(adapter);
		}
		adapter.clear();
		if (community.getClubTypes() != null && !community.getClubTypes().isEmpty()) {
			for (CommunityEntity.CommunityTypeEntity entity : community.getClubTypes()) {
				adapter.add(entity.getClubType());
			}
		}

	}

	private CommunityHolder createHolder(View convertView) {
		CommunityHolder holder = new CommunityHolder();
		holder.setDivider((ImageView) convertView.findViewById(R.id.divider));
		holder.setIcon((IImageView) convertView.findViewById(R.id.image_icon));
		holder.setName((ITextView) convertView.findViewById(R.id.text_name));
		holder.setTime((ITextView) convertView.findViewById(R.id.text_time));
		holder.setDesc((ITextView) convertView.findViewById(R.id.text_desc));
		holder.setTags((CommonGridView) convertView.findViewById(R.id.grid_tags));
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_activity, null);
		}

		// A view with no tag has never had a holder, so its child views are looked up once and
		// cached; reused views skip the lookups.
		if (convertView.getTag() == null) {
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommunityHolder) convertView.getTag();
		}

		CommunityEntity community = (CommunityEntity) getItem(position);
		// A null item leaves the row showing whatever it last showed.
		if (community != null) {
			bindItem(holder, community, position);
		}

		return convertView;
	}

	/**
	 * Caches the six child views of one row so binding does not search the view tree again.
	 */
	private class CommunityHolder {

		private ImageView divider;

		private IImageView icon;

		private ITextView name;

		private ITextView time;

		private ITextView desc;

		private CommonGridView tags;

		public void setIcon(IImageView icon) {
			this.icon = icon;
		}

		public ITextView getDesc() {
			return desc;
		}

		public ImageView getDivider() {
			return divider;
		}

		public IImageView getIcon() {
			return icon;
		}

		public ITextView getName() {
			return name;
		}

		public ITextView getTime() {
			return time;
		}

		public CommonGridView getTags() {
			return tags;
		}

		public void setDesc(ITextView desc) {
			this.desc = desc;
		}

		public void setDivider(ImageView divider) {
			this.divider = divider;
		}

		public void setName(ITextView name) {
			this.name = name;
		}

		public void setTags(CommonGridView tags) {
			this.tags = tags;
		}

		public void setTime(ITextView time) {
			this.time = time;
		}

	}

}
