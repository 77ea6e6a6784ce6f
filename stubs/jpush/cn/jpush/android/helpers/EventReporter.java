// Stand-in for JPush's EventReporter: reports push events; with no push server they go to the log.
package cn.jpush.android.helpers;

import android.content.Context;
import cn.jpush.android.util.Logger;

public class EventReporter {
    public static void report(String msgId, int code, String extra, Context context) {
        Logger.d("EventReporter", msgId + " " + code);
    }

    public static void report(Context context, String id) {
        Logger.d("EventReporter", id);
    }

    public static void report(Context context, boolean online, String sessionKey, boolean debug, boolean silent) {
        Logger.d("EventReporter", "status " + online);
    }
}
