// Stand-in for JPush's AppReporter: reports the installed apps; nothing is sent here.
package cn.jpush.android.util;

import android.content.Context;

public class AppReporter {
    public static void report(Context context) {
    }
}
