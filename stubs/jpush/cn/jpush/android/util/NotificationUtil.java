// Stand-in for JPush's NotificationUtil: removes the app's notifications.
package cn.jpush.android.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {
    public static void clearAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
