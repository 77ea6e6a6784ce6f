/*
 * Builds each avatar cell in code rather than from a layout: a padded LinearLayout wrapping a
 * round image view that fills it, sized to a square from the height_40 dimension. Each item is an
 * image URL; the cell first shows join_avatar_icon and, except at position 13, then asks the
 * application's image loader to load the URL into it.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.widget.IRoundImageView;

public class MemberHeaderAdapter extends ArrayAdapter<String> {
    public MemberHeaderAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String url = getItem(position);
        // A new cell is built on every call; convertView is never reused.
        LinearLayout layout = new LinearLayout(getContext());
        int margin = this.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_5);
        layout.setPadding(margin, margin, margin, margin);
        IRoundImageView iv = new IRoundImageView(getContext());
        layout.addView(iv);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        int wh = this.getContext().getResources().getDimensionPixelOffset(R.dimen.height_40);
        // AbsListView.LayoutParams is used because the cell is placed directly in a list-type
        // parent such as a grid.
        layout.setLayoutParams(new AbsListView.LayoutParams(wh, wh));

        ViewGroup.LayoutParams ivLayoutParams = iv.getLayoutParams();
        ivLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ivLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        iv.setLayoutParams(ivLayoutParams);
        if (position == 13) {
            iv.setImageResource(R.drawable.join_avatar_icon);
        } else {
            iv.setImageResource(R.drawable.join_avatar_icon);
            SampleApplicationLike.getInstance().getImageLoader().displayImage(url, iv, Options.getLoginOptions());
        }
        return layout;
    }
}
