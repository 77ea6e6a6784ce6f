package app.util2;

import android.content.Context;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.v4.util.UrlUtil;

import app.common.ScreenUtils;

/**
 * Image paths from the server made full: a relative path is joined onto the app's image server
 * address, a full http(s) address stays as it is. The names below are the one rule under the
 * names the adapters call it by.
 */
public abstract class ImageUrlHelper {
    public static String resolveUrl(String url) {
        return UrlUtil.resolveUrl(SampleApplicationLike.getRedirectUrl(), url);
    }

    public static String getImageUrl(String url) {
        return resolveUrl(url);
    }

    public static String formatImageUrl(String url) {
        return resolveUrl(url);
    }

    public static String toImageUrl(String url) {
        return resolveUrl(url);
    }

    public static String getFullUrl(String url) {
        return resolveUrl(url);
    }

    public static int toPixels(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
