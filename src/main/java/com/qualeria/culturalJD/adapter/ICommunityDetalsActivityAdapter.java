/*
 * Shows the activities of a community. Each row has an image loaded from a URL and text for title,
 * district, time and address. Row views are inflated from item_community_activity_info or reused,
 * and their lookups are cached in a ViewHolder stored in the tag. Items that are null are skipped,
 * so the row keeps its earlier content.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.ICommunityActivityInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

public class ICommunityDetalsActivityAdapter extends ArrayAdapter<ICommunityActivityInfo> {
    /**
     * Points at the holder of the row currently being bound, and is overwritten on every getView
     * call.
     */
    private ViewHolder mViewHolder;

    /**
     * Caches the five views of one activity row so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private IImageView mIconView;
        private ITextView mTitleView;
        private ITextView mTownView;
        private ITextView mDateView;
        private ITextView mAddressView;

        public IImageView getIconView() {
            return mIconView;
        }

        public void setIconView(IImageView mIconView) {
            this.mIconView = mIconView;
        }

        public ITextView getTitleView() {
            return mTitleView;
        }

        public void setTitleView(ITextView mTitleView) {
            this.mTitleView = mTitleView;
        }

        public ITextView getTownView() {
            return mTownView;
        }

        public void setTownView(ITextView mTownView) {
            this.mTownView = mTownView;
        }

        public ITextView getDateView() {
            return mDateView;
        }

        public void setDateView(ITextView mDateView) {
            this.mDateView = mDateView;
        }

        public ITextView getAddressView() {
            return mAddressView;
        }

        public void setAddressView(ITextView mAddressView) {
            this.mAddressView = mAddressView;
        }
    }

    public ICommunityDetalsActivityAdapter(Context context) {
        this(context, R.layout.item_community_activity_info);
    }

    /**
     * resource reaches only the superclass, because getView always inflates
     * item_community_activity_info.
     */
    public ICommunityDetalsActivityAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_activity_info, null);
        }
        // The tag, not convertView being null, decides whether a holder has to be built.
        if (convertView.getTag() == null) {
            mViewHolder = initHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ICommunityActivityInfo item = getItem(position);
        if (item != null) {
            initData(mViewHolder, item, position);
        }
        return convertView;
    }

    private void initData(ViewHolder holder, ICommunityActivityInfo item, int position) {
        // The image is loaded through the image loader of the application singleton, using the
        // shared list options.
        SampleApplicationLike.getInstance().getImageLoader().displayImage(item.getImageUrl(),holder.getIconView(),Options.getListOptions());
        holder.getTitleView().setText(item.getTitle());
        // The town view shows the item's district.
        holder.getTownView().setText(item.getDistrict());
        // The date view is bound to the text_time id and shows the item's time string.
        holder.getDateView().setText(item.getTime());
        holder.getAddressView().setText(item.getAddress());
    }

    /**
     * Builds the holder once for each inflated row, mapping each view id to its slot.
     */
    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.setIconView((IImageView) convertView.findViewById(R.id.image_icon));
        holder.setTitleView((ITextView) convertView.findViewById(R.id.text_title));
        holder.setTownView((ITextView) convertView.findViewById(R.id.text_town));
        holder.setDateView((ITextView) convertView.findViewById(R.id.text_time));
        holder.setAddressView((ITextView) convertView.findViewById(R.id.text_address));
        return holder;
    }
}
