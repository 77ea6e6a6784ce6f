/*
 * Feeds location fixes to an AMap map. activate wraps the map's callback in a new
 * GdAMapLocationListener and, only when no LocationManagerProxy exists yet, obtains one and
 * requests "lbs" location data with a 10 metre distance interval. deactivate drops the listener,
 * removes updates and destroys the proxy, so the next activate starts a fresh request.
 */
package com.qualeria.culturalJD.listener;

import android.content.Context;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;

public class MyLocationSource implements LocationSource{
	private LocationManagerProxy mAMapLocationManager;
	private Context mContext;
	private GdAMapLocationListener aMapLocationListener;
	private AMap aMap;

	public MyLocationSource(Context context, AMap map) {
		mContext = context;
		aMap = map;
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		aMapLocationListener = new GdAMapLocationListener(onLocationChangedListener, aMap);
		// The listener is rebuilt on every call, but only the first call after deactivate
		// registers it; a repeated activate leaves the earlier listener as the one receiving
		// updates.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
			// 网络定位，单次请求，距离间隔10米
			mAMapLocationManager.requestLocationData(
					"lbs", -1, 10, aMapLocationListener);
		}
	}

	@Override
	public void deactivate() {
		aMapLocationListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(null);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}
}
