// Stand-in for AMap's old location manager: requests go to an AMapLocationClient (see there for where the position
// comes from); a negative minimum time asks for one fix.
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {
    private final AMapLocationClient client;

    private LocationManagerProxy(Context context) {
        client = new AMapLocationClient(context);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(minTime < 0);
        if (minTime > 0) {
            option.setInterval(minTime);
        }
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    public void removeUpdates(AMapLocationListener listener) {
        client.stopLocation();
        client.unRegisterLocationListener(listener);
    }

    public void destroy() {
        client.onDestroy();
    }
}
