/*
 * Shows community header entries, each with an avatar image and a name. The image is loaded
 * through the image loader held by the application singleton, using the shared list options. Row
 * views are reused, and their view lookups are cached in a ViewHolder kept in each view's tag.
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
import com.qualeria.culturalJD.object.IHeaderInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

public class IAdapterCommunityHeader extends ArrayAdapter<IHeaderInfo> {
    /**
     * Points at the holder of the row being bound, and is overwritten on every getView call.
     */
    private ViewHolder mViewHolder;

    private class ViewHolder {
        private IImageView mHeaderView;
        private ITextView mNameView;

        public IImageView getHeaderView() {
            return mHeaderView;
        }

        public void setHeaderView(IImageView mHeaderView) {
            this.mHeaderView = mHeaderView;
        }

        public ITextView getNameView() {
            return mNameView;
        }

        public void setNameView(ITextView mNameView) {
            this.mNameView = mNameView;
        }
    }

    /**
     * resource goes to the superclass only, because getView always inflates item_community_header.
     */
    public IAdapterCommunityHeader(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_header, null);
        }
        // Relies on the tag instead of on convertView being null, so a reused view without a
        // holder still gets one.
        if (convertView.getTag() == null) {
            mViewHolder = initHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        IHeaderInfo item = getItem(position);
        // displayImage is given the holder's image view together with the shared list options from
        // Options.
        SampleApplicationLike.getInstance().getImageLoader().displayImage(item.getImageUrl(), mViewHolder.getHeaderView(), Options.getListOptions());
        mViewHolder.getNameView().setText(item.getName());
        return convertView;
    }

    /**
     * Looks up the name text and header image once for each inflated row.
     */
    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.setNameView((ITextView) convertView.findViewById(R.id.text_name));
        holder.setHeaderView((IImageView) convertView.findViewById(R.id.image_header));
        return holder;
    }
}
