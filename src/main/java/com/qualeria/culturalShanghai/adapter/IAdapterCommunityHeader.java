/*
 * Shows community header entries as rows of an avatar image and a name, inflated from
 * item_community_header and filled from ArrayAdapter's own item storage. getView recycles rows
 * through a ViewHolder tag and has the application's image loader fetch each entry's image URL
 * into the header view.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.object.IHeaderInfo;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class IAdapterCommunityHeader extends ArrayAdapter<IHeaderInfo> {

    private ViewHolder mViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (null == convertView) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_header, null);
        } else {
            rootView = convertView;
        }

        // A row without a holder tag, whether fresh or reused, gets its two views looked up once
        // and cached.
        if (null == rootView.getTag()) {
            mViewHolder = initHolder(rootView);
            rootView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) rootView.getTag();
        }

        IHeaderInfo headerInfo = getItem(position);

        // The image URL is handed to the loader unchanged, with no server prefix added, unlike in
        // DiscoveryAdapter.
        MyApplication.getInstance().getImageLoader().displayImage(headerInfo.getImageUrl(), mViewHolder.getHeaderView(), Options.getListOptions());
        mViewHolder.getNameView().setText(headerInfo.getName());

        return rootView;
    }

    private ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        // The ids must name an ITextView and an IImageView respectively, or the casts throw.
        holder.setNameView((ITextView) view.findViewById(R.id.text_name));
        holder.setHeaderView((IImageView) view.findViewById(R.id.image_header));
        return holder;
    }

    private class ViewHolder {
        private IImageView mHeaderView;
        private ITextView mNameView;

        public IImageView getHeaderView() {
            return mHeaderView;
        }

        public void setHeaderView(IImageView headerView) {
            mHeaderView = headerView;
        }

        public ITextView getNameView() {
            return mNameView;
        }

        public void setNameView(ITextView nameView) {
            mNameView = nameView;
        }
    }


    /**
     * The resource reaches only ArrayAdapter; getView always inflates item_community_header.
     */
    public IAdapterCommunityHeader(Context context, int resource) {
        super(context, resource);
    }
}
