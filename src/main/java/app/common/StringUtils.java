/*
 * Small text helpers: counting characters, rendering a dash-separated date range, deriving resized
 * image URLs by suffixing the file name, checking for unsigned decimal numbers and measuring a
 * view's natural width.
 */
package app.common;

import android.view.View;

public abstract class StringUtils {
    /**
     * Adds 1 per char, so the result equals charSequence.length(). A surrogate pair counts as 2.
     */
    public static long getCharCount(CharSequence charSequence) {
        double count = 0.0d;
        for (int i = 0; i < charSequence.length(); i++) {
            count += 1.0d;
        }
        return Math.round(count);
    }

    public static String formatDateRange(String start, String end) {
        String endText = "";
        String startText;
        String[] startParts = start.split("-");
        if (startParts != null && startParts.length > 2) {
            startText = startParts[0] + "年" + startParts[1] + "月" + startParts[2] + "日";
        } else {
            startText = "";
        }
        String[] endParts = end.split("-");
        if (endParts != null && endParts.length > 2) {
            endText = endParts[0] + "年" + endParts[1] + "月" + endParts[2] + "日";
        }
        // Each three-part value is rendered as year, month and day text. For example, 1-2-3 and
        // 1-2-4 give 1年2月3日至1年2月4日. Equal dates, or an empty end, return only the end text, which
        // is empty when end is empty.
        return !startText.equals(endText) && end.length() > 0 ? startText + "至" + endText : endText;
    }

    public static String toMediumImageUrl(String url) {
        if ("".equals(url)) {
            return "";
        }
        if (url.contains("aliyun")) {
            return url;
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Inserts a size suffix before the last dot, so pic.jpg becomes pic_600_450.jpg. URLs
        // containing aliyun are returned unchanged.
        stringBuffer.append(url.substring(0, url.lastIndexOf(".")));
        String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
        stringBuffer.append("_600_450." + extension);
        return stringBuffer.toString();
    }

    public static String toSmallImageUrl(String url) {
        if (url == null || "".equals(url)) {
            return "";
        }
        if (url.contains("aliyun")) {
            return url;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url.substring(0, url.lastIndexOf(".")));
        String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
        stringBuffer.append("_300_300." + extension);
        return stringBuffer.toString();
    }

    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        // Accepts digits with an optional fractional part. For example, 12 and 12.5 pass, while
        // -1, .5 and 1. fail.
        return str.matches("^\\d+(\\.\\d+)?$");
    }

    public static int measureViewWidth(View view) {
        // Both specs are UNSPECIFIED with size 0, so the view reports the width it wants with no
        // parent limit.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredWidth();
    }
}
