/*
 * Reports whether the device is online, and over which kind of link, using the connectivity
 * service of the application context. Each public check asks for the active network again, so
 * results follow the current state. No connection, or no service, gives false.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualeria.culturalJD.SampleApplicationLike;

/**
 * The network state of the device, read from the application context.
 */
public abstract class HttpRequester {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) SampleApplicationLike.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
