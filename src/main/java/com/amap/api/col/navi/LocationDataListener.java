package com.amap.api.col.navi;

import com.amap.api.location.AMapLocation;

/**
 * 
 * 监听定位信息和NMEA指令的监听器
 * 
 */
public interface LocationDataListener {

	/**
	 * 当收到原始的NMEA指令
	 */
	void onNmeaReceived(long timestamp, String nmea);

	/**
	 * 当收到定位信息
	 */
	void onLocationReceived(AMapLocation location);
}
