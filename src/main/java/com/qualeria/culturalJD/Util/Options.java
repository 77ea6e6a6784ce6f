/*
 * Builds Universal Image Loader display options and the loader's global configuration. All display
 * option sets cache in memory and on disk, honour EXIF orientation, scale EXACTLY and decode to
 * RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888. They differ only in
 * placeholder drawable, corner rounding, view reset and fade-in. getImageConfig returns the
 * ImageLoaderConfiguration for the loader itself.
 */
package com.qualeria.culturalJD.Util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qualeria.culturalJD.R;

public class Options {


	/**
	 * The given drawable is shown while loading, for an empty URI and on failure alike.
	 */
	public static DisplayImageOptions getListOptions(int imgaeResid) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imgaeResid)
				.showImageForEmptyUri(imgaeResid)
				.showImageOnFail(imgaeResid)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		return options;
	}

	/**
	 * round is the corner radius in pixels handed to RoundedBitmapDisplayer, so 10 rounds each
	 * corner by 10 pixels.
	 */
	public static DisplayImageOptions getRoundOptions(int imgaeResid, int round) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imgaeResid)
				.showImageForEmptyUri(imgaeResid)
				.showImageOnFail(imgaeResid)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(round))
				.considerExifParams(true).build();
		return options;
	}

	/**
	 * Same as the two-argument version but with sh_icon_error_loading as every placeholder.
	 */
	public static DisplayImageOptions getRoundOptions(int round) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.sh_icon_error_loading)
				.showImageForEmptyUri(R.drawable.sh_icon_error_loading)
				.showImageOnFail(R.drawable.sh_icon_error_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(round))
				.considerExifParams(true).build();
		return options;
	}

	/**
	 * resetViewBeforeLoading clears an image left in a recycled view before the new one loads, and
	 * the new image fades in over 100 ms.
	 */
	public static DisplayImageOptions getListOptions() {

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

	/**
	 * There is no loading placeholder, so after the reset the view stays blank until the image or
	 * the failure drawable arrives.
	 */
	public static DisplayImageOptions getOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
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

	/**
	 * Uses the join_avatar_icon drawable for loading, empty URI and failure.
	 */
	public static DisplayImageOptions getLoginOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.join_avatar_icon)
				.showImageForEmptyUri(R.drawable.join_avatar_icon)
				.showImageOnFail(R.drawable.join_avatar_icon)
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

	/**
	 * Decoded images for the memory cache are limited to 480x800 and only one size per URI is
	 * kept, using 13 percent of app memory. Three threads at priority 3 serve the newest request
	 * first (LIFO), and disk files are named by MD5 with a 50 * 1024 * 1024 = 52,428,800-byte
	 * limit. Downloads time out after 60000 ms on connect and on read.
	 */
	public static ImageLoaderConfiguration getImageConfig(Context context) {
		 return new ImageLoaderConfiguration.Builder(context)
                 .memoryCacheExtraOptions(480, 800)
                 .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                 .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(13)
                 .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                 .diskCacheSize(50 * 1024 * 1024)
                 .imageDownloader(new BaseImageDownloader(context, 60 * 1000, 60 * 1000))
                .writeDebugLogs()
                 .build();
	}
}
