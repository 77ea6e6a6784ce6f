// Stand-in for JPush's ServiceHandler: the DownloadService's main-thread handler.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

public class ServiceHandler extends Handler {
    private final DownloadService service;

    public ServiceHandler(DownloadService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }
}
