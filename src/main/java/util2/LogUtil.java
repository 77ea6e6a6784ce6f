package util2;

import android.util.Log;

/**
 * Debug log lines.
 */
public abstract class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
