/*
 * Keeps one process-wide registry of named ExpiringCache handlers and spreads lookups, stores and
 * config changes over them. A lookup asks the handlers in turn and stops at the first non-null
 * result. A store is offered to every handler, and only those whose paths the key's url contains
 * keep it. CacheKey pairs a url with a parameter, CacheConfig carries settings pushed into
 * handlers, and CacheResult says whether data came straight from the cache.
 */
package com.amap.api.col.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class CacheManager {
	private HashMap handlers = new HashMap();

	private static volatile CacheManager instance = null;

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building a manager; volatile lets the unlocked first check see a fully built instance.
	 */
	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A handler returns a non-null result whenever the key's url matches its paths, even with null
	 * data, so the first matching handler in HashMap iteration order decides the answer and no
	 * later handler is asked.
	 */
	public final CacheResult lookup(CacheKey key) {
		if (key == null) {
			return null;
		}
		CacheResult result = null;
		Collection list = handlerList();
		for(ExpiringCache item:(Collection<ExpiringCache>) list) {
			if (item != null) {
				result = item.get(key);
				if(result != null) {

					break;
				}
			}
		}
		return result;
	}

	public final synchronized ExpiringCache getHandler(String key) {
		return (ExpiringCache) handlers.get(key);
	}

	public final void applyConfig(final CacheConfig config) {
		if (config == null) {
			return;
		}
		Collection list = handlers.values();
		for(ExpiringCache item:(Collection<ExpiringCache>) list) {
			if(item != null){
				item.applyConfig(config);
			}
		}
	}

	/**
	 * Unknown names and null arguments are ignored.
	 */
	public final void updateConfig(final String key,CacheConfig config) {
		if (key == null||config == null) {
			return;
		}
		ExpiringCache handler = (ExpiringCache)handlers.get(key);
		if(handler != null){
			handler.applyConfig(config);
		}
	}

	/**
	 * Each handler that keeps the value also clears its pending mark for the key and wakes a
	 * waiting get.
	 */
	public final void store(CacheKey key, Object object) {
		Collection list = handlerList();
		for(ExpiringCache item:(Collection<ExpiringCache>) list) {
			if(item != null){
				item.put(key, object);
			}
		}
	}

	/**
	 * A copy taken under the lock, so a handler registered meanwhile does not break the loop. The
	 * loop itself runs unlocked, as a lookup may wait in a handler for another thread's store.
	 */
	private synchronized Collection handlerList() {
		return new ArrayList(handlers.values());
	}

	public final synchronized void registerHandler(String key, ExpiringCache handler) {
		handlers.put(key, handler);
	}
	
	/**
	 * True when some handler serves the key's url, not when a value is actually stored.
	 */
	public final boolean containsKey(CacheKey key) {
		if (key == null) {
			return false;
		}

		Collection list = handlers.values();
		for (ExpiringCache item : (Collection<ExpiringCache>) list) {
			if (item != null) {
				if (item.matchesHost(key)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Equality needs equal urls and the very same param object, so two keys with equal but
	 * distinct params are different keys; hashCode stays consistent with that.
	 */
	final static class CacheKey {
		String url;
		Object param;

		@Override
		public final boolean equals(Object paramObject) {
			boolean result = true;
		    if (this == paramObject) {
		      result = true;
		    }
		    else if (paramObject == null || CacheKey.class != paramObject.getClass()) {
		    	result = false;
		    }
		    else {
		    	CacheKey otherKey = (CacheKey)paramObject;
		      if (this.url == null) {
		    	  if (otherKey.url == null) {
		        	  result = this.param == otherKey.param;
		          }
		    	  else {
		    		  result = false;
		    	  }
		      }
		      else if (this.url.equals(otherKey.url) && this.param == otherKey.param) {
		    	  result = true;
		      }
		      else {
		    	  result = false;
		      }
		    }
		    return result;
		}
		@Override
		public final int hashCode() {
			 int hashCode = 0;
			 // With url and param both null this gives (0 + 31) * 31 + 0 = 961.
			 int hashCode1 = (url == null ? 0 : url.hashCode()) + 31;
			 hashCode1 *= 31;
			 if(param != null){
				 hashCode = param.hashCode();
			 }
			 hashCode1 += hashCode;
			 return hashCode1;
		}
	}
	final static class CacheConfig {
		private boolean enable = true;

		/**
		 * Defaults: enabled, 86400 seconds expiry, at most 10 entries, distance 0.
		 */
		private long expiry = 24 * 60 * 60;

		private int maxSize = 10;

		private double distance = 0;

		public final void setDistance(double distance) {
			this.distance = distance;
		}

		public final void setMaxSize(int maxSize) {
			this.maxSize = maxSize;
		}
		public final void setExpirySeconds(long expiry) {
			this.expiry = expiry;
		}
		public final void setEnabled(boolean enable) {
			this.enable = enable;
		}
		public final long getExpirySeconds() {
			return expiry;
		}

		public final boolean isEnabled() {
			return enable;
		}
		public final int getMaxSize() {
			return maxSize;
		}
		public final double getDistance() {
			return distance;
		}
	}
	final static class CacheResult {
		Object data;
		/**
		 * True only when get found the entry on its first check; false after marking or waiting,
		 * even if data was filled in meanwhile.
		 */
		boolean fromCache;

		public CacheResult(Object data, boolean fromCache) {
			this.data = data;
			this.fromCache = fromCache;
		}
	}
}
