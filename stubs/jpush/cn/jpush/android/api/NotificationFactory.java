// Stand-in for JPush's NotificationFactory: notifications for downloads: a plain notification with the download's title.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.data.DownloadInfo;
import java.util.HashMap;

public class NotificationFactory {
    public static int getNotificationId(DownloadInfo info, int kind) {
        return (String.valueOf(info.msgId) + kind).hashCode();
    }

    /** No custom notification layout is shipped, so no resource ids are found. */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        return new HashMap<>();
    }

    public static Notification buildNotification(Context context, int id, Intent intent, DownloadInfo info,
                                                 boolean canOpen, boolean downloadSuccess) {
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(info.title)
                .setContentText(info.actionText)
                .setContentIntent(pending)
                .build();
    }
}
