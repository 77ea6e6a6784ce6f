// Stand-in for JPush's IntentUtils: device and intent helpers of the push components.
package cn.jpush.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import cn.jpush.android.data.DownloadInfo;
import java.io.File;

public class IntentUtils {
    private static PowerManager.WakeLock wakeLock;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network != null && network.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo network = activeNetwork(context);
        return network == null ? -1 : network.getType();
    }

    public static synchronized void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jpush:service");
        }
        wakeLock.acquire(10000L);
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** The push components are not declared in the manifest, so the service is never ready. */
    public static boolean checkServiceReady(Context context) {
        return false;
    }

    public static void onServiceCreated(Context context) {
    }

    public static void onServiceDestroyed(Context context) {
    }

    public static boolean verify(Context context, String notificationId, String packageName) {
        return context.getPackageName().equals(packageName);
    }

    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActionEnabled(Context context, String action, boolean receiver) {
        Intent intent = new Intent(action);
        return !(receiver ? context.getPackageManager().queryBroadcastReceivers(intent, 0)
                : context.getPackageManager().queryIntentActivities(intent, 0)).isEmpty();
    }

    public static void launchFallback(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public static void updateNetworkState(Context context, boolean connected) {
    }

    public static Intent createOpenIntent(Context context, DownloadInfo info, boolean fromNotification) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch != null ? launch : new Intent();
    }

    public static void handleSilentDownload(Context context, DownloadInfo info) {
    }

    public static void installApk(Context context, String filePath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }
}
