/*
 * Thin static wrappers that pass a tag, format string and arguments unchanged to Tinker's
 * ShareTinkerLog.v verbose logger; all three methods behave identically.
 */
package app.patch;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public abstract class LogHelper {


    public static void logVerboseSecond(String tag, String format, Object... args) {
        ShareTinkerLog.v(tag, format, args);
    }

    public static void logVerboseThird(String tag, String format, Object... args) {
        ShareTinkerLog.v(tag, format, args);
    }

    public static void logVerbose(String tag, String format, Object... args) {
        ShareTinkerLog.v(tag, format, args);
    }
}
