/*
 * Adapter that shows one thumbnail per image URL, loading each through the application's shared
 * image loader with list display options. The constructor joins all URLs into one string; tapping
 * a thumbnail starts PicBrowseOriginalActivity with that joined string, the given picIndex and the
 * tapped position.
 */
package com.qualeria.culturalJD.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.activity.PicBrowseOriginalActivity;

/**
 * 功能描述：浏览图片
 */
public class PicBrowseAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context mContext;
    private String[] pics;
    private String picIndex;
    private String picUrl="";

    public PicBrowseAdapter(Context context, String[] pics,String picIndex){
        mContext = context;
        this.pics = pics;
        this.picIndex = picIndex;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i=0 ; i< pics.length;i++){
            // Each URL is followed by a comma, so {"a","b"} gives "a,b,"; the click handler cuts
            // that last character off.
            picUrl = picUrl+pics[i] +",";
        }
    }

    @Override
    public int getCount() {
        return pics.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the URL at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new view is inflated and given a holder; a recycled view reuses the holder stored
        // in its tag.
        if(view==null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_pic_item,null);
            holder.picIv = (ImageView) view.findViewById(R.id.pic_iv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        SampleApplicationLike.getInstance().getImageLoader().displayImage(pics[position],holder.picIv, Options.getListOptions());
        // The listener is set on every bind so that a recycled view opens the position it now
        // shows, not the one it was created for.
        holder.picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, PicBrowseOriginalActivity.class);
                intent.putExtra("select_imgs",picUrl.substring(0,picUrl.length()-1));
                intent.putExtra("pic_index",picIndex);
                intent.putExtra("id",position);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    private static class ViewHolder{
        private ImageView picIv;
    }
}
