/*
 * Static holder for the latest navigation location, the altitude and the satellite count;
 * LocationProvider sets the altitude on each successful fix. getCurrentLocation prefers the cached
 * fix and otherwise asks the location client for its last known position.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

public abstract class NaviLocationCache{

	private static volatile AMapNaviLocation lastLocation;
	private static volatile double altitude;
	private static int satelliteCount;

	/**
	 * 返回当前海拔高度
	 */
	public static double getAltitude(){
		return altitude;
	}
	
	public static NaviLatLng getCurrentLocation(Context context){
		AMapNaviLocation location = lastLocation;
		// Any coordinate below 1 counts as no fix, so a cached position such as (0.5, 116.3)
		// triggers the fallback.
		if(location == null || 
				location.getCoord().getLatitude() < 1 || 
				location.getCoord().getLongitude() < 1){
			return fallbackLocation(context);
		}
		return new NaviLatLng(location.getCoord().getLatitude(), 
				location.getCoord().getLongitude());
	}

	public static void setAltitude(double altitude) {
		NaviLocationCache.altitude = altitude;
	}

	public static void setSatelliteCount(int satelliteCount) {
		NaviLocationCache.satelliteCount = satelliteCount;
	}

	public static int getSatelliteCount() {
		return satelliteCount;
	}

	public static void setLastLocation(AMapNaviLocation lastLocation) {
		NaviLocationCache.lastLocation = lastLocation;
	}
	
	/**
	 * Builds a throwaway facade, reads the last known location, then destroys the facade. Returns
	 * null unless both coordinates are positive, and also returns null if anything throws.
	 */
	private static NaviLatLng fallbackLocation(Context context){
		LocationFacade lp = null;
		try{
			lp = new LocationFacade(context);
			AMapLocation fallbackLocation = lp.getLastLocation();
			lp.destroy();
			if(fallbackLocation != null && 
					fallbackLocation.getLatitude() > 0 && 
					fallbackLocation.getLongitude() > 0){
				return new NaviLatLng(fallbackLocation.getLatitude(), 
						fallbackLocation.getLongitude());
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return null;
	}
	
}
