/*
 * Lists a community's activities, each row showing an image, a title, a district, a time and an
 * address, inflated from item_community_activity_info. getView recycles rows through a ViewHolder
 * tag and calls initData only for non-null items. initData has the application's image loader
 * fetch the activity image by URL and copies four strings into the text views.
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
import com.qualeria.culturalShanghai.object.ICommunityActivityInfo;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class ICommunityDetalsActivityAdapter extends ArrayAdapter<ICommunityActivityInfo> {

    private ViewHolder mViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (null == convertView) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_activity_info, null);
        } else {
            rootView = convertView;
        }

        // Fresh rows and reused rows without a tag get their five views looked up once and cached
        // as the tag.
        if (null == rootView.getTag()) {
            mViewHolder = initHolder(rootView);
            rootView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) rootView.getTag();
        }

        // getItem reads ArrayAdapter's own storage, which is filled through add or addAll since no
        // constructor passes a list.
        ICommunityActivityInfo activityInfo = getItem(position);
        if (null != activityInfo) {
            initData(mViewHolder, activityInfo, position);
        }

        return rootView;
    }

    private void initData(ViewHolder holder, ICommunityActivityInfo activityInfo, int position) {
        // No placeholder is set before loading, so what a recycled row shows until the new image
        // arrives depends on Options.getListOptions().
        MyApplication.getInstance().getImageLoader().displayImage(activityInfo.getImageUrl(), holder.getIconView(), Options.getListOptions());

        holder.getTitleView().setText(activityInfo.getTitle());
        // The town view shows the district, and the date view shows getTime.
        holder.getTownView().setText(activityInfo.getDistrict());
        holder.getDateView().setText(activityInfo.getTime());
        holder.getAddressView().setText(activityInfo.getAddress());
    }

    /**
     * The date view is found under text_time; each id must match the IImageView or ITextView cast
     * it gets.
     */
    private ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.setIconView((IImageView) view.findViewById(R.id.image_icon));
        holder.setTitleView((ITextView) view.findViewById(R.id.text_title));
        holder.setTownView((ITextView) view.findViewById(R.id.text_town));
        holder.setDateView((ITextView) view.findViewById(R.id.text_time));
        holder.setAddressView((ITextView) view.findViewById(R.id.text_address));
        return holder;
    }

    /**
     * Caches the five child views of one row so rebinding needs no findViewById calls.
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

        public void setIconView(IImageView iconView) {
            mIconView = iconView;
        }

        public ITextView getTitleView() {
            return mTitleView;
        }

        public void setTitleView(ITextView titleView) {
            mTitleView = titleView;
        }

        public ITextView getTownView() {
            return mTownView;
        }

        public void setTownView(ITextView townView) {
            mTownView = townView;
        }

        public ITextView getDateView() {
            return mDateView;
        }

        public void setDateView(ITextView dateView) {
            mDateView = dateView;
        }

        public ITextView getAddressView() {
            return mAddressView;
        }

        public void setAddressView(ITextView addressView) {
            mAddressView = addressView;
        }
    }


    /**
     * Defaults to item_community_activity_info, the layout getView always inflates.
     */
    public ICommunityDetalsActivityAdapter(Context context) {
        this(context, R.layout.item_community_activity_info);
    }

    public ICommunityDetalsActivityAdapter(Context context, int resource) {
        super(context, resource);
    }
}
