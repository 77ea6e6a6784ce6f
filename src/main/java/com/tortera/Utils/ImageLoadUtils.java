/*
 * Shows a remote image in an ImageView through Universal Image Loader. The URL is first resolved
 * against the app's redirect URL, then passed through OssFileUtil with the requested size. A
 * resized URL that starts with "http" is loaded; anything else shows a placeholder. If the resized
 * URL fails to load, one retry uses the resolved, unresized URL.
 */
package com.tortera.Utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.v4.util.UrlUtil;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载工具
 */

public abstract class ImageLoadUtils {

    /**
     * Passes placeholder 0, so a non-http URL falls back to the options' empty-URI image, or to no
     * image.
     */
    public static void displayImage(ImageView imageView, String imageUrl, int width, int height, DisplayImageOptions options) {
        //默认占位图片
        displayImageWithPlaceholder(imageView, imageUrl, 0, width, height, options);
    }

    public static void displayImageWithPlaceholder(ImageView imageView, String imageUrl, int placeholderResource,
                                                   int width, int height, DisplayImageOptions options) {
        // A null view returns before any resolving or loading.
        if (imageView == null) {
            return;
        }

        //加载图片
        //resolve relative url
        String originalImageUrl = UrlUtil.resolveUrl(SampleApplicationLike.getRedirectUrl(), imageUrl);
        imageUrl = OssFileUtil.INSTANCE.resizeImageUrl(originalImageUrl, width, height, OssFileUtil.OSSImageMode.None);
        // The "http" prefix also matches https. A result such as "file.jpg" goes to
        // showDefaultImage instead.
        if (imageUrl.startsWith("http")) {
            loadImageWithFallback(imageUrl, originalImageUrl, imageView, options);
        } else {
            showDefaultImage(imageView, options, placeholderResource);
        }
    }

    private static void loadImageWithFallback(final String imageUrl, final String fallbackImageUrl,
                                              final ImageView imageView, final DisplayImageOptions options) {
        ImageLoader universalImageLoader = SampleApplicationLike.getInstance().initImageLoader();
        // Loads without a listener when there is no distinct fallback. The retry passes null here,
        // so at most two attempts are made per call.
        if (fallbackImageUrl == null || fallbackImageUrl.isEmpty() || imageUrl.equals(fallbackImageUrl)) {
            universalImageLoader.displayImage(imageUrl, imageView, options);
        } else {
            //加载失败时使用原图
            universalImageLoader.displayImage(imageUrl, imageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    //fallback
                    loadImageWithFallback(fallbackImageUrl, null, imageView, options);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private static void showDefaultImage(ImageView imageView, DisplayImageOptions options, int placeholderResource) {
        // Order of preference: an explicit placeholder resource, then the options' empty-URI
        // image, then clearing the view.
        if (placeholderResource != 0) {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(imageView.getResources(), placeholderResource, null));
        } else {
            if (options != null) {
                imageView.setImageDrawable(options.getImageForEmptyUri(imageView.getResources()));
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }
}
