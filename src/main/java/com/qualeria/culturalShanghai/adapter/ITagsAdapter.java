/*
 * Supplies one text cell per tag string to a grid, reusing cell views through a holder kept in
 * each view's tag. The community activity adapter owns one instance per row and refills it on
 * every bind.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.widget.ITextView;

public class ITagsAdapter extends ArrayAdapter<String> {

    /**
     * Holds the holder of the cell most recently bound; each getView call replaces it.
     */
    private ViewHolder mViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.item_venues_ordered_tags, null);
        }

        // A cell that was just inflated, or recycled without a tag, gets its text view looked up
        // once and stored as its tag.
        if (v.getTag() == null) {
            mViewHolder = initHolder(v);
            v.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) v.getTag();
        }

        String item = getItem(position);

        // A null or empty tag clears the cell, so a recycled cell does not keep the text of the
        // tag it showed before.
        if (!TextUtils.isEmpty(item)) {
            initData(mViewHolder, item);
        } else {
            initData(mViewHolder, "");
        }

        return v;
    }

    private void initData(ViewHolder viewHolder, String info) {
        viewHolder.getTagView().setText(info);
    }

    private ViewHolder initHolder(View v) {

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.setTagView((ITextView) v.findViewById(R.id.text_tags));

        return viewHolder;
    }

    private class ViewHolder {
        /**
         * 标签
         */
        private ITextView mTagView;

        public ITextView getTagView() {
            return mTagView;
        }

        public void setTagView(ITextView mTagView) {
            this.mTagView = mTagView;
        }
    }

    /**
     * Cells are inflated from the same layout named here, and it holds the text_tags view that
     * initHolder looks up.
     */
    public ITagsAdapter(Context context) {
        super(context, R.layout.item_venues_ordered_tags);
    }

    public ITagsAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
}
