/*
 * Keeps the most recent acceptable location fix in memory and in one encrypted database row, and
 * hands it back in place of failed location results. cacheFix filters a new fix and makes it
 * pending; saveLastFix encrypts the pending fix and its extra text into row _id=1, and readLastFix
 * reverses that when refreshCache reloads the static cachedFix. fixLastLocation and getLastFix
 * read through that cache. The cache, its reload mark and the database are static and shared by
 * every instance, while the key and the pending and saved fixes belong to each instance.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.autonavi.aps.amapapi.security.a;
import com.autonavi.aps.amapapi.utils.b;
import com.autonavi.aps.amapapi.utils.j;

import java.util.List;

import org.json.JSONObject;

public final class LastLocationManager {
	static long lastFixTime;
	static com.autonavi.aps.amapapi.storage.b cachedFix;
	private Context context;
	static DbOperation database;
	String encryptKey = null;
	com.autonavi.aps.amapapi.storage.b pendingFix = null;
	com.autonavi.aps.amapapi.storage.b lastSavedFix = null;
	long lastSaveTime = 0;
	boolean initialized = false;

	public LastLocationManager(Context context){
		this.context = context.getApplicationContext();
	}

	private void refreshCache(){
		// lastFixTime is reset even when the read yields nothing, so a failed read is not retried
		// until j.b() passes it by 180000 again; a stored fix failing j.a keeps the old cache.
		if (cachedFix == null || j.b() - lastFixTime > 180000) {
			com.autonavi.aps.amapapi.storage.b result = readLastFix();
			lastFixTime = j.b();
			if (result != null
					&& j.a(result.a())
					) {
				cachedFix = result;
			}
		}
	}

	private com.autonavi.aps.amapapi.storage.b readLastFix() {
		if (context == null) {
			return null;
		}
		this.init();

		try {
			if (database == null) {
				return null;
			}

			List<com.autonavi.aps.amapapi.storage.b> lastFix = database.query(
					"_id=1", com.autonavi.aps.amapapi.storage.b.class);
			if (lastFix == null || lastFix.size() <= 0) {
				return null;
			}

			com.autonavi.aps.amapapi.storage.b result = lastFix.get(0);
			String jsonStr = null;
			// Both columns are CodecUtil-decoded and then passed with encryptKey to a.b, reversing
			// saveLastFix; if this throws, the row is returned with no location attached.
			try {
				byte[] decodedData = CodecUtil.decode(result.c());
				if (decodedData != null && decodedData.length > 0) {
					byte[] lastFixByte = a.b(decodedData, this.encryptKey);
					if (lastFixByte != null && lastFixByte.length > 0) {
						jsonStr = new String(lastFixByte, "UTF-8");
					}
				}

				String extra = null;
				byte[] extraBytes = CodecUtil.decode(result.b());
				if (extraBytes != null
						&& extraBytes.length > 0) {
					byte[] decryptedExtra = a.b(extraBytes, this.encryptKey);
					if (decryptedExtra != null
							&& decryptedExtra.length > 0) {
						extra = new String(decryptedExtra, "UTF-8");
					}
				}
				result.a(extra);
			} catch (Throwable e) {
				b.a(e, "LastLocationManager", "readLastFix");
				return result;
			}

			try {
				if (!TextUtils.isEmpty(jsonStr)) {
					AMapLocation location = new AMapLocation("");
					JSONObject jsonObject = new JSONObject(jsonStr);
					b.a(location, jsonObject);
					if (j.b(location)) {
						result.a(location);
					}
				}
			} catch (Throwable e) {
				b.a(e, "LastLocationManager", "readLastFix");
			}

            return result;
        } catch (Throwable e) {
            b.a(e, "LastLocationManager", "readLastFix");
			return null;
        }
    }

	public final AMapLocation fixLastLocation(AMapLocation currentLoc,
			String provider, long miniTime) {
		if (currentLoc == null) {
			return currentLoc;
		}
		// Only failed results are patched: error code 0, location type 1 and error code 7 pass
		// through unchanged.
		if (currentLoc.getErrorCode() != 0
				&& currentLoc.getLocationType() != 1
				&& currentLoc.getErrorCode() != 7
				) {
			try {
				this.refreshCache();
				if (cachedFix == null
						|| cachedFix.a() == null) {
					return currentLoc;
				}

				boolean isFix = false;
				// With no provider the cache is reused only if the j.b() gap from its d() lies
				// between 0 and miniTime: miniTime 30000 and gap 12000 reuses it, gaps 45000 or -5
				// do not. The trusted level is set even when currentLoc is then returned.
				if (TextUtils.isEmpty(provider)) {
					long interval = j.b()
							- cachedFix.d();
					if (interval < 0) {
						isFix = false;
					} else if (interval <= miniTime) {
						isFix = true;
					}
					currentLoc.setTrustedLevel(3);
				} else {
					isFix = j.a(cachedFix.b(),
							provider);
					currentLoc.setTrustedLevel(2);
				}

				if (!isFix) {
					return currentLoc;
				}

				// The shared cached object itself is changed and returned, so type 9 and the
				// copied detail stay on cachedFix for later callers.
				AMapLocation reuseLocation = cachedFix.a();
				try {
					reuseLocation.setLocationType(9);
					reuseLocation.setFixLastLocation(true);
					reuseLocation.setLocationDetail(currentLoc.getLocationDetail());
				} finally {
					// the cached location is returned even if updating it fails
					currentLoc = reuseLocation;
				}

			} catch (Throwable e) {
				b.a(e, "LastLocationManager", "fixLastLocation");
			}
		}
		return currentLoc;
	}

	/**
	 * Runs once per instance until destroy; initialized is set even when key or database setup
	 * throws, so the failure is not retried.
	 */
	public final void init() {
		if (this.initialized) {
			return;
		}

		try {
			if (encryptKey == null) {
				encryptKey = com.autonavi.aps.amapapi.security.a.a("MD5",
						DeviceIdProvider.getDeviceId());
			}

			if (database == null) {
				DbConfig dbCfg = DbOperation
						.getTableConfig(com.autonavi.aps.amapapi.storage.c.class);
				database = new DbOperation(context, dbCfg);
			}
		} catch (Throwable e) {
			b.a(e, "LastLocationManager", "<init>:DBOperation");
		}

		this.initialized = true;
	}

	public final boolean cacheFix(AMapLocation location,
			String address) {
		if (context != null
				&& location != null
				&& j.a(location)
				&& location.getLocationType() != AMapLocation.LOCATION_TYPE_SAME_REQ
				&& !location.isMock()
				&& !location.isFixLastLocation()
				) {
			com.autonavi.aps.amapapi.storage.b newFix = new com.autonavi.aps.amapapi.storage.b();
			newFix.a(location);
			if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
				newFix.a((String) null);
			} else {
				newFix.a(address);
			}

			try {
				// Cached and made pending before the distance check, so even a fix that returns
				// false replaces the cached one.
				cachedFix = newFix;
				lastFixTime = j.b();
				pendingFix = newFix;
				// True only when the fix lies more than 500 by j.a from the last saved one and
				// more than 30000 of j.b() has passed since lastSaveTime.
				if (lastSavedFix != null
						&& j.a(lastSavedFix.a(),
								newFix.a()) <= 500.0f) {
					return false;
				}
				if (j.b() - lastSaveTime > 30000) {
					return true;
				}
			} catch (Throwable e) {
				b.a(e, "LastLocationManager", "setLastFix");
			}
		}
		return false;
	}

	public final AMapLocation getLastFix() {
		this.refreshCache();

		if (cachedFix == null) {
			return null;
		}

		if (!j.a(cachedFix.a())) {
			return null;
		}

		return cachedFix.a();
	}

	public final void saveLastFix() {
		try {
			this.init();
			if (pendingFix == null
					|| !j.a(pendingFix.a())
					){
				return;
			}

			if (database == null) {
				return;
			}

            if (pendingFix == lastSavedFix || pendingFix.d() != 0) {
				return;
			}

			String nativeCacheStr = pendingFix.a()
					.toStr();
			String nativeCacheStrExt = pendingFix.b();
			// Marked saved before encryption, so a fix whose string is empty or whose write throws
			// is not tried again.
			lastSavedFix = pendingFix;

			if (!TextUtils.isEmpty(nativeCacheStr)) {
				byte[] dataToEncrypt = nativeCacheStr.getBytes("UTF-8");
				byte[] encryptedData = a.a(dataToEncrypt, encryptKey);
				nativeCacheStr = CodecUtil.encode(encryptedData);

				if (!TextUtils.isEmpty(nativeCacheStrExt)) {
					byte[] extBytes = nativeCacheStrExt.getBytes("UTF-8");
					byte[] encryptedExtra = a.a(extBytes, encryptKey);
					nativeCacheStrExt = CodecUtil
							.encode(encryptedExtra);
				} else {
					nativeCacheStrExt = null;
				}
			} else {
				nativeCacheStr = null;
				nativeCacheStrExt = null;
			}

			if (!TextUtils.isEmpty(nativeCacheStr)) {
				com.autonavi.aps.amapapi.storage.b insertFix = new com.autonavi.aps.amapapi.storage.b();
				insertFix.b(nativeCacheStr);
				insertFix.a(j.b());
				insertFix.a(nativeCacheStrExt);

				// Overwrites the single stored row; its extra column holds the encrypted extra
				// text or null.
				database.insertOrUpdate(insertFix, "_id=1");
				this.lastSaveTime = j.b();
                if (cachedFix != null) {
                    cachedFix.a(j.b());
                }
			}
		} catch (Throwable e) {
			b.a(e, "LastLocationManager", "saveLastFix");
		}
	}

	public final void destroy() {
		try {
			// Saves any pending fix first, then clears per-instance state so init runs again; the
			// static cache and database stay.
			this.saveLastFix();
			this.lastSaveTime = 0;
			this.initialized = false;
			this.pendingFix = null;
			this.lastSavedFix = null;
		} catch (Throwable e) {
			b.a(e, "LastLocationManager", "destroy");
		}
	}
}
