// Stand-in for AMap's navigation engine: one instance per process; there is no route service, and no screen asks
// it for a route (the app hands routing to a map app through an intent).
package com.amap.api.navi;

import android.content.Context;

public class AMapNavi {
    private static AMapNavi instance;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }
}
