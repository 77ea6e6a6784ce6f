/*
 * Wraps an ApsCore built on the application context and forwards service lifecycle calls to it.
 * onCreate runs global setup and initialises the core, onBind passes the intent to the core and
 * exposes its handler as a binder, and onDestroy posts message 11 to that handler. Errors from
 * create and destroy are caught and passed on with a tag and method name rather than thrown.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

public final class ApsService {
    ApsCore core = null;
    Context context = null;
    Messenger messenger = null;

    public ApsService(Context context) {
        this.context = context.getApplicationContext();
        this.core = new ApsCore(this.context);
    }

    public final IBinder onBind(Intent intent) {
        this.core.parseIntent(intent);
        this.core.handleIntent(intent);
        // Each bind wraps the core's handler in a new Messenger, so client messages reach that
        // handler.
        this.messenger = new Messenger(this.core.getHandler());
        return this.messenger.getBinder();
    }

    public final void onCreate() {
        try {
            ApsCore.initGlobal();
            this.core.initialInfo = com.autonavi.aps.amapapi.utils.j.b();
            this.core.initialState = com.autonavi.aps.amapapi.utils.j.a();
            this.core.init();
        } catch (Throwable th) {
            com.autonavi.aps.amapapi.utils.b.a(th, "ApsServiceCore", "onCreate");
        }
    }

    // Service start mode: 2 = START_NOT_STICKY, 3 = START_REDELIVER_INTENT
    public final int getStartFlags() {
        // A missing core also selects redelivery.
        return (this.core == null || this.core.locationOption.isSelfStartServiceEnable()) ? 3 : 2;
    }

    public final void onDestroy() {
        try {
            if (this.core != null) {
                this.core.getHandler().sendEmptyMessage(11);
            }
        } catch (Throwable th) {
            com.autonavi.aps.amapapi.utils.b.a(th, "ApsServiceCore", "onDestroy");
        }
    }
}
