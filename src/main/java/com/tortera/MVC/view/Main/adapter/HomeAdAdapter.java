/*
 * Supplies a home-screen ad banner to a ViewPager that scrolls without end. getCount reports
 * Integer.MAX_VALUE whenever at least one ad exists, and instantiateItem maps every position back
 * onto the ad list by modulo. The constructor pads a list of fewer than three ads up to four
 * entries and inflates one view per entry, and that view count sets the modulo. Each page shows
 * its ad image from a disk cache file or through Glide, and a tap opens either an image target or
 * a web page.
 */
package com.tortera.MVC.view.Main.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.tortera.Entity.HomeAdvertListBean;
import com.tortera.MVC.view.Main.fragment.HomeFragment;
import com.tortera.TheThird.Glide.GlideUtil;
import com.tortera.Utils.BitmapUtils;
import app.util.Md5Util;

import java.io.File;
import java.util.ArrayList;

public class HomeAdAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();
    private int realNum;//广告的数量
    private int count;
    private ArrayList<HomeAdvertListBean> ivlist;
    private MainFragmentActivity context;
    private LayoutInflater inflater;
    private android.view.ViewGroup.LayoutParams lp;
    private Bitmap bm;
    View currentItem;

    public HomeAdAdapter(MainFragmentActivity context, ArrayList<HomeAdvertListBean> ivlist, HomeFragment fragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        // realNum keeps the caller's original ad count, so getCount can still return 0 for an
        // empty list after the padding below has run.
        realNum = ivlist.size();

        if (ivlist.size() >= 3) {
            this.ivlist = ivlist;
        } else {
            // Padding cycles the given ads into four slots: two ads [A, B] become [A, B, A, B] and
            // one ad [A] becomes [A, A, A, A]; an empty input matches no branch and leaves the
            // list empty.
            this.ivlist = new ArrayList<>(4);
            for (int i = 0; i < 4; i++) {
                if (i < ivlist.size()) {
                    this.ivlist.add(ivlist.get(i));
                } else {
                    if (ivlist.size() == 1) {
                        this.ivlist.add(ivlist.get(0));
                    } else if (ivlist.size() == 2) {
                        this.ivlist.add(ivlist.get(i % 2));
                    } else if (ivlist.size() == 3) {
                        this.ivlist.add(ivlist.get(i % 3));
                    }
                }
            }
        }

        for (int i = 0; i < this.ivlist.size(); i++) {
            views.add(inflater.inflate(R.layout.item_home_banner, null, false));
        }
    }

    @Override
    public int getCount() {
        if (realNum == 0) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    HomeFragment fragment;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_home_banner, null, false);
        ImageView imageView = view.findViewById(R.id.firstguide_item_iv);
        // position % views.size() folds the huge virtual index back onto an entry; with four
        // entries, position 9 shows entry 1.
        String imgUrl = BitmapUtils.checkImgUrl(ivlist.get(position % views.size())
                .getAdvertImgUrl());
        // The cache file is named by the MD5 hex of the checked URL, inside the external cache
        // directory. A hit is decoded from disk into the shared bm field; a miss is loaded by
        // Glide at 750 by 350.
        String fileName = Md5Util.md5Hex(imgUrl);
        File file = new File(context.getExternalCacheDir(), fileName);
        if (file.exists()) {
            bm = BitmapFactory.decodeFile(file.toString());
            imageView.setImageBitmap(bm);
        } else {
            GlideUtil.loadImage(context, imageView, imgUrl,750,350);
        }
        ((ViewPager) container).addView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeAdvertListBean iHomeBannerInfo = ivlist.get(position % views.size());
                // An advertLink of "0" hands the ad to selectImg. Any other link opens
                // advertAppUrl as a web page tagged "banner", unless that URL is "#", in which
                // case the tap does nothing.
                if ("0".equals(iHomeBannerInfo.getAdvertLink())) {
                    if ("9".equals(iHomeBannerInfo.getAdvertLinkType())) {
                        SampleApplicationLike.selectImg(context, iHomeBannerInfo);
                    } else {
                        SampleApplicationLike.selectImg(context, iHomeBannerInfo);
                    }
                } else {
                    if ("#".equals(iHomeBannerInfo.getAdvertAppUrl())) {
                        return;
                    }
                    SampleApplicationLike.selectWeb(context, iHomeBannerInfo.getAdvertAppUrl(), "banner");
                }
            }

        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public View getPrimaryItem() {
        return currentItem;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Records the page ViewPager currently treats as primary, so that getPrimaryItem can
        // return it.
        this.currentItem = (View) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

}
