// Stand-in for JPush's DownloadTaskRunner: runs a download; with no push server there is nothing to fetch, so it reports a failure that may be retried.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import cn.jpush.android.data.DownloadInfo;

public class DownloadTaskRunner {
    public static final int STATUS_RETRYABLE = 2;
    public static boolean connected;

    public DownloadTaskRunner(Context context, DownloadInfo info, Bundle state, DownloadCallback callback, int timeoutMs) {
        DownloadService.showDownloadStatusNotification(callback.service, callback.notificationId, info, STATUS_RETRYABLE);
    }

    public static boolean isRetryable(int status) {
        return status == STATUS_RETRYABLE;
    }
}
