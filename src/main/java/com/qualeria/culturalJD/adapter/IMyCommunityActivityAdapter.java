/*
 * Binds community entries to rows inflated from item_my_community_activity, each showing an icon
 * loaded through the application's image loader, an optional flag badge, a name and a grid of
 * tags. getView inflates or reuses a row, attaches a ViewHolder built by initHolder to the row's
 * tag on first use, and passes it with the item to initData. Each row's tag grid owns its own
 * ITagsAdapter, created once per row and refilled on every bind.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.ICommunityInfo;
import com.qualeria.culturalJD.view.ICommunityFlagView;
import com.qualeria.culturalJD.widget.CommonGridView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

public class IMyCommunityActivityAdapter extends ArrayAdapter<ICommunityInfo> {
    /**
     * Reassigned on every getView call before use, so it only ever holds the holder of the row
     * being bound.
     */
    private ViewHolder mViewHolder;

    /**
     * The layout given to super is not the one getView inflates; getView always inflates
     * item_my_community_activity.
     */
    public IMyCommunityActivityAdapter(Context context) {
        super(context, R.layout.item_community_activity);
    }

    public IMyCommunityActivityAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_my_community_activity, null);
        }
        // A row gets a holder whenever it has no tag yet, so the findViewById lookups run once per
        // row.
        if (convertView.getTag() == null) {
            convertView.setTag(mViewHolder = initHolder(convertView));
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ICommunityInfo info = getItem(position);
        if (info != null) {
            initData(mViewHolder, info, position);
        }
        return convertView;
    }

    private void initData(ViewHolder holder, ICommunityInfo communityInfo, int position) {
        // Only the first row hides its divider; every other row must set it visible again because
        // rows are recycled.
        if (position == 0) {
            holder.getDivider().setVisibility(View.GONE);
        } else {
            holder.getDivider().setVisibility(View.VISIBLE);
        }
        //加载图片
        SampleApplicationLike.getInstance().getImageLoader(getContext()).displayImage(communityInfo.getIconUrl(), holder.getIconView(), Options.getListOptions());
        // A flag of 0 means no badge; any other value becomes the flag view's type, so a flag of 2
        // shows the view and calls setType(2).
        if (communityInfo.getFlag() == 0) {
            holder.getFlagView().setVisibility(View.GONE);
        } else {
            holder.getFlagView().setVisibility(View.VISIBLE);
            holder.getFlagView().setType(communityInfo.getFlag());
        }
        holder.getNameView().setText(communityInfo.getName());
        // The grid's adapter is created on a row's first bind and kept, so rebinding a recycled
        // row only swaps its contents.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) holder.getTagsView().getAdapter();
        if (adapter == null) {
            adapter = new ITagsAdapter(getContext());
            holder.getTagsView().setAdapter(adapter);
        }
        // Clearing first keeps a recycled row from showing the previous entry's tags; null tags
        // leave the grid empty.
        adapter.clear();
        if (communityInfo.getTags() != null) {
            adapter.addAll(communityInfo.getTags());
        }
    }

    private class ViewHolder {
        private ImageView mDivider;
        private IImageView mIconView;
        private ITextView mNameView;
        private CommonGridView mTagsView;
        private ICommunityFlagView mFlagView;

        public ICommunityFlagView getFlagView() {
            return mFlagView;
        }

        public void setFlagView(ICommunityFlagView flagView) {
            mFlagView = flagView;
        }

        public ImageView getDivider() {
            return mDivider;
        }

        public void setDivider(ImageView divider) {
            mDivider = divider;
        }

        public IImageView getIconView() {
            return mIconView;
        }

        public void setIconView(IImageView iconView) {
            mIconView = iconView;
        }

        public ITextView getNameView() {
            return mNameView;
        }

        public void setNameView(ITextView nameView) {
            mNameView = nameView;
        }

        public CommonGridView getTagsView() {
            return mTagsView;
        }

        public void setTagsView(CommonGridView tagsView) {
            // Disabling the nested grid keeps it from reacting to clicks or showing a pressed
            // state of its own.
            tagsView.setEnabled(false);
            tagsView.setClickable(false);
            tagsView.setPressed(false);
            mTagsView = tagsView;
        }
    }

    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.setDivider((ImageView) convertView.findViewById(R.id.divider));
        holder.setIconView((IImageView) convertView.findViewById(R.id.image_icon));
        holder.setFlagView((ICommunityFlagView) convertView.findViewById(R.id.image_flag));
        holder.setNameView((ITextView) convertView.findViewById(R.id.text_name));
        holder.setTagsView((CommonGridView) convertView.findViewById(R.id.grid_tags));
        return holder;
    }
}
