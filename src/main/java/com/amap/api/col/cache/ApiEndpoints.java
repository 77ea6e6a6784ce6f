/*
 * Registers four named handlers with the shared CacheManager on the first call only:
 * location-aware caches for reverse geocoding and nearby search, and plain expiring caches for
 * text search and geocoding.
 */
package com.amap.api.col.cache;

abstract class ApiEndpoints {
	private static volatile boolean isAddHandler = false;
	public static synchronized void registerEndpoints() {
		if(!isAddHandler){
			CacheManager.getInstance().registerHandler("regeo", new LocationCache(
					"/geocode/regeo"));
			CacheManager.getInstance().registerHandler("placeAround", new LocationCache(
					"/place/around"));
			CacheManager.getInstance().registerHandler("placeText", new ExpiringCache(
					"/place/text"));
			CacheManager.getInstance().registerHandler("geo", new ExpiringCache(
					"/geocode/geo"));
			isAddHandler = true;
		}

	}
}
