/*
 * Passes each AMap location fix to the map's location-changed listener, dropping it when the
 * listener or the fix is null.
 */
package com.qualeria.culturalJD.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;

/**
 * Hands each AMap location fix on to the map's my-location layer.
 */
public class GdAMapLocationListener implements AMapLocationListener {
	private LocationSource.OnLocationChangedListener mListener;

	public GdAMapLocationListener(LocationSource.OnLocationChangedListener listener, AMap aMap) {
		mListener = listener;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// An error code of 0 marks a successful fix in AMap; a fix with any other code is
		// discarded.
		if (mListener != null && location != null && location.getErrorCode() == 0) {
			mListener.onLocationChanged(location);
		}
	}
}
