// Stand-in for JPush's ProgressHandler: the DownloadService's handler of download progress messages.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ProgressHandler extends Handler {
    private final DownloadService service;

    public ProgressHandler(DownloadService service, Context context) {
        super(Looper.getMainLooper());
        this.service = service;
    }
}
