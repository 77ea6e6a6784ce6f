// Stand-in for JPush's PushConfig: the push settings, kept in memory.
package cn.jpush.android;

import android.content.Context;

public class PushConfig {
    private static boolean enabled;
    private static int stopState;
    private static String savedAppKey = "";

    public static boolean isEnabled() {
        return enabled && stopState == 0;
    }

    public static void setEnabled(Context context, boolean value) {
        enabled = value;
    }

    public static void setStopState(Context context, int state) {
        stopState = state;
    }

    public static int getHeartbeatInterval() {
        return 290;
    }

    public static Long getUserId() {
        return 0L;
    }

    public static int getSid() {
        return 0;
    }

    public static long getSequence() {
        return 0;
    }

    public static boolean isAppReportEnabled() {
        return false;
    }

    public static boolean isDeviceReportEnabled() {
        return false;
    }

    public static boolean isStatusReportEnabled() {
        return false;
    }

    public static String getSavedAppKey() {
        return savedAppKey;
    }

    public static void resetData() {
        enabled = false;
        stopState = 0;
        savedAppKey = "";
    }

    public static void setStringPair(Context context, String first, String second) {
    }

    public static void setIntValue(Context context, int value) {
    }

    public static void setStringOption(Context context, String value) {
    }

    public static void setStringValue(Context context, String value) {
    }
}
