package com.qualeria.culturalJD.Util;

import com.tortera.Utils.OssFileUtil;

/**
 * Text measures and picture addresses.
 */
public class TextUtil {

    /**
     * The length of a text as a post counts it: a character of plain ASCII counts half, any other
     * one, rounded.
     */
    public static long calculateWeiboLength(CharSequence text) {
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            length += (c > 0 && c < 127) ? 0.5 : 1;
        }
        return Math.round(length);
    }

    /**
     * The middle-sized (750 by 500) copy of a picture.
     */
    public static String getUrlMiddle(String url) {
        return OssFileUtil.INSTANCE.resizeImageUrl(url, 750, 500, OssFileUtil.OSSImageMode.None);
    }
}
