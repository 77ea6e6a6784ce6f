/*
 * Implements Tinker's logging interface by formatting messages and passing them to
 * android.util.Log, dropping any message below the threshold in level. level is never assigned in
 * this class, so it keeps Java's default of 0 and every level is written.
 */
package app.nortator;

import android.util.Log;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public class TinkerLogger implements ShareTinkerLog.TinkerLogImp {
    // lowest level that is written: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
    private static int level;

    @Override
    public void v(String tag, String msg, Object... obj) {
        if (level <= 0) {
            if (obj != null) {
                // Varargs with no arguments arrive as an empty array, not null, so msg still goes
                // through String.format and any '%' in it is read as a format specifier.
                msg = String.format(msg, obj);
            }
            Log.v(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        if (level <= 2) {
            if (obj != null) {
                msg = String.format(msg, obj);
            }
            Log.i(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        if (level <= 1) {
            if (obj != null) {
                msg = String.format(msg, obj);
            }
            Log.d(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        if (level <= 3) {
            if (obj != null) {
                msg = String.format(msg, obj);
            }
            Log.w(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        if (level <= 4) {
            if (obj != null) {
                msg = String.format(msg, obj);
            }
            Log.e(tag, msg);
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable throwable, String msg, Object... obj) {
        // Written at error level whatever the threshold is, with the stack trace appended after
        // two spaces.
        if (obj != null) {
            msg = String.format(msg, obj);
        }
        if (msg == null) {
            msg = "";
        }
        msg += "  " + Log.getStackTraceString(throwable);
        Log.e(tag, msg);

    }

}
