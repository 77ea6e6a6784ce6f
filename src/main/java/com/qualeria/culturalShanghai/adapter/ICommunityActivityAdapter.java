/*
 * Lists communities, each row showing an icon loaded from a URL, a name, a setup time formatted
 * through a string resource, a description and a nested grid of tags. getView recycles rows
 * through a ViewHolder tag and calls initData for each non-null item. initData hides the divider
 * on the first row and resets the icon to a placeholder before the image loader fetches the new
 * one. It keeps one ITagsAdapter per row's grid, clearing and refilling it on every bind.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.object.ICommunityInfo;
import com.qualeria.culturalShanghai.widget.CommonGridView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class ICommunityActivityAdapter extends ArrayAdapter<ICommunityInfo> {

    private ViewHolder mViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (null == convertView) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_activity, null);
        } else {
            rootView = convertView;
        }

        if (null == rootView.getTag()) {
            mViewHolder = initHolder(rootView);
            rootView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) rootView.getTag();
        }

        ICommunityInfo communityInfo = getItem(position);
        if (null != communityInfo) {
            initData(mViewHolder, communityInfo, position);
        }


        return rootView;
    }

    private void initData(ViewHolder holder, ICommunityInfo communityInfo, int position) {
        // The divider is gone only at position 0 and visible at 1, 2 and so on, so the first row
        // has no separator. Visibility is set in both branches because rows are reused at any
        // position.
        if (0 != position) {
            holder.getDivider().setVisibility(View.VISIBLE);
        } else {
            holder.getDivider().setVisibility(View.GONE);
        }
        // Resetting to the placeholder first keeps a recycled row from showing the previous
        // community's icon while the new one loads.
        holder.getIconView().setImageResource(R.drawable.sh_icon_error_loading);
        MyApplication.getInstance();
        MyApplication.getImageLoader(getContext())
                .displayImage(communityInfo.getIconUrl(), holder.getIconView(), Options.getListOptions());

        holder.getNameView().setText(communityInfo.getName());
        // The pattern takes one argument, the setup time.
        String format = getContext().getString(R.string.community_details_activity_build_time);
        holder.getTimeView().setText(String.format(format, communityInfo.getSetupTime()));
        holder.getDescView().setText(communityInfo.getDesc());

        // The tag adapter lives on the grid inside the row, so it is created once per row view and
        // reused when the row is recycled. The raw cast expects any adapter already on the grid to
        // be an ArrayAdapter.
        ArrayAdapter tagAdapter = (ArrayAdapter) holder.getTagsView().getAdapter();
        if (null == tagAdapter) {
            tagAdapter = new ITagsAdapter(getContext());
            holder.getTagsView().setAdapter(tagAdapter);
        }
        // Clearing first drops the previous community's tags; a null or empty tag array then
        // leaves the grid empty.
        tagAdapter.clear();
        if (null != communityInfo.getTags() && communityInfo.getTags().length > 0) {
            tagAdapter.addAll(communityInfo.getTags());
        }
    }

    /**
     * The divider is a plain ImageView and the tag grid a CommonGridView; the other ids must match
     * the IImageView and ITextView casts.
     */
    private ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.setDivider((ImageView) view.findViewById(R.id.divider));
        holder.setIconView((IImageView) view.findViewById(R.id.image_icon));
        holder.setNameView((ITextView) view.findViewById(R.id.text_name));
        holder.setTimeView((ITextView) view.findViewById(R.id.text_time));
        holder.setDescView((ITextView) view.findViewById(R.id.text_desc));
        holder.setTagsView((CommonGridView) view.findViewById(R.id.grid_tags));
        return holder;
    }

    private class ViewHolder {
        private ImageView mDivider;
        private IImageView mIconView;
        private ITextView mNameView;
        private ITextView mTimeView;
        private ITextView mDescView;
        private CommonGridView mTagsView;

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

        public ITextView getTimeView() {
            return mTimeView;
        }

        public void setTimeView(ITextView timeView) {
            mTimeView = timeView;
        }

        public ITextView getDescView() {
            return mDescView;
        }

        public void setDescView(ITextView descView) {
            mDescView = descView;
        }

        public CommonGridView getTagsView() {
            return mTagsView;
        }

        public void setTagsView(CommonGridView tagsView) {
            mTagsView = tagsView;
        }
    }


    /**
     * Defaults to item_community_activity, the layout getView inflates regardless of the resource
     * given.
     */
    public ICommunityActivityAdapter(Context context) {
        this(context, R.layout.item_community_activity);
    }

    public ICommunityActivityAdapter(Context context, int resource) {
        super(context, resource);
    }
}
