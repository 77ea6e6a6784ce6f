/*
 * Builds Universal Image Loader settings: one loader configuration and several display option
 * sets. The option sets all share memory and disk caching, EXIF-aware decoding, exact scaling,
 * RGB_565 bitmaps and rounded corners. They differ only in placeholder drawables, corner radius
 * and whether the view is reset before loading.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;

import cn.galreren.culture.jiading.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public abstract class ImageLoaderConfig {
    public static ImageLoaderConfiguration createLoaderConfig(Context context) {
        // Decoded images held in memory are capped at 480x800, and only one size of each image is
        // kept in memory. Three download threads run at priority 3 and take the newest request
        // first (LIFO). The disk cache is 52428800 bytes, that is 50 MiB, and the downloader uses
        // 60000 ms, that is 60 s, as both connect and read timeouts.
        return new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800).threadPoolSize(3).threadPriority(3).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().memoryCacheSizePercentage(13).memoryCache(new WeakMemoryCache()).diskCacheSize(52428800).imageDownloader(new BaseImageDownloader(context, 60000, 60000)).writeDebugLogs().build();
    }

    /**
     * One error drawable serves the loading, empty URI and failure states. RGB_565 uses 2 bytes
     * per pixel with no alpha, and a 100 px radius rounds the corners heavily.
     */
    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sh_icon_error_loading).showImageForEmptyUri(R.drawable.sh_icon_error_loading).showImageOnFail(R.drawable.sh_icon_error_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(100)).build();
    }

    /**
     * Same settings as defaultOptions, but the avatar drawable is used for all three placeholder
     * states.
     */
    public static DisplayImageOptions avatarOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.join_avatar_icon).showImageForEmptyUri(R.drawable.join_avatar_icon).showImageOnFail(R.drawable.join_avatar_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(100)).build();
    }

    /**
     * Like defaultOptions but without the showImageOnLoading drawable call.
     */
    public static DisplayImageOptions errorOptions() {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.sh_icon_error_loading).showImageOnFail(R.drawable.sh_icon_error_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(100)).build();
    }

    /**
     * Caller chooses the drawable and corner radius. Unlike the fixed sets, resetViewBeforeLoading is not called
     * and considerExifParams is called twice.
     */
    public static DisplayImageOptions placeholderOptions(int imageRes, int radius) {
        return new DisplayImageOptions.Builder().showImageOnLoading(imageRes).showImageForEmptyUri(imageRes).showImageOnFail(imageRes).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(radius)).considerExifParams(true).build();
    }

    /**
     * Keeps the error drawable placeholders of defaultOptions but takes the corner radius from the
     * caller. Like placeholderOptions, it does not reset the view before loading.
     */
    public static DisplayImageOptions roundedOptions(int radius) {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sh_icon_error_loading).showImageForEmptyUri(R.drawable.sh_icon_error_loading).showImageOnFail(R.drawable.sh_icon_error_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(radius)).considerExifParams(true).build();
    }
}
