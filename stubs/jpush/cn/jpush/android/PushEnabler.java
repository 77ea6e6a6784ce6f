// Stand-in for JPush's PushEnabler: whether push is set up; no app key is configured here, so it never is.
package cn.jpush.android;

import android.content.Context;

public class PushEnabler {
    public static String appKey = "";
    public static boolean autoConnect;
    public static boolean isServiceRunning;
    public static int initFlag;
    public static int notificationIcon = android.R.drawable.stat_notify_chat;

    public static boolean isAvailable(Context context) {
        return !appKey.isEmpty();
    }

    public static boolean isEnabled(Context context) {
        return isAvailable(context) && PushConfig.isEnabled();
    }
}
