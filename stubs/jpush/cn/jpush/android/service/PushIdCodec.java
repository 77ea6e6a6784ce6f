// Stand-in for JPush's PushIdCodec: turns the ids in notification and broadcast URIs into message ids.
package cn.jpush.android.service;

public class PushIdCodec {
    public static String fromNotificationId(String encoded) {
        return encoded;
    }

    public static String fromBroadcastId(String encoded) {
        return encoded;
    }
}
