/*
 * Sets the app-wide Glide defaults that Glide reads through applyOptions when it builds its
 * instance. These are a loading and error drawable, caching of every source and transformed result
 * on disk, RGB_565 decoding, a JPEG encode quality of 90, and fixed sizes for the memory cache,
 * bitmap pool and internal disk cache.
 */
package com.tortera.TheThird.Glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.qualeria.culturalJD.R;

/**
 * 自定义Glide配置，默认采用Rgb_565图片加载，内存缓存给予30M
 */
public class GlideConfigModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 指定格式，这里用最低内存的
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        // This options object replaces the one set just above, so the format is given again here
        // to keep RGB_565 decoding.
        RequestOptions  options = new RequestOptions().placeholder(R.drawable.sh_icon_error_loading)
                .error(R.drawable.sh_icon_error_loading)
                //磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90)
                .format(DecodeFormat.PREFER_RGB_565);

        // The sizes are in bytes: 30 * 1024 * 1024 = 31,457,280 for decoded resources in memory,
        // 52,428,800 for reusable bitmaps, and 104,857,600 for the disk cache in the app's
        // internal cache directory.
        builder.setDefaultRequestOptions(options)
                //内存空间大小
                .setMemoryCache(new LruResourceCache(30 * 1024 * 1024))
                //设置bitmapPool大小
                .setBitmapPool(new LruBitmapPool(50 * 1024 * 1024))
                //设置缓存区大小
                .setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024))
                .setLogLevel(Log.VERBOSE);
    }
}
