/*
 * Shows each item, an avatar path string, as a round image inside a padded square cell sized from
 * the 40 dimension. Every call builds a new LinearLayout and image view and ignores convertView,
 * so cells are never reused. The cell first gets the local join icon and then, except at position
 * 13, hands the path to the application's shared image loader with the avatar display options.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galreren.culture.jiading.R;

import app.common.ImageLoaderConfig;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.widget.IRoundImageView;

public class AvatarAdapter extends ArrayAdapter {
    public AvatarAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String avatarPath = (String)getItem(position);

        LinearLayout layout = new LinearLayout(getContext());
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.margin_5);
        layout.setPadding(padding, padding, padding, padding);

        final IRoundImageView imageView = new IRoundImageView(getContext());
        layout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.height_40);
        // AbsListView.LayoutParams are used because the cell's parent is a list-style view;
        // passing width twice makes the cell square.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
        layout.setLayoutParams(layoutParams);

        // The image view already has layout params here only because it was added to the
        // LinearLayout above, which supplies default params; moving addView below this line would
        // leave params null.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(params);

        if (position == 13){
            imageView.setImageResource(R.drawable.join_avatar_icon);
        }
        else{
            // The icon is set before the load starts, so the cell shows it until the loader
            // replaces it.
            imageView.setImageResource(R.drawable.join_avatar_icon);
            SampleApplicationLike.getInstance().initImageLoader().displayImage(avatarPath, imageView, ImageLoaderConfig.avatarOptions());
        }

        return layout;
    }
}
