/*
 * Thin wrapper that creates one LocationProvider from the given context and passes every call
 * straight to it, so callers never touch the provider. Starting and stopping fixes, the cache
 * flag, NMEA registration, the listener and bearing lookups all act on that single provider, and
 * destroy releases its location client.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.location.AMapLocation;

/**
 * 定位数据外观类，屏蔽内部实现机制，向外提供稳定的定位信息访问接口。
 * 
 */
public final class LocationFacade {

	/**
	 * 定位器。
	 */
	private LocationProvider locator;
	
	/**
	 * 创建外观访问实例
	 * @param context 应用Context
	 */
	public LocationFacade(Context context) {
		locator = new LocationProvider(context);
	}
	
	public void startNmea(){
		locator.startNmea();
	}
	
	public float getBearing(double latitude, double longitude){
		return locator.getBearing(latitude, longitude);
	}

	public void startDefaultLocation() {
		locator.startDefaultLocation();
	}
	
	public void startLocation(long interval) {
		locator.startLocation(interval);
	}

	public void setListener(LocationDataListener dataListener) {
		locator.setListener(dataListener);
	}

	public void stopLocation() {
		locator.stopLocation();
	}
	
	public void setLocationCache(boolean isCache){
		locator.setLocationCache(isCache);
	}

	public void destroy() {
		locator.destroy();
	}

	public AMapLocation getLastLocation() {
		return locator.getLastLocation();
	}

	public void stopNmea() {
		locator.stopNmea();
	}

}
