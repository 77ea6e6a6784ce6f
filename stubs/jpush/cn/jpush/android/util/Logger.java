// Stand-in for JPush's Logger: push log lines, to android.util.Log under the tag JPush.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {
    private static void log(int priority, Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(part).append(' ');
        }
        Log.println(priority, "JPush", line.toString().trim());
    }

    public static void v(Object... parts) {
        log(Log.VERBOSE, parts);
    }

    public static void verbose(Object... parts) {
        log(Log.VERBOSE, parts);
    }

    public static void d(Object... parts) {
        log(Log.DEBUG, parts);
    }

    public static void debug(Object... parts) {
        log(Log.DEBUG, parts);
    }

    public static void i(Object... parts) {
        log(Log.INFO, parts);
    }

    public static void info(Object... parts) {
        log(Log.INFO, parts);
    }

    public static void w(Object... parts) {
        log(Log.WARN, parts);
    }

    public static void warn(Object... parts) {
        log(Log.WARN, parts);
    }

    public static void e(Object... parts) {
        log(Log.ERROR, parts);
    }

    public static void exception(Object... parts) {
        log(Log.ERROR, parts);
    }
}
