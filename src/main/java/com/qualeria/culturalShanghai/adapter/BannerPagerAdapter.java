/*
 * Supplies the pages of an endlessly looping image banner for a ViewPager. getCount reports
 * Integer.MAX_VALUE when there is more than one URL, and instantiateItem folds each page position
 * back onto the view list and the URL array by modulo. It then loads the URL into that view
 * through the application's image loader and attaches the view to the pager. destroyItem leaves
 * views attached, so instantiateItem detaches a reused view from its old parent before adding it
 * again.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.Util.Options;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<ImageView> imageViewsList = null;
    private Context context = null;
    private String imageUrls[] = null;

    public BannerPagerAdapter(Context context, List<ImageView> list, String[] urls) {
        this.context = context;
        imageViewsList = list;
        this.imageUrls = urls ;
        // 两张图片时多建一组ImageView，避免相邻页面共用同一个View
        if (urls.length == 2) {
            // Copies the list before appending, so the caller's list is not grown. Two views are
            // added per URL, so with 2 URLs and 2 given views there are 4 views. Page 5 then uses
            // view 1 and URL 1.
            imageViewsList = new ArrayList<ImageView>(list);
            for (int i = 0; i < urls.length; i++) {
                ImageView view = new ImageView(context);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewsList.add(view);
            }
        }
    }

    // With more than one image the banner pages are looped endlessly
    @Override
    public int getCount() {
        // One URL gives a single, non-looping page, and an empty array gives no pages.
        return imageUrls.length > 1 ? Integer.MAX_VALUE : imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // A page maps to a view by position modulo the list size, and to its URL by position
        // modulo the URL count. For example, with 3 images page 7 shows image 1. An empty image
        // list divides by zero here.
        if (position % imageViewsList.size() < imageViewsList.size() && position % imageViewsList.size() >= 0){
            ImageView imageView = imageViewsList.get(position % imageViewsList.size());
            MyApplication.getImageLoader(context).displayImage(imageUrls[position % imageUrls.length],imageView,Options.getListOptions());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // A view added for an earlier position may still sit in a parent, and adding a view
            // that already has a parent throws IllegalStateException. It is removed from that
            // parent first.
            if (imageViewsList.get(position % imageViewsList.size()).getParent() != null) {
                ((ViewGroup) imageViewsList.get(position % imageViewsList.size()).getParent()).removeView
                        (imageViewsList.get(position % imageViewsList.size()));
                ((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()));
            } else {
                ((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()));
            }
        }
        // Returns the view itself as the page key, which isViewFromObject matches by identity.
        return imageViewsList.get(position % imageViewsList.size());
    }

    /**
     * Pages are never removed here. Reuse is handled by the detach step in instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }
}
