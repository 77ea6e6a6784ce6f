/*
 * Writes info and error messages through android.util.Log only while IGlobal.isDebug() is true,
 * using the tag "cultureJD" when no tag is given.
 */
package com.qualeria.culturalJD.Util;

import android.text.TextUtils;
import android.util.Log;

import com.qualeria.culturalJD.IGlobal;

public class ILogUtil {

    public static void info(String msg) {
        if(TextUtils.isEmpty(msg)) {
            return;
        }

        info(mTag, msg);
    }

    /**
     * An empty tag falls back to error(msg), so such a message is logged at error level under the
     * default tag.
     */
    public static void info(String tag, String msg) {
        if(TextUtils.isEmpty(tag)) {
            error(msg);
            return;
        }

        if(IGlobal.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        if(TextUtils.isEmpty(msg)) {
            return;
        }

        error(mTag, msg);
    }

    public static void error(String tag, String msg) {
        if(TextUtils.isEmpty(tag)) {
            error(msg);
            return;
        }

        if(IGlobal.isDebug()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Must stay non-empty, or error(msg) and error(tag, msg) would keep calling each other.
     */
    private static String mTag = "cultureJD";

}
