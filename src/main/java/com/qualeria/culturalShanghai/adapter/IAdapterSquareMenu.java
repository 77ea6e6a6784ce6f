/*
 * Shows menu entries in rows inflated from item_home_menu, each with a name and a logo taken from
 * a local drawable resource. getView recycles rows through a ViewHolder tag and passes each
 * non-null ISquareMenuInfo to initData; no network loading is involved.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.object.ISquareMenuInfo;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class IAdapterSquareMenu extends ArrayAdapter<ISquareMenuInfo> {

    private ViewHolder mViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        if (null == convertView) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_menu, null);
        } else {
            rootView = convertView;
        }

        // Fresh rows and reused rows lacking a tag both get a new holder, cached on the row.
        if (null == rootView.getTag()) {
            mViewHolder = initHolder(rootView);
            rootView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) rootView.getTag();
        }

        ISquareMenuInfo menuInfo = getItem(position);
        if (null != menuInfo) {
            initData(mViewHolder, menuInfo, position);
        }

        return rootView;
    }

    /**
     * Writes through mViewHolder, which getView has just set to the same holder it passes in, so
     * both name the same object.
     */
    private void initData(ViewHolder holder, ISquareMenuInfo menuInfo, int position) {

        mViewHolder.getNameView().setText(menuInfo.getName());
        // getResId must be a drawable resource id; setImageResource loads it synchronously on the
        // calling thread.
        mViewHolder.getLogoView().setImageResource(menuInfo.getResId());
    }

    /**
     * Only the name and logo are looked up, so getDescView returns null for holders built here.
     */
    private ViewHolder initHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.setNameView((ITextView) view.findViewById(R.id.text_name));
        holder.setLogoView((IImageView) view.findViewById(R.id.image_logo));
        return holder;
    }

    private class ViewHolder {
        private ITextView mNameView;
        private ITextView mDescView;
        private IImageView mLogoView;

        public ITextView getNameView() {
            return mNameView;
        }

        public void setNameView(ITextView nameView) {
            mNameView = nameView;
        }

        public ITextView getDescView() {
            return mDescView;
        }

        public void setDescView(ITextView descView) {
            mDescView = descView;
        }

        public IImageView getLogoView() {
            return mLogoView;
        }

        public void setLogoView(IImageView logoView) {
            mLogoView = logoView;
        }
    }


    /**
     * getView always inflates item_home_menu, whatever resource is given here.
     */
    public IAdapterSquareMenu(Context context, int resource) {
        super(context, resource);
    }
}
