package app.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the pay screens pass to the cashier order as the client address (SandPaySigner's
 * clientIP): the device's own IPv4 address, or 127.0.0.1 when it has none.
 */
public abstract class UserSession {
    public static String getUserId(Context context) {
        return localAddress();
    }

    public static String getToken(Context context) {
        return localAddress();
    }

    private static String localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
