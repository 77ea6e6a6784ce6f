// Stand-in for JPush's ServiceInterface: starts and tells the push service; the push components are not declared in the manifest, so it starts nothing.
package cn.jpush.android.service;

import android.content.Context;
import cn.jpush.android.PushEnabler;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.util.Logger;

public class ServiceInterface {
    private static boolean serviceStarted;

    public static void start(Context context) {
        Logger.d("ServiceInterface", "start: no push service");
    }

    public static void startDelayed(Context context, int delayMs) {
        start(context);
    }

    public static void startDownload(Context context, DownloadInfo info) {
        Logger.d("ServiceInterface", "download " + info.msgId + ": no push service");
    }

    public static boolean isRunning(Context context) {
        return serviceStarted;
    }

    public static void setServiceStarted(Context context, boolean started) {
        serviceStarted = started;
    }

    public static void onConnected(Context context) {
    }

    public static void onDisconnected(Context context) {
    }

    public static boolean canStartPush(Context context) {
        return PushEnabler.isAvailable(context);
    }
}
