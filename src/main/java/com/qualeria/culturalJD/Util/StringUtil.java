package com.qualeria.culturalJD.Util;

import app.util2.TextUtil;

/**
 * The text checks of app.util2.TextUtil under the names the culturalJD classes call.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtil.isEmpty2(text);
    }

    public static boolean isNotEmpty(String text) {
        return TextUtil.isNotEmpty(text);
    }
}
