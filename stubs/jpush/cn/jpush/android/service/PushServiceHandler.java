// Stand-in for JPush's PushServiceHandler: the PushService's handler of its timer messages.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

public class PushServiceHandler extends Handler {
    private final PushService service;

    public PushServiceHandler(PushService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }
}
