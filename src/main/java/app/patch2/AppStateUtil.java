package app.patch2;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The app's state for the patch result service: whether it runs in the background, and when the screen turns off.
 */
public class AppStateUtil {

    /**
     * True when this process shows nothing in the foreground.
     */
    public static boolean isInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Calls its listener once, the next time the screen turns off.
     */
    public static class ScreenState {

        public interface OnScreenOffListener {
            void onScreenOff();
        }

        public ScreenState(final Context context, final OnScreenOffListener listener) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    context.unregisterReceiver(this);
                    listener.onScreenOff();
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
