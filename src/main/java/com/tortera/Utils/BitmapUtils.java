package com.tortera.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qualeria.culturalJD.SampleApplicationLike;

/**
 * Image helpers: full image addresses and views sized to a picture's proportions.
 */
public class BitmapUtils {

    /**
     * A full address stays as it is; a path is put after the file server's address; null gives "".
     */
    public static String checkImgUrl(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String server = SampleApplicationLike.getRedirectUrl();
        return server == null ? url : server + url;
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }

    /**
     * Sizes view to the screen width less marginDp, with the height that keeps width:height the
     * picture's own (e.g. 750:385).
     */
    public static void resetSize(Context context, View view, int marginDp, int picWidth, int picHeight) {
        int width = DisplayUtil.getWidth(context) - DisplayUtil.dip2px(context, marginDp);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, width * picHeight / picWidth);
        } else {
            params.width = width;
            params.height = width * picHeight / picWidth;
        }
        view.setLayoutParams(params);
    }
}
