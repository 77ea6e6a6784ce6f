/*
 * Shows community activity entries, held in the ArrayAdapter's own item list, as rows with a cover
 * image and four text fields. getView reuses a convert view when one is given and keeps a
 * CommunityViewHolder in the view's tag. It then passes the holder and the item to bindItem.
 * Images load through the image loader that the application singleton returns, with the shared
 * default display options.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.galreren.culture.jiading.R;

import app.common.ImageLoaderConfig;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.ICommunityActivityInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

/**
 * Items enter through ArrayAdapter's add methods, because the constructor passes no list to super.
 */
public class CommunityActivityAdapter2 extends ArrayAdapter
{
    /**
     * Holds whichever holder the latest getView call used; it is overwritten on every call and
     * carries no state between rows.
     */
    private CommunityViewHolder mViewHolder;

    public CommunityActivityAdapter2(Context context)
    {
        // Passes the row layout to ArrayAdapter as well. getView inflates the same layout itself,
        // so the base class's default view creation is not used.
        super(context, R.layout.item_community_activity_info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rootView = convertView;
        if (rootView == null)
        {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_community_activity_info, null);
        }
        // Checks the tag rather than convertView, so any row view that still lacks a holder gets
        // one built and attached.
        if (rootView.getTag() == null)
        {
            mViewHolder = createHolder(rootView);
            rootView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (CommunityViewHolder) rootView.getTag();
        }

        ICommunityActivityInfo activityInfo = (ICommunityActivityInfo) getItem(position);
        // A null item skips binding, so the row keeps its inflated defaults or whatever it last
        // showed.
        if (activityInfo != null)
        {
            bindItem(mViewHolder, activityInfo, position);
        }

        return rootView;
    }

    private void bindItem(CommunityViewHolder holder, ICommunityActivityInfo info, int position)
    {
        // initImageLoader is called on every bind, and the loader it returns puts the item's image
        // URL into the icon view.
        SampleApplicationLike.getInstance().initImageLoader().displayImage(info.getImageUrl(),holder.getImageView(),
                ImageLoaderConfig.defaultOptions());

        holder.getTitleView().setText(info.getTitle());
        holder.getTownView().setText(info.getDistrict());
        holder.getTimeView().setText(info.getTime());
        holder.getAddressView().setText(info.getAddress());
    }

    /**
     * Looks up the five child views once per new row; the IDs must exist in the item layout or the
     * setters receive null.
     */
    private CommunityViewHolder createHolder(View view)
    {
        CommunityViewHolder holder = new CommunityViewHolder();
        holder.setImageView((IImageView) view.findViewById(R.id.image_icon));
        holder.setTitleView((ITextView) view.findViewById(R.id.text_title));
        holder.setTownView((ITextView) view.findViewById(R.id.text_town));
        holder.setTimeView((ITextView) view.findViewById(R.id.text_time));
        holder.setAddressView((ITextView) view.findViewById(R.id.text_address));
        return holder;
    }

    /**
     * Plain container for a row's five views, filled once by createHolder and read back by
     * bindItem.
     */
    private class CommunityViewHolder
    {
        private IImageView imageView;
        private ITextView titleView;
        private ITextView townView;
        private ITextView timeView;
        private ITextView addressView;

        public void setImageView(IImageView imageView)
        {
            this.imageView = imageView;
        }

        public void setTitleView(ITextView titleView)
        {
            this.titleView = titleView;
        }

        public void setTownView(ITextView townView)
        {
            this.townView = townView;
        }

        public void setTimeView(ITextView timeView)
        {
            this.timeView = timeView;
        }

        public void setAddressView(ITextView addressView)
        {
            this.addressView = addressView;
        }

        public IImageView getImageView()
        {
            return imageView;
        }

        public ITextView getTitleView()
        {
            return titleView;
        }

        public ITextView getTownView()
        {
            return townView;
        }

        public ITextView getTimeView()
        {
            return timeView;
        }

        public ITextView getAddressView()
        {
            return addressView;
        }
    }
}
