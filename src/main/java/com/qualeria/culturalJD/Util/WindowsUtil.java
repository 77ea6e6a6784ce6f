package com.qualeria.culturalJD.Util;

import android.content.Context;

/**
 * Screen measures.
 */
public class WindowsUtil {

    /**
     * The width of the screen in pixels.
     */
    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
