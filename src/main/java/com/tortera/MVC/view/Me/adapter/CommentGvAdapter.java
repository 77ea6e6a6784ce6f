/*
 * Shows image thumbnails in a GridView, three cells per row, one per URL string. Each cell's width
 * comes from the screen width saved in shared preferences minus a margin given in dp. Its height
 * is 85% of that width. The URL is normalized by BitmapUtils.checkImgUrl before Glide loads it at
 * 300x300. notifyDateChange replaces the URL list and refreshes the grid.
 */
package com.tortera.MVC.view.Me.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.TheThird.Glide.GlideUtil;
import com.tortera.Utils.BitmapUtils;

import java.util.ArrayList;

public class CommentGvAdapter extends BaseAdapter {

    Activity context;
    LayoutInflater inflater;
    ArrayList<String> list;

    boolean isRadius = false;
    private Bitmap bm;
    private ViewGroup.LayoutParams lp;
    private ArrayList<String > bigIvList = new ArrayList<>();
    int marginNum;
    int winWidth;
    public CommentGvAdapter(Activity context, ArrayList<String> list, GridView gv,int margin,boolean isRadius) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.isRadius =isRadius;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if(list != null){
            this.list = list;
        }else{
            this.list = new ArrayList<String>();
        }
        this.marginNum = margin;
        // Falls back to 1080 px when no "windowWidth" value has been saved.
        winWidth = SampleApplicationLike.sharepref.getInt("windowWidth", 1080);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, so the size set below is always applied to a fresh
        // ImageView.
        convertView = inflater.inflate(R.layout.item_comment_gv, null);
        String url = BitmapUtils.checkImgUrl(list.get(position));

        ImageView imageView =  (ImageView)  convertView.findViewById(R.id.iv);
        lp = imageView.getLayoutParams();
        //ImageView宽度为屏幕宽度减去边距后的三分之一
        lp.width = (winWidth-BitmapUtils.dip2px(context, marginNum))/3;
        //图片高度为宽度的85%
        lp.height = (int) (lp.width*0.85);
        // For example, with winWidth 1080 and a margin that converts to 60 px, width is
        // (1080-60)/3 = 340 and height is (int)(340*0.85) = 289.
        imageView.setLayoutParams(lp);
        //加载图片
        GlideUtil.loadImage(context, imageView, url, 300,300);
        return  convertView;
    }

    public void notifyDateChange(ArrayList<String> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Only non-null observers are passed on to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
