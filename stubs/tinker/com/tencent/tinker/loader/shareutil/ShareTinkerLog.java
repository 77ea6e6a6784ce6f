// Stand-in for Tinker's ShareTinkerLog: formats and hands log lines to the installed TinkerLogImp, or to
// android.util.Log when none is installed.
package com.tencent.tinker.loader.shareutil;

import android.util.Log;

public class ShareTinkerLog {
    public interface TinkerLogImp {
        void v(String tag, String msg, Object... obj);

        void i(String tag, String msg, Object... obj);

        void d(String tag, String msg, Object... obj);

        void w(String tag, String msg, Object... obj);

        void e(String tag, String msg, Object... obj);

        void printErrStackTrace(String tag, Throwable throwable, String msg, Object... obj);
    }

    private static TinkerLogImp tinkerLogImp;

    public static void setTinkerLogImp(TinkerLogImp imp) {
        tinkerLogImp = imp;
    }

    public static void v(String tag, String msg, Object... obj) {
        if (tinkerLogImp != null) {
            tinkerLogImp.v(tag, msg, obj);
        } else {
            Log.v(tag, obj == null || obj.length == 0 ? msg : String.format(msg, obj));
        }
    }
}
