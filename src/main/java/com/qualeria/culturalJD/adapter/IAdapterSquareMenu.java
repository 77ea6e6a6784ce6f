/*
 * Shows menu entries as a name plus a logo, where the logo comes from a local drawable resource id
 * carried by each item. Rows are inflated from item_home_menu or reused, and their view lookups
 * are cached in a ViewHolder stored in the view's tag. Items that are null leave the row with
 * whatever it showed before.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.object.ISquareMenuInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

public class IAdapterSquareMenu extends ArrayAdapter<ISquareMenuInfo> {
    /**
     * Refers to the holder of the row being bound, and is replaced on every getView call.
     */
    private ViewHolder mViewHolder;

    private class ViewHolder {
        private ITextView mNameView;
        private ITextView mDescView;
        private IImageView mLogoView;

        public ITextView getNameView() {
            return mNameView;
        }

        public void setNameView(ITextView mNameView) {
            this.mNameView = mNameView;
        }

        public ITextView getDescView() {
            return mDescView;
        }

        public void setDescView(ITextView mDescView) {
            this.mDescView = mDescView;
        }

        public IImageView getLogoView() {
            return mLogoView;
        }

        public void setLogoView(IImageView mLogoView) {
            this.mLogoView = mLogoView;
        }
    }

    /**
     * resource is handed to the superclass, but getView always inflates item_home_menu.
     */
    public IAdapterSquareMenu(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_menu, null);
        }
        // A holder is created whenever the view has no tag yet, which covers freshly inflated
        // views.
        if (convertView.getTag() == null) {
            mViewHolder = initHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ISquareMenuInfo item = getItem(position);
        if (item != null) {
            initData(mViewHolder, item, position);
        }
        return convertView;
    }

    /**
     * Writes through the mViewHolder field. getView has just set that field to the same holder it
     * passes in as holder.
     */
    private void initData(ViewHolder holder, ISquareMenuInfo item, int position) {
        mViewHolder.getNameView().setText(item.getName());
        // getResId is used as a drawable resource id, so no network load happens.
        mViewHolder.getLogoView().setImageResource(item.getResId());
    }

    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.setNameView((ITextView) convertView.findViewById(R.id.text_name));
        holder.setLogoView((IImageView) convertView.findViewById(R.id.image_logo));
        return holder;
    }
}
