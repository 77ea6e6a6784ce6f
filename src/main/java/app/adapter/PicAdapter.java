/*
 * Shows a set of image URLs and opens PicBrowseOriginalActivity when one is tapped, passing the
 * whole set, the caller's picIndex and the tapped position. The constructor joins all URLs into
 * one comma string up front, so each click only trims the trailing comma.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.PicBrowseOriginalActivity;

import app.common.ImageLoaderConfig;

public class PicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String picIndex;
    /**
     * Built in the constructor as each URL followed by a comma; for example, URLs a and b give
     * "a,b,".
     */
    private String selectedImages = "";
    private Context context;
    private String[] imageUrls;

    public PicAdapter(Context context, String[] imageUrls, String picIndex) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.picIndex = picIndex;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < imageUrls.length; i++) {
            selectedImages += (imageUrls[i] + ",");
        }
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a URL.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PicHolder holder;
        if (convertView == null) {
            holder = new PicHolder();
            convertView = inflater.inflate(R.layout.adapter_pic_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.pic_iv);
            convertView.setTag(holder);
        } else {
            holder = (PicHolder) convertView.getTag();
        }

        SampleApplicationLike.getInstance().initImageLoader().displayImage(imageUrls[position],
                holder.imageView, ImageLoaderConfig.defaultOptions());

        // A new listener is set on each bind, so the captured position always matches the recycled
        // view's current row.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PicBrowseOriginalActivity.class);
                // Drops the final comma, turning "a,b," into "a,b". A tap needs at least one URL,
                // and getCount ensures this because an empty array produces no rows.
                intent.putExtra("select_imgs", selectedImages.substring(0, selectedImages.length() - 1));
                intent.putExtra("pic_index", picIndex);
                intent.putExtra("id", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class PicHolder {
        private ImageView imageView;
    }
}
