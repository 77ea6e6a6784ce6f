/*
 * Static helpers that load a URL or drawable resource into an ImageView through Glide. Every URL
 * load first passes the url, the required width and height, and fill mode None through
 * AliOSSUtil.joinImageUrl. The resulting string is loaded with one of three shared static
 * RequestOptions, or with a fresh one. The rounded and circle helpers change their shared options
 * before each load, setting the transform or placeholder they need, so each value they vary is
 * reset by each call that uses it.
 */
package com.tortera.TheThird.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qualeria.culturalJD.R;
import com.v4.util.AliOSSUtil;
import com.v4.util.OSSImageFillMode;

import app.image.RoundedCornerTransform;

public class GlideUtil {

    /**
     * Starts with the user header icon as placeholder and error, plus CircleCrop. Each
     * loadImageCircleCrop overload overwrites the placeholder and error before loading.
     */
    private static RequestOptions sCircleOptions = new RequestOptions().placeholder(R.drawable.sh_user_header_icon).error(R.drawable.sh_user_header_icon).transform(new CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Holds no transform at first. loadImageRounded and loadImageTopRounded each set the transform
     * list just before they load.
     */
    private static RequestOptions sRoundedOptions = new RequestOptions().placeholder(R.drawable.sh_icon_error_loading).error(R.drawable.sh_icon_error_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    // 占位资源 id 为 -1，即不显示占位图
    private static RequestOptions sOptions = new RequestOptions().placeholder(-1).error(R.drawable.sh_icon_error_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    /**
     * asGif makes Glide decode the source as an animated GIF. sOptions supplies the error drawable
     * for a failed load.
     */
    public static void loadGifImage(Context mContext, ImageView iv, String url, int requiredWidth, int requiredHeight) {
        String adaptationUrl = AliOSSUtil.INSTANCE.joinImageUrl(url, requiredWidth, requiredHeight, OSSImageFillMode.None);
        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .asGif()
                .load(adaptationUrl)
                .apply(sOptions)
                .into(iv);
    }

    public static void loadImage(Context mContext, ImageView iv, String url, int requiredWidth, int requiredHeight) {
        String adaptationUrl = AliOSSUtil.INSTANCE.joinImageUrl(url, requiredWidth, requiredHeight, OSSImageFillMode.None);
        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(adaptationUrl)
                .apply(sOptions)
                .into(iv);
    }

    /**
     * A drawable resource id is loaded directly, with no URL rewriting.
     */
    public static void loadImage(Context mContext, ImageView iv, int resource) {
        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(resource)
                .apply(sOptions)
                .into(iv);
    }

    /**
     * 加载圆角图片
     */
    public static void loadImageRounded(Context mContext, ImageView iv, String url, int transformRounded, int requiredWidth, int requiredHeight) {
        String adaptationUrl = AliOSSUtil.INSTANCE.joinImageUrl(url, requiredWidth, requiredHeight, OSSImageFillMode.None);
        // transforms replaces any list left by an earlier call on this shared object, such as the
        // corner transform from loadImageTopRounded. CenterCrop runs first, so the radius, in
        // pixels, is applied to the cropped size.
        sRoundedOptions.transforms(new CenterCrop(), new RoundedCorners(transformRounded));

        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(adaptationUrl)
                .apply(sRoundedOptions)
                .into(iv);
    }

    public static void loadImageTopRounded(Context mContext, ImageView iv, String url, int transformRounded, int requiredWidth, int requiredHeight) {
        String adaptationUrl = AliOSSUtil.INSTANCE.joinImageUrl(url, requiredWidth, requiredHeight, OSSImageFillMode.None);
        // The value of transformRounded and the corner flags are handed as they stand to
        // RoundedCornerTransform.
        RoundedCornerTransform cornerTransform = new RoundedCornerTransform(mContext, transformRounded);
        cornerTransform.setCorners(false, false, true, true);
        // This single transform replaces the shared transform list, so unlike loadImageRounded no
        // CenterCrop is applied here.
        sRoundedOptions.transforms(cornerTransform);

        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(adaptationUrl)
                .apply(sRoundedOptions)
                .into(iv);
    }

    public static void loadImageCircleCrop(Context mContext, ImageView iv, String url, int requiredWidth, int requiredHeight) {
        String adaptationUrl = AliOSSUtil.INSTANCE.joinImageUrl(url, requiredWidth, requiredHeight, OSSImageFillMode.None);
        // The placeholder and error are set on the shared circle options because the other
        // overloads change them too. Without this line, the drawable from the previous circle load
        // would show.
        sCircleOptions.placeholder(R.drawable.sh_icon_comment_icon).error(R.drawable.sh_icon_comment_icon);

        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(adaptationUrl)
                .apply(sCircleOptions)
                .into(iv);
    }

    public static void loadImageCircleCrop(Context mContext, ImageView iv, int resource) {
        // The same shared reset happens here, with a different drawable.
        sCircleOptions.placeholder(R.drawable.sh_user_sex_man).error(R.drawable.sh_user_sex_man);

        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(resource)
                .apply(sCircleOptions)
                .into(iv);
    }


    public static void loadImageCircleCrop(Context mContext, ImageView iv, String url, int resource, int requiredWidth, int requiredHeight) {
        String adaptationUrl = AliOSSUtil.INSTANCE.joinImageUrl(url, requiredWidth, requiredHeight, OSSImageFillMode.None);
        // The caller's drawable id serves as both placeholder and error, and it stays in the
        // shared options until the next circle load sets its own.
        sCircleOptions.placeholder(resource).error(resource);

        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(adaptationUrl)
                .apply(sCircleOptions)
                .into(iv);
    }

    public static void loadImage(Context mContext, ImageView iv, String url, int resource, int requiredWidth, int requiredHeight) {
        String adaptationUrl = AliOSSUtil.INSTANCE.joinImageUrl(url, requiredWidth, requiredHeight, OSSImageFillMode.None);

        // A fresh options object is built, so the caller's drawable never touches the shared
        // options. It still caches all data on disk like the other helpers.
        Glide.with(mContext)//结合到Activity ， Fragment生命周期管理
                .load(adaptationUrl)
                .apply(new RequestOptions().placeholder(resource).error(resource).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv);
    }
}
