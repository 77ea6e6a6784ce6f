// Stand-in for JPush's PushStateManager: the push state kept across heartbeats.
package cn.jpush.android.service;

import android.content.Context;

public class PushStateManager {
    private static PushStateManager instance;
    private long lastHeartbeat;

    public static synchronized PushStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushStateManager();
        }
        return instance;
    }

    public void onHeartbeat(Context context) {
        lastHeartbeat = System.currentTimeMillis();
    }
}
