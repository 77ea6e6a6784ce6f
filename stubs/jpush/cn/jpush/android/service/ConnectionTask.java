// Stand-in for JPush's ConnectionTask: opens the connection to the push server; there is none, so it ends at once.
package cn.jpush.android.service;

import android.content.Context;
import cn.jpush.android.util.Logger;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectionTask implements Runnable {
    public static final AtomicBoolean inProgress = new AtomicBoolean(false);

    public ConnectionTask(Context context, PushServiceHandler handler, boolean retry) {
    }

    @Override
    public void run() {
        Logger.d("ConnectionTask", "no push server");
    }

    public void close(long sessionId) {
    }
}
