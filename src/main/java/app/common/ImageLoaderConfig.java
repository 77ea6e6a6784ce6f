package app.common;

import android.content.Context;
import android.graphics.Bitmap;

import cn.galreren.culture.jiading.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import app.cache.MemoryCacheImpl;

import app.display.RoundedBitmapDisplayer;
import app.display.CornerBitmapDisplayer;

public abstract class ImageLoaderConfig {
    /**
     * Cached decoded images are capped at 480x800. LIFO loads the most recent requests first.
     * Downloader connect and read timeouts are 60000 ms each. 52428800 is 50 × 1024 × 1024.
     */
    public static ImageLoaderConfiguration createLoaderConfig(Context context) {
        return new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800).OooOoo(3).OooOooO(3).tasksProcessingOrder(QueueProcessingType.LIFO).OooOo0().OooOoOO(13).OooOo0O(new MemoryCacheImpl()).OooOo0o(52428800).imageDownloader(new BaseImageDownloader(context, 60000, 60000)).OooOooo().build();
    }

    /**
     * The same drawable fills all three image slots. RGB_565 uses 2 bytes per pixel instead of 4
     * with ARGB_8888.
     */
    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder().OooOooo(R.drawable.sh_icon_error_loading).OooOoo(R.drawable.sh_icon_error_loading).OooOooO(R.drawable.sh_icon_error_loading).OooOo0O(true).OooOo0o(true).OooOoO0(true).imageScaleType(ImageScaleType.EXACTLY).OooOoo0(true).bitmapConfig(Bitmap.Config.RGB_565).OooOoO(new RoundedBitmapDisplayer(100)).build();
    }

    /**
     * Identical to defaultOptions except for the avatar drawable.
     */
    public static DisplayImageOptions avatarOptions() {
        return new DisplayImageOptions.Builder().OooOooo(R.drawable.join_avatar_icon).OooOoo(R.drawable.join_avatar_icon).OooOooO(R.drawable.join_avatar_icon).OooOo0O(true).OooOo0o(true).OooOoO0(true).imageScaleType(ImageScaleType.EXACTLY).OooOoo0(true).bitmapConfig(Bitmap.Config.RGB_565).OooOoO(new RoundedBitmapDisplayer(100)).build();
    }

    /**
     * Like defaultOptions but without the OooOooo drawable call.
     */
    public static DisplayImageOptions errorOptions() {
        return new DisplayImageOptions.Builder().OooOoo(R.drawable.sh_icon_error_loading).OooOooO(R.drawable.sh_icon_error_loading).OooOo0O(true).OooOo0o(true).OooOoO0(true).imageScaleType(ImageScaleType.EXACTLY).OooOoo0(true).bitmapConfig(Bitmap.Config.RGB_565).OooOoO(new RoundedBitmapDisplayer(100)).build();
    }

    /**
     * Caller chooses the drawable and corner radius. Unlike the fixed sets, OooOoo0 is not called
     * and OooOoO0 is called twice.
     */
    public static DisplayImageOptions placeholderOptions(int imageRes, int radius) {
        return new DisplayImageOptions.Builder().OooOooo(imageRes).OooOoo(imageRes).OooOooO(imageRes).OooOo0O(true).OooOo0o(true).OooOoO0(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).OooOoO(new CornerBitmapDisplayer(radius)).OooOoO0(true).build();
    }

    /**
     * Same chain as placeholderOptions with the error icon fixed.
     */
    public static DisplayImageOptions roundedOptions(int radius) {
        return new DisplayImageOptions.Builder().OooOooo(R.drawable.sh_icon_error_loading).OooOoo(R.drawable.sh_icon_error_loading).OooOooO(R.drawable.sh_icon_error_loading).OooOo0O(true).OooOo0o(true).OooOoO0(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).OooOoO(new CornerBitmapDisplayer(radius)).OooOoO0(true).build();
    }
}
