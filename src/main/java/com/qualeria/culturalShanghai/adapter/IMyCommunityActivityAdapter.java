/*
 * Binds a list of community entries to rows of a list view, and recycles row views through a
 * holder stored in each view's tag. getView inflates or reuses a row, then finds its holder or
 * builds one with initHolder. initData then fills the divider, icon, flag, name and a nested grid
 * of tags from the entry at that position. Each row's tag grid keeps one ITagsAdapter for as long
 * as the row view lives, and clears and refills it on every bind.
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
import com.qualeria.culturalShanghai.view.ICommunityFlagView;
import com.qualeria.culturalShanghai.widget.CommonGridView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class IMyCommunityActivityAdapter extends ArrayAdapter<ICommunityInfo> {

    /**
     * Holds the holder of the row most recently bound; every getView call overwrites it, and only
     * that call reads it.
     */
    private ViewHolder mViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // Only a missing row is inflated, without a parent; a recycled view passed in by the list
        // is reused with the children it already has.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.item_my_community_activity, null);
        }

        // A view without a tag has no holder yet, so its child views are looked up once and
        // cached; later binds of the same view reuse the cached references.
        if (v.getTag() == null) {
            mViewHolder = initHolder(v);
            v.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) v.getTag();
        }

        ICommunityInfo item = getItem(position);
        // A null entry leaves the row showing whatever the recycled view last held.
        if (item != null) {
            initData(mViewHolder, item, position);
        }

        // Every row view is set disabled after binding, whether or not an entry was found.
        v.setEnabled(false);

        return v;
    }

    private void initData(ViewHolder viewHolder, ICommunityInfo info, int position) {

        // The first row hides its divider so no line is drawn above the top entry. Every other row
        // shows it again, which a recycled view needs because it may have been row 0 before.
        if (position == 0) {
            viewHolder.getDivider().setVisibility(View.GONE);
        } else {
            viewHolder.getDivider().setVisibility(View.VISIBLE);
        }

        MyApplication.getInstance().getImageLoader(getContext()).displayImage(info.getIconUrl(), viewHolder.getIconView(), Options.getListOptions());

        // A flag of 0 hides the flag view; any other value is passed on as its type, e.g. a flag
        // of 2 makes the view visible and calls setType(2).
        if (info.getFlag() == 0) {
            viewHolder.getFlagView().setVisibility(View.GONE);
        } else {
            viewHolder.getFlagView().setVisibility(View.VISIBLE);
            viewHolder.getFlagView().setType(info.getFlag());
        }
        viewHolder.getNameView().setText(info.getName());

        // The grid's adapter is created only on the first bind of this row view and is reused
        // after that; the cast relies on the grid only ever receiving an ITagsAdapter here.
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) viewHolder.getTagsView().getAdapter();

        if (adapter == null) {
            adapter = new ITagsAdapter(getContext());
            viewHolder.getTagsView().setAdapter(adapter);
        }
        // Clearing before adding drops the tags of the entry this recycled row showed last, so a
        // null tag list gives an empty grid.
        adapter.clear();

        if (info.getTags() != null) {
            adapter.addAll(info.getTags());
        }
    }

    /**
     * Looks up the five child views of a row once, so later binds avoid repeated findViewById
     * calls.
     */
    private ViewHolder initHolder(View v) {

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.setDivider((ImageView) v.findViewById(R.id.divider));
        viewHolder.setIconView((IImageView) v.findViewById(R.id.image_icon));
        viewHolder.setFlagView((ICommunityFlagView) v.findViewById(R.id.image_flag));
        viewHolder.setNameView((ITextView) v.findViewById(R.id.text_name));
        viewHolder.setTagsView((CommonGridView) v.findViewById(R.id.grid_tags));

        return viewHolder;
    }

    /**
     * Caches a row's child views; it has only getters and setters and is filled by initHolder.
     */
    private class ViewHolder {
        /**
         * 切分线
         */
        private ImageView mDivider;
        /**
         * 图标
         */
        private IImageView mIconView;
        /**
         * 标志
         */
        private ICommunityFlagView mFlagView;
        /**
         * 名称
         */
        private ITextView mNameView;
        /**
         * 标签
         */
        private CommonGridView mTagsView;


        public ICommunityFlagView getFlagView() {
            return mFlagView;
        }

        public void setFlagView(ICommunityFlagView flagView) {
            this.mFlagView = flagView;
        }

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

        public CommonGridView getTagsView() {
            return mTagsView;
        }

        public void setTagsView(CommonGridView mTagsView) {
            this.mTagsView = mTagsView;
        }
    }

    /**
     * This layout id goes to the ArrayAdapter base, while getView builds rows from the layout it
     * names itself.
     */
    public IMyCommunityActivityAdapter(Context context) {
        super(context, R.layout.item_community_activity);
    }

    public IMyCommunityActivityAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
}
