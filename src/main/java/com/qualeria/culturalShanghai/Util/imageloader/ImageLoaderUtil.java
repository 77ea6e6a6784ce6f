/*
 * Wraps the Universal Image Loader singleton so the app configures and uses it in one place. init
 * must run before images are loaded; it takes a caller's configuration or falls back to
 * getDefaultImageConfig. getListOptions builds the display options for list rows, and both
 * builders are rebuilt on every call.
 */
package com.qualeria.culturalShanghai.Util.imageloader;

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
import com.qualeria.culturalShanghai.R;

public class ImageLoaderUtil {
	
	/**
	 * The library's process-wide singleton, fetched when this class loads; init configures this
	 * same instance.
	 */
	private static ImageLoader mImageLoader = ImageLoader.getInstance();
	private static Context mContext;
	
	public static void display(String imagePath, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        if (!mImageLoader.isInited()) {
        }
	}


    /**
     * 初始化
     */
    public static void init(Context context, ImageLoaderConfiguration config) {
        // A null context is rejected before anything else, because the default configuration and
        // its downloader both need it.
        if (context == null) {
            throw new IllegalArgumentException("context can not be initialized with null");
        }
        if(config == null){
            // A null config is not an error: defaults are built from the same context.
            config = getDefaultImageConfig(context);
        }
        mImageLoader.init(config);
    }

    //设置列表style
    public static DisplayImageOptions getListOptions() {
        // One placeholder drawable covers loading, empty URI and failure. RGB_565 stores 2 bytes
        // per pixel instead of 4, so it halves bitmap memory. resetViewBeforeLoading clears a
        // recycled row's old image first, and the fade-in lasts 100 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.sh_icon_error_loading)
                .showImageForEmptyUri(R.drawable.sh_icon_error_loading)
                .showImageOnFail(R.drawable.sh_icon_error_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
    			.build();
        return options;
    }
    //配置imageLoader
    public static ImageLoaderConfiguration getDefaultImageConfig(Context context){
        // Decoded images are capped at 600x1000 for the memory cache, which gets 13% of app
        // memory. LIFO loads the newest requests first, which are the rows now on screen. The disk
        // cache is 50*1024*1024 = 52,428,800 bytes with MD5 file names, and connect and read
        // timeouts are 60*1000 = 60000 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .memoryCacheExtraOptions(600,1000)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50*1024*1024)
                .imageDownloader(new BaseImageDownloader(context, 60 * 1000, 60 * 1000))
                .writeDebugLogs()
                .build();//开始构建
        return config;
    }
}
