/*
 * Caches values for keys whose url contains one of its path strings. It bounds the entry count by
 * dropping the oldest insert and clears everything once the expiry passes. A get either returns a
 * stored value or marks the key pending, so later gets for the same key wait until a put stores
 * it. Two separate monitors guard stored entries and pending marks. containsEntry, getEntry and
 * removeEntry are overridable so a subclass can change how keys match.
 */
package com.amap.api.col.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

class ExpiringCache {
	private long expirySeconds = 24 * 60 * 60;
	private int maxSize = 10;
	private boolean enabled = true;
	/**
	 * Expiry is measured from this time in milliseconds, not per entry, so all entries expire
	 * together.
	 */
	private long lastClearTime = 0;
	private final LinkedHashMap entries = new LinkedHashMap();
	private final Object entriesLock = new Object();
	private final LinkedHashMap pending = new LinkedHashMap();
	private final Object pendingLock = new Object();
	private ArrayList hosts = new ArrayList();

	public ExpiringCache(String... hosts) {
		this.setHosts(hosts);
	}

	public final CacheManager.CacheResult get(CacheManager.CacheKey key) {
		CacheManager.CacheResult cacheResult = null;
		if (this.enabled && key != null) {
			if (this.matchesHost(key)) {
				synchronized (this.entriesLock) {
					// 清除过期缓存
					this.expireStale();
					if (this.containsEntry(this.entries, key)) {
						return new CacheManager.CacheResult(this.getEntry(this.entries, key), true);
					}
				}

				synchronized (this.pendingLock) {
					boolean isPending = this.containsEntry(this.pending, key);
					if (isPending) {
						// 如果该key正在加载，则等待加载完成
						while (!(this.hasEntry(key))
								&& this.containsEntry(this.pending, key)) {
							try {
								// Rechecks at least every second, since put wakes only one waiter
								// with notify().
								this.pendingLock.wait(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else {
						// 未在加载，则标记
						this.pending.put(key, (Object) null);
					}
				}
				synchronized (this.entriesLock) {
					cacheResult = new CacheManager.CacheResult(this.getEntry(this.entries, key), false);
				}
				return cacheResult;
			}
		}
		return null;
	}

	/**
	 * Neither the entries nor the clear time are touched here; a smaller maxSize shrinks the cache
	 * by only one entry per later put.
	 */
	public void applyConfig(final CacheManager.CacheConfig config) {
		if (config == null) {
			return;
		}

		this.enabled = config.isEnabled();
		this.expirySeconds = config.getExpirySeconds();
		this.maxSize = config.getMaxSize();
	}
	public final void put(CacheManager.CacheKey key, Object object) {
		if (this.enabled && key != null) {
			if (this.matchesHost(key)) {
				// Storing before clearing the mark lets a woken waiter's hasEntry see the value.
				this.putEntry(key, object);
				synchronized (this.pendingLock) {
					// 数据已写入，解除标记
					this.removeEntry(this.pending, key);
					this.pendingLock.notify();
				}
			}
		}
	}

	private void setHosts(String... hosts) {
		this.lastClearTime = System.currentTimeMillis();
		this.entries.clear();
		int i = 0;
		this.hosts.clear();

		for (int j = hosts.length; i < j; ++i) {
			String host = hosts[i];
			if (host != null) {
				this.hosts.add(host);
			}
		}

	}

	/**
	 * 判断key的url是否包含已注册的路径
	 */
	public final boolean matchesHost(CacheManager.CacheKey key) {
		if (key != null && key.url != null) {
			Iterator iterator = this.hosts.iterator();

			while (iterator.hasNext()) {
				String host = (String) iterator.next();
				if (host != null) {
					// Substring match: a url ending in /geocode/regeo?location=1,2 matches the
					// path /geocode/regeo.
					if (key.url.contains(host)) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * 清除过期数据
	 */
	private void expireStale() {
		// Elapsed time is cut to whole seconds, so with expiry 86400 the cache clears only once at
		// least 86401000 ms have passed.
		long time = System.currentTimeMillis();
		//判断是否过期
		if ((time - this.lastClearTime) / 1000 > this.expirySeconds) {
				//过期则清除全部数据
			this.entries.clear();
			this.lastClearTime = time;
		}
	}

	/**
	 * 添加数据，当超过最大缓存数则清除最早缓存的数据
	 * @param key
	 * @param object
	 */
	private void putEntry(CacheManager.CacheKey key, Object object) {
		// Evicting before the put keeps the size at most maxSize: with 10 entries and maxSize 10
		// the oldest goes before the 11th arrives, and this also happens when the key is already
		// present.
		synchronized (this.entriesLock) {
			//淘汰策略
			this.evictOldest();
			//清除过期缓存，过期整个缓存清除
			this.expireStale();
			//添加新缓存数据
			this.entries.put(key, object);
		}
	}

	/**
	 * 清除最早的数据
	 */
	private void evictOldest() {
		int size = this.entries.size();
		if (size > 0 && size >= this.maxSize) {
			CacheManager.CacheKey oldest = null;
			// LinkedHashMap keeps insertion order, so the first key is the earliest inserted;
			// re-putting a key does not move it.
			Iterator i = this.entries.keySet().iterator();

			while (i.hasNext()) {
				CacheManager.CacheKey key = (CacheManager.CacheKey) i.next();
				if (key != null) {
					oldest = key;
					break;
				}
			}

			// 移除最早的数据
			this.removeEntry(this.entries, oldest);
		}

	}

	/**
	 * 根据key移除数据
	 *
	 * @param map
	 * @param key
	 * @return
	 */
	protected Object removeEntry(final LinkedHashMap map, final CacheManager.CacheKey key) {
		return map == null || key == null ? null : map.remove(key);
	}

	/**
	 * 判断是否存在key数据
	 */
	protected boolean containsEntry(final LinkedHashMap map,
									final CacheManager.CacheKey key) {
		return map == null || key == null ? false : map.containsKey(key);
	}

	/**
	 * 根据key获取数据
	 * 
	 * @param map
	 * @param key
	 * @return
	 */
	protected Object getEntry(final LinkedHashMap map, final CacheManager.CacheKey key) {
		return map == null || key == null ? null : map.get(key);
	}

	/**
	 * Takes entriesLock while get holds pendingLock; no path holds entriesLock while taking
	 * pendingLock, so that order never reverses.
	 */
	private boolean hasEntry(final CacheManager.CacheKey key) {
		synchronized (this.entriesLock) {
			return this.containsEntry(this.entries, key);
		}
	}
}
