// Stand-in for JPush's DownloadCallback: what DownloadTaskRunner reports back to the DownloadService.
package cn.jpush.android.service;

public class DownloadCallback {
    final DownloadService service;
    final boolean complete;
    final int notificationId;

    public DownloadCallback(DownloadService service, boolean complete, int notificationId) {
        this.service = service;
        this.complete = complete;
        this.notificationId = notificationId;
    }
}
