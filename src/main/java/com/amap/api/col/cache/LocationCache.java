/*
 * Lets a lookup key carrying a LocationRange hit a stored entry with the same url whose point lies
 * within the lookup's radius, instead of needing the exact key. Keys with a null param fall back
 * to plain map lookup. Each override scans stored keys in insertion order and uses the first
 * match, so the oldest fitting entry wins.
 */
package com.amap.api.col.cache;

import app.httpcontrol.LogUtil;

import com.amap.api.services.core.LatLonPoint;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

final class LocationCache extends ExpiringCache {
	private double distance = 0;

	public LocationCache(String... hosts) {
		super(hosts);
	}

	@Override
	public final void applyConfig(final CacheManager.CacheConfig config) {
		super.applyConfig(config);
		if (config != null) {
			this.distance = config.getDistance();
		}
	}

	@Override
	protected final boolean containsEntry(final LinkedHashMap map,
			final CacheManager.CacheKey key) {
		if (map != null && key != null) {
			if (key.param == null)
				return super.containsEntry(map, key);
			// A non-null param that is not a LocationRange never matches, and a null lookup url
			// never equals a stored one.
			Set keys = map.keySet();
			Iterator i = keys.iterator();

			while (i.hasNext()) {
				CacheManager.CacheKey lKey = (CacheManager.CacheKey) i.next();
				if (lKey != null && lKey.url != null
						&& lKey.url.equals(key.url)
						&& (lKey.param instanceof LocationRange)
						&& ((LocationRange) lKey.param).matches(key.param)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected final Object getEntry(final LinkedHashMap map,
			final CacheManager.CacheKey key) {
		if (map != null && key != null) {
			if (key.param == null)
				return super.getEntry(map, key);
			Set keys = map.keySet();
			Iterator i = keys.iterator();

			while (i.hasNext()) {
				CacheManager.CacheKey lKey = (CacheManager.CacheKey) i.next();
				if (lKey != null && lKey.url != null
						&& lKey.url.equals(key.url)
						&& (lKey.param instanceof LocationRange)
						&& ((LocationRange) lKey.param).matches(key.param)) {
					return map.get(lKey);
				}
			}
		}
		return null;
	}

	@Override
	protected final Object removeEntry(final LinkedHashMap map,
			final CacheManager.CacheKey key) {
		if (map != null && key != null) {
			if (key.param == null)
				return super.removeEntry(map, key);

			CacheManager.CacheKey result = null;
			Set keys = map.keySet();
			Iterator i = keys.iterator();

			while (i.hasNext()) {
				CacheManager.CacheKey lKey = (CacheManager.CacheKey) i.next();
				if (lKey != null && lKey.url != null
						&& lKey.url.equals(key.url)
						&& (lKey.param instanceof LocationRange)
						&& ((LocationRange) lKey.param).matches(key.param)) {
					result = lKey;
					break;
				}
			}
			// Only the first matching key is removed, even if several stored ranges fit.
			if (result != null) {
				return map.remove(result);
			} else {
				return null;
			}
		}
		return null;
	}

	public final double getDistance() {
		return this.distance;
	}

	/**
	 * A centre point and a radius; as a lookup param, its radius sets how far away a stored point
	 * may be.
	 */
	final static class LocationRange {
		LatLonPoint point = null;
		double radius = 0;

		public LocationRange(double latitude, double longitude, double radius) {
			this.point = new LatLonPoint(latitude, longitude);
			this.radius = radius;
		}

		/**
		 * The radius comes from the argument, not this range: a stored point 300 away matches a
		 * lookup with radius 500 but not one with radius 200, in the units LogUtil.distanceBetween
		 * returns.
		 */
		public final boolean matches(Object paramObject) {
			boolean result = true;
			if (this == paramObject) {
				result = true;
			} else if (paramObject == null
					|| LocationRange.class != paramObject.getClass()) {
				result = false;
			} else {
				LocationRange lLocationRange = (LocationRange) paramObject;
				// The same LatLonPoint object, or both points null, counts as a match without
				// measuring.
				if (this.point == lLocationRange.point) {
					result = true;
				} else if (point != null && 
						LogUtil.distanceBetween(this.point, lLocationRange.point) <= lLocationRange.radius) {
					result = true;
				} else {
					result = false;
				}
			}
			return result;
		}
	}
}
