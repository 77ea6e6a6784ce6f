/*
 * Feeds a looping banner ViewPager with image URLs and, when a page is tapped, opens the advert
 * that page shows. With more than one URL, getCount adds two extra pages: a copy of the last
 * picture before the first and a copy of the first after the last. instantiateItem and the click
 * handler both map page p to URL index p-1, and the two end pages wrap around. The click index
 * then picks the matching entry in the HomeImgInfo list given to the constructor, and goToNext
 * routes it by link kind and login state. The URL list changes only through the synchronized
 * set/add/remove/clear methods, and each change calls notifyDataSetChanged.
 */
package com.qualeria.culturalJD.view.banner;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.activity.UserDialogActivity;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.object.HomeImgInfo;
import com.qualeria.culturalJD.widget.Ratio43ImageView;

import cn.galreren.culture.jiading.R;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private ImageView mFirstView;
    /**
     * Image URLs in page order. Null and empty strings are never added, but duplicates are.
     */
    private List<String> mUrlList = new ArrayList<String>();
    private Context mContext;

    public BannerPagerAdapter(Context context,List<HomeImgInfo> imgList){
        mContext = context;
        // The list reference is stored as given. goToNext indexes it by a picture's position in
        // mUrlList, not by page number.
        mImgList = imgList;
    }

    /**
     * 判断当前view与instantiateItem返回的是否是同一个
     * @param view
     * @param object
     * @return
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 返回页数，多于一张时首尾各加一页用于循环
     * @return
     */
    @Override
    public int getCount() {
        // Example: 3 URLs give 5 pages (last, 1st, 2nd, 3rd, first), so swiping past either end
        // reaches a copy of the picture at the other end. With 0 or 1 URL there are no extra
        // pages.
        return mUrlList.size() <= 1 ? mUrlList.size() : mUrlList.size() + 2;
    }

    /**
     * 销毁已存在与ViewPager中的view
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so pages always reflect the current URL list.
        return POSITION_NONE;
    }

    /**
     * 初始化item, 返回需要添加到ViewPager的新view
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url;
        // Any out-of-range position is clamped to page 0, which shows the last picture.
        if (position >= getCount() || position < 0) {
            position = 0;
        }
        // Each page gets a new view showing the placeholder drawable until the image loader
        // replaces it with the fetched picture.
        ImageView imageView = new Ratio43ImageView(mContext);
        imageView.setImageResource(R.drawable.smile);
        // The anonymous listener needs a final copy of the position, because the parameter was
        // reassigned above.
        final int finalPosition = position;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击，首尾的循环页对应最后一张和第一张
                if (mImgList != null){
                    // Example with 3 URLs (5 pages): page 0 opens advert 2, page 4 opens advert 0,
                    // and pages 1 to 3 open adverts 0 to 2. With a single page, page 0 opens
                    // advert 0.
                    if (finalPosition == 0){
                        goToNext(getCount() <= 1 ? 0 : mUrlList.size() - 1);
                    }else if (finalPosition == getCount() - 1){
                        goToNext(0);
                    }else {
                        goToNext(finalPosition - 1);
                    }
                }

            }
        });
        container.addView(imageView);
        // Same wrap as the click handler. With 3 URLs, page 0 loads URL 2, page 4 loads URL 0, and
        // page k in between loads URL k-1. With one URL, page 0 loads index size-1, which is 0.
        if (position == 0) {
            url = mUrlList.get(mUrlList.size() - 1);
        } else if (position == getCount() - 1) {
            url = mUrlList.get(0);
        } else {
            url = mUrlList.get(position - 1);
        }

        SampleApplicationLike.getInstance().getImageLoader().displayImage(url, imageView, Options.getListOptions());
        return imageView;
    }

    /**
     * Shows these pictures instead of the current ones.
     */
    public synchronized void setImageUrls(String[] imageUrls) {
        // Clears the list before adding, so the new URLs replace the old ones rather than being
        // appended to them.
        mUrlList.clear();
        addAllImageUrls(imageUrls);
        notifyDataSetChanged();
    }

    /**
     * Drops the pictures and the first page's view when the banner takes another adapter.
     */
    public synchronized void release() {
        mUrlList.clear();
        mFirstView = null;
    }

    public synchronized void clear() {
        mUrlList.clear();
        notifyDataSetChanged();
    }

    public synchronized void removeImageUrl(String iamgeUrl) {
        if (TextUtils.isEmpty(iamgeUrl)) {
            return;
        }

        // Only the first matching entry is removed, followed by a single notification.
        for(int i=0; i<mUrlList.size(); i++) {
            String url = mUrlList.get(i);
            if(url.equals(iamgeUrl)) {
                mUrlList.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public synchronized void addAllImageUrls(String... iamgeUrls) {
        if (iamgeUrls == null) {
            return;
        }
        for (String iamgeUrl : iamgeUrls) {
            addImageUrl(iamgeUrl);
        }
    }

    public synchronized void addImageUrl(String iamgeUrl) {
        if (TextUtils.isEmpty(iamgeUrl)) {
            return;
        }

        boolean isExist = false;

        if (!isExist) {
            mUrlList.add(iamgeUrl);
            // Each accepted URL triggers its own notification, so addAllImageUrls with n URLs
            // notifies up to n times.
            this.notifyDataSetChanged();
        }
    }

    private List<HomeImgInfo> mImgList;

    private void goToNext(int position){
        // Indexes outside the advert list, for example when it is shorter than the URL list, are
        // ignored.
        if (position < 0 || mImgList.size() <= position){
            return;
        }
        HomeImgInfo info = mImgList.get(position);
        // Records with no image, or only whitespace as their image URL, do not react to taps.
        if (info == null || info.getAdvertImgUrl() == null || info.getAdvertImgUrl().trim().length() == 0){
            return;
        }
        String homeImgUrl = mImgList.get(position).getAdvertImgUrl();
        // A link value of 0 routes by advert type. Type 9 needs a logged-in user; otherwise the
        // login dialog opens with DialogType 32, and every other type is opened directly.
        if (info.getAdvertLink() == 0){
            //0 - 走类型
            if (info.getAdvertLinkType() == 9){
                if (!SampleApplicationLike.UserIsLogin) {
                    Intent intentFree = new Intent(mContext, UserDialogActivity.class);
                    intentFree.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentFree.putExtra("DialogType", 32);
                    mContext.startActivity(intentFree);
                } else {
                    SampleApplicationLike.selectImg(mContext, info);
                }
            }else {
                SampleApplicationLike.selectImg(mContext, info);
            }
        }else {
             // Any non-zero link value opens the advert URL as a web page, but only if the URL is
             // present.
             if (info.getAdvertUrl() == null){
                 return;
             }
             // URLs containing the training-banner path need a login first, and then a user source
             // code of "3". Any other logged-in user only sees a toast.
             if (info.getAdvertUrl().contains(HttpUrlList.URL_BANNER_TRAIN)){
                if (!SampleApplicationLike.UserIsLogin) {
                    Intent intentFree = new Intent(mContext, UserDialogActivity.class);
                    intentFree.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentFree.putExtra("DialogType", 32);
                    mContext.startActivity(intentFree);
                } else {
                    if (SampleApplicationLike.loginUserInfo.getSourceCode().equals("3")) {
                        SampleApplicationLike.selectWeb(mContext, info.getAdvertUrl(), "banner");
                    } else {
                        ToastUtil.showToast("您无权限查看专区列表，谢谢。");
                    }
                }
            }else {
                //走广告类型
                 SampleApplicationLike.selectWeb(mContext, info.getAdvertUrl(), "banner");
            }
        }
    }

}
