/*
 * Turns each avatar URL into a square, rounded image cell for a grid. Every getView call builds a
 * fresh padded LinearLayout around an IRoundImageView rather than recycling convertView.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.widget.IRoundImageView;

public class MemberHeaderAdapter extends ArrayAdapter<String> {

    public MemberHeaderAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        LinearLayout linearLayout = new LinearLayout(getContext());
        // The outer layout is a square as wide as the height_40 dimension, with margin_5 padding
        // on all sides.
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.margin_5);
        linearLayout.setPadding(margin, margin, margin, margin);

        IRoundImageView imageView = new IRoundImageView(getContext());
        linearLayout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.height_40);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
        linearLayout.setLayoutParams(params);

        // The image already has params here because addView gave it the LinearLayout's defaults;
        // they are widened so the image fills the padded square.
        android.view.ViewGroup.LayoutParams ps = imageView.getLayoutParams();
        ps.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ps.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(ps);
        // Position 13 shows only the bundled avatar. Every other position sets that avatar first
        // and then asks the image loader to load its URL into the view.
        if(position == 13) {
            imageView.setImageResource(R.drawable.join_avatar_icon);
        }else {
            imageView.setImageResource(R.drawable.join_avatar_icon);
            MyApplication.getInstance().getImageLoader().displayImage(item, imageView, Options.getLoginOptions());
        }
        return linearLayout;
    }


}
