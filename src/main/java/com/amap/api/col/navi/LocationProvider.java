/*
 * Combines the AMap location client with the NMEA feed of Android's LocationManager and forwards
 * both to a single LocationDataListener. The constructor builds the client and a shared
 * high-accuracy option without address lookup, and creates an NMEA callback of the type the API
 * level needs. startLocation and setLocationCache reapply that option, while startNmea and
 * stopNmea add and remove the callback. Successful fixes reach onLocationChanged, which records
 * the altitude in NaviLocationCache, keeps GPS-type fixes for getBearing and passes each fix on.
 * If the client fails to build, it stays null and the client-backed calls do nothing.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.model.NaviLatLng;

import java.lang.reflect.Method;

/**
 * 定位提供程序。
 * 
 */
public final class LocationProvider implements AMapLocationListener {

	/**
	 * 负责获取高德定位信息的客户端
	 */
	private AMapLocationClient locationClient;

	/**
	 * 定位配置选项
	 */
	private AMapLocationClientOption clientOption;

	/**
	 * 定位数据接收器
	 */
	private LocationDataListener dataListener;

	/**
	 * 负责获取Android GPS定位源数据和NMEA指令
	 */
	private LocationManager locationManager;

	/**
	 * 上一次定位数据
	 */
	private AMapLocation lastLocation = null;
	/**
	 * Typed Object because it holds one of two unrelated listener types, and startNmea and
	 * stopNmea cast it using the same version test.
	 */
	private Object nmeaListener;

	/**
	 * 创建GPS定位客户端处理实例
	 * 
	 * @param context
	 *            应用环境
	 */
	public LocationProvider(Context context) {
		try{
			locationClient = new AMapLocationClient(context);
			locationClient.setLocationListener(this);
		}catch(Throwable e){
			e.printStackTrace();
		}

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		clientOption = new AMapLocationClientOption();
		clientOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		clientOption.setNeedAddress(false);
		clientOption.setOffset(true);
		// Both callbacks drop messages while no listener is set; the newer callback receives
		// (message, timestamp) and swaps them into the listener's (timestamp, nmea) order.
		if (Build.VERSION.SDK_INT >= 24) {
			nmeaListener = new OnNmeaMessageListener() {
				
				@Override
				public void onNmeaMessage(String message, long timestamp) {
					if (dataListener != null) {
						dataListener.onNmeaReceived(timestamp, message);
					}
					
				}
			};
		}else {
			nmeaListener = new GpsStatus.NmeaListener() {
				
				@Override
				public void onNmeaReceived(long timestamp, String nmea) {
					if (dataListener != null) {
						dataListener.onNmeaReceived(timestamp, nmea);
					}
				}
			};
		}
	}

	/**
	 * 注册NMEA指令监听
	 */
	public void startNmea() {
		try{
			if (Build.VERSION.SDK_INT >= 24) {
				if (locationManager != null) {
					// Callbacks go through a main-looper Handler, so the listener gets NMEA
					// sentences on the main thread.
					locationManager.addNmeaListener((OnNmeaMessageListener) nmeaListener, new Handler(Looper.getMainLooper()));
				}
			}else {
				// Below API 24 the method that takes a GpsStatus.NmeaListener is found by
				// reflection and invoked; any failure is caught and only printed.
				Class<? extends LocationManager> managerClass = locationManager.getClass();
				Method method = managerClass.getDeclaredMethod("addNmeaListener", 
						new Class[]{GpsStatus.NmeaListener.class});
				method.invoke(locationManager, nmeaListener);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the bearing of the last GPS fix when the given point is less than 50 from it, as
	 * measured by NaviUtil2.calculateDistance; with no GPS fix yet, or with a farther point, it
	 * returns the fixed value 0.1111f. For example, a point at distance 30 yields that fix's
	 * bearing, and a point at distance 80 yields 0.1111f.
	 */
	public float getBearing(double latitude, double longitude) {
		float ret = 0.1111f;
		if (lastLocation == null) {
			return ret;
		}

		float distance = NaviUtil2.calculateDistance(new NaviLatLng(
				latitude, longitude), new NaviLatLng(
				lastLocation.getLatitude(), lastLocation.getLongitude()));

		if (distance < 50) {
			float bearing = lastLocation.getBearing();
			return bearing;
		}
		return ret;
	}

	/**
	 * 返回上次定位的信息
	 * 
	 * @return 上次定位的信息
	 */
	public AMapLocation getLastLocation() {
		// Reads the client's own last known location rather than the GPS-only lastLocation field,
		// so the result can be a non-GPS fix.
		if (locationClient != null) {
			return locationClient.getLastKnownLocation();
		}
		return null;
	}

	/**
	 * 请求定位
	 * 
	 * @param interval
	 *            定位间隔
	 */
	public void startLocation(long interval) {
		if (locationClient != null) {
			clientOption.setInterval(interval);
			locationClient.setLocationOption(clientOption);
			locationClient.startLocation();
		}
	}

	public void setLocationCache(boolean isCache){
		if (locationClient != null) {
			clientOption.setLocationCacheEnable(isCache);
			locationClient.setLocationOption(clientOption);
		}
	}
	/**
	 * 设置位置信息接收器
	 * 
	 * @param dataListener
	 *            新的位置信息接收器
	 */
	public void setListener(LocationDataListener dataListener) {
		this.dataListener = dataListener;
	}

	public void startDefaultLocation() {
		startLocation(1000);
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	public void stopNmea() {
		try{
			if (Build.VERSION.SDK_INT >= 24) {
				if (locationManager != null) {
					locationManager.removeNmeaListener((OnNmeaMessageListener) nmeaListener);
				}
			}else {
				Class<? extends LocationManager> managerClass = locationManager.getClass();
				Method method = managerClass.getDeclaredMethod("removeNmeaListener",
						new Class[]{GpsStatus.NmeaListener.class});
				method.invoke(locationManager, nmeaListener);
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * 停止GPS定位客户端处理实例
	 */
	public void destroy() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.onDestroy();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		// Only error code 0 counts as success; other codes are logged with their info and are not
		// forwarded.
		if (location.getErrorCode() == 0) {
			NaviLocationCache.setAltitude(location.getAltitude());
			location.toString();
			if(location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS){
				lastLocation = location;
			}
			if (dataListener != null) {
				dataListener.onLocationReceived(location);
			}
		} else {
			Log.e("AmapErr", "定位失败," + location.getErrorCode() + ": "
					+ location.getErrorInfo());
		}
	}
}
