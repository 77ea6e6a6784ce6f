/*
 * Shows a list of communities. Each row has an icon loaded from a URL, a name, a formatted setup
 * time, a description and a nested grid of tags. getView reuses row views and caches their lookups
 * in a tagged ViewHolder, then initData binds each item. The tag grid keeps one ITagsAdapter per
 * grid view, which is cleared and refilled on every bind so recycled rows do not show the previous
 * item's tags.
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
import com.qualeria.culturalJD.widget.CommonGridView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

public class ICommunityActivityAdapter extends ArrayAdapter<ICommunityInfo> {
    /**
     * Holds the holder of the row being bound, and is reassigned on every getView call.
     */
    private ViewHolder mViewHolder;

    /**
     * Caches the divider, icon, three text views and tag grid of one row.
     */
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

        public void setDivider(ImageView mDivider) {
            this.mDivider = mDivider;
        }

        public IImageView getIconView() {
            return mIconView;
        }

        public void setIconView(IImageView mIconView) {
            this.mIconView = mIconView;
        }

        public ITextView getNameView() {
            return mNameView;
        }

        public void setNameView(ITextView mNameView) {
            this.mNameView = mNameView;
        }

        public ITextView getTimeView() {
            return mTimeView;
        }

        public void setTimeView(ITextView mTimeView) {
            this.mTimeView = mTimeView;
        }

        public ITextView getDescView() {
            return mDescView;
        }

        public void setDescView(ITextView mDescView) {
            this.mDescView = mDescView;
        }

        public CommonGridView getTagsView() {
            return mTagsView;
        }

        public void setTagsView(CommonGridView mTagsView) {
            this.mTagsView = mTagsView;
        }
    }

    public ICommunityActivityAdapter(Context context) {
        this(context, R.layout.item_community_activity);
    }

    /**
     * resource goes to the superclass only, because getView always inflates
     * item_community_activity.
     */
    public ICommunityActivityAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_activity, null);
        }
        // A holder is built whenever the view has no tag yet, including views that were just
        // inflated.
        if (convertView.getTag() == null) {
            mViewHolder = initHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ICommunityInfo item = getItem(position);
        if (item != null) {
            initData(mViewHolder, item, position);
        }
        return convertView;
    }

    /**
     * @param holder
     * @param item
     * @param position 位置，0为第一条
     */
    private void initData(ViewHolder holder, ICommunityInfo item, int position) {
        // The divider is shown on every row except the first one.
        if (position != 0) {
            holder.getDivider().setVisibility(View.VISIBLE);
        } else {
            holder.getDivider().setVisibility(View.GONE);
        }

        // Setting the loading placeholder first replaces the icon a recycled row showed for its
        // earlier item before the new load starts.
        holder.getIconView().setImageResource(R.drawable.sh_icon_error_loading);
        SampleApplicationLike.getImageLoader(getContext()).displayImage(item.getIconUrl(), holder.getIconView(), Options.getListOptions());
        holder.getNameView().setText(item.getName());
        // The setup time is inserted into the build-time format string.
        holder.getTimeView().setText(String.format(getContext().getString(R.string.community_details_activity_build_time), item.getSetupTime()));
        holder.getDescView().setText(item.getDesc());
        // The grid keeps its adapter across recycling, so an ITagsAdapter is created only the
        // first time this grid view is bound.
        ArrayAdapter adapter = (ArrayAdapter) holder.getTagsView().getAdapter();
        if (adapter == null) {
            adapter = new ITagsAdapter(getContext());
            holder.getTagsView().setAdapter(adapter);
        }
        // Clearing is needed because a recycled grid still holds the tags of its previous item. A
        // null or empty tag array leaves the grid empty.
        adapter.clear();
        if (item.getTags() != null && item.getTags().length > 0) {
            // The cast to Object[] makes addAll take the array elements as varargs. For example,
            // tags {"a","b"} add two grid items.
            adapter.addAll((Object[]) item.getTags());
        }
    }

    /**
     * Looks up every view of a row once. getView then keeps the result in the tag.
     */
    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.setDivider((ImageView) convertView.findViewById(R.id.divider));
        holder.setIconView((IImageView) convertView.findViewById(R.id.image_icon));
        holder.setNameView((ITextView) convertView.findViewById(R.id.text_name));
        holder.setTimeView((ITextView) convertView.findViewById(R.id.text_time));
        holder.setDescView((ITextView) convertView.findViewById(R.id.text_desc));
        holder.setTagsView((CommonGridView) convertView.findViewById(R.id.grid_tags));
        return holder;
    }
}
