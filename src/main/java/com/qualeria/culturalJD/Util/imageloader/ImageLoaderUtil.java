/*
 * Wraps the Universal Image Loader singleton with a one-time setup and two builders of default
 * settings. The static block fetches the singleton when the class loads. init must then be called
 * with a Context before images are loaded, and it falls back to getDefaultImageConfig when no
 * configuration is passed. getListOptions supplies per-display options that use one placeholder
 * drawable for loading, empty URI and failure, cache in memory and on disk, and fade images in.
 */
package com.qualeria.culturalJD.Util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.culturalJD.R;

public class ImageLoaderUtil{
    private static ImageLoader mImageLoader;
    private static Context mContext;
    static {
        mImageLoader = ImageLoader.getInstance();
    }

    public static void display(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener)
    {
        mImageLoader.isInited();
    }

    /**
     * 初始化的时候可以自己去设置，也可以给空，表示使用默认设置
     */
    public static void init(Context context, ImageLoaderConfiguration configuration)
    {
        // A null context is rejected before anything else, because the default configuration
        // builder needs it.
        if (context == null) throw new IllegalArgumentException("context can not be initialized with null");

        if (configuration == null) configuration = getDefaultImageConfig(context);

        mImageLoader.init(configuration);
    }

    public static DisplayImageOptions getListOptions()
    {
        // A new options object is built on each call. RGB_565 stores 2 bytes per pixel instead of
        // the 4 of ARGB_8888, and the fade-in lasts 100 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sh_icon_error_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.sh_icon_error_loading)
                // 或空的URI时显示的图片
                .showImageOnFail(R.drawable.sh_icon_error_loading)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用外存缓存
                .considerExifParams(true) // 启用EXIF和JPEG图像格式
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片的显示比例
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                // 淡入
                .build();
        return defaultOptions;
    }


    public static ImageLoaderConfiguration getDefaultImageConfig(Context context)
    {
        // Decoded images kept in memory are limited to 600 by 1000 pixels. Thread priority is 5 -
        // 2 = 3, and the newest queued task runs first (LIFO). Only one size per image URI stays
        // in memory, and the memory cache takes 13% of the app's available memory. The disk cache
        // is capped at 50 * 1024 * 1024 = 52,428,800 bytes, and the connect and read timeouts are
        // each 60,000 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(600, 1000)
                // 线程池内加载的数量[默认3]
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                .diskCacheSize(50 * 1024 * 1024) //50 Mb sd卡(本地)缓存的最大值
                .imageDownloader(new BaseImageDownloader(context, 60*1000, 60*1000))
                .writeDebugLogs()
                .build();

        return config;
    }


}
