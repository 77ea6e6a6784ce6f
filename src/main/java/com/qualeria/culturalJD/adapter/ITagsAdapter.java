/*
 * Adapts a list of tag strings to cells inflated from item_venues_ordered_tags, each holding a
 * single text view reached through a ViewHolder kept in the cell's tag.
 * IMyCommunityActivityAdapter creates one of these per row to fill its tag grid.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.widget.ITextView;

public class ITagsAdapter extends ArrayAdapter<String> {
    /**
     * Reassigned on each getView call before use; it only carries the holder of the cell being
     * bound.
     */
    private ViewHolder mViewHolder;

    public ITagsAdapter(Context context) {
        super(context, R.layout.item_venues_ordered_tags);
    }

    public ITagsAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_venues_ordered_tags, null);
        }
        // A cell with no tag yet gets a new holder, so its text view is looked up only once per
        // cell.
        if (convertView.getTag() == null) {
            convertView.setTag(mViewHolder = initHolder(convertView));
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        String tags = getItem(position);
        // A null or empty tag clears the cell, so a recycled cell does not keep its previous text.
        if (!TextUtils.isEmpty(tags)) {
            initData(mViewHolder, tags);
        } else {
            initData(mViewHolder, "");
        }
        return convertView;
    }

    private void initData(ViewHolder holder, String tags) {
        holder.getTagView().setText(tags);
    }

    private class ViewHolder {
        private ITextView mTagView;

        public ITextView getTagView() {
            return mTagView;
        }

        public void setTagView(ITextView tagView) {
            mTagView = tagView;
        }
    }

    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.setTagView((ITextView) convertView.findViewById(R.id.text_tags));
        return holder;
    }
}
