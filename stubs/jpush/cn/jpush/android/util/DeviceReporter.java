// Stand-in for JPush's DeviceReporter: reports the device; nothing is sent here.
package cn.jpush.android.util;

import android.content.Context;

public class DeviceReporter {
    public static void report(Context context) {
    }
}
