/*
 * Runs district searches for a query, either synchronously or on a background task whose result is
 * posted to the main handler. The first request for a query fetches from the network and records
 * the page count. Later calls with a matching query serve pages from the per-instance cache, or
 * fetch and cache a missing page. Changing the query so that weakEquals fails resets the page
 * count and the cache. The constructor fails with AMapException when the auth check does not
 * succeed.
 */
package com.amap.api.col.cache;

import app.httpcontrol.DistrictSearchRequest;
import app.httpcontrol.LogUtil;
import app.httpcontrol.ServiceSettings;
import app.httpcontrol.TaskExecutor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.interfaces.IDistrictSearch;

import java.util.HashMap;

public final class DistrictSearchImpl implements IDistrictSearch {
	private Context context;
	private Handler handler;
	private DistrictSearch.OnDistrictSearchListener listener;
	private DistrictSearchQuery lastQuery;
	/**
	 * Query set by setQuery; searches read it directly, so changing it between calls alters what
	 * the next search uses.
	 */
	private DistrictSearchQuery currentQuery;
	/**
	 * Page count reported by the first fetched page of the current query; 0 means no page has been
	 * fetched yet, which forces a network request.
	 */
	private int pageCount = 0;
	/**
	 * Each instance has its own page cache, and a first-page fetch in this instance replaces
	 * it.
	 */
	private HashMap resultCache;

	public DistrictSearchImpl(Context context) throws AMapException {
		AuthResult authResult = AuthChecker.checkAuth(context, ServiceSettings.getSdkInfo(false));
		if (authResult.authCode != AuthChecker.AuthCode.SuccessCode) {
			throw new AMapException(authResult.message, 1, authResult.message, authResult.authCode.getCode());
		} else {
			this.context = context.getApplicationContext();
			this.handler = MainHandler.getInstance();
		}
	}

	/**
	 * Throws for a page outside 0..pageCount-1, e.g. pageNum 3 when pageCount is 3, and returns
	 * null on a cache miss inside that range.
	 */
	private DistrictResult getCachedPage(int pageNum) throws AMapException {
		if (!this.isValidPage(pageNum)) {
			throw new AMapException("无效的参数 - IllegalArgumentException");
		} else {
			return (DistrictResult)resultCache.get(pageNum);
		}
	}

	// Starts a fresh page cache holding only the current page.
	private void cacheResult(DistrictResult result) {
		resultCache = new HashMap();
		// A page is stored only if its number is below the page count, e.g. pageCount 2 with
		// pageNum 5 caches nothing.
		if (this.currentQuery != null && result != null && this.pageCount > 0 && this.pageCount > this.currentQuery.getPageNum()) {
			resultCache.put(this.currentQuery.getPageNum(), result);
		}

	}

	private boolean hasQuery() {
		return this.currentQuery != null;
	}

	private boolean isValidPage(int pageNum) {
		return pageNum < this.pageCount && pageNum >= 0;
	}

	@Override
	public final DistrictSearchQuery getQuery() {
		return this.currentQuery;
	}

	@Override
	public final DistrictResult searchDistrict() throws AMapException {
		DistrictResult result = null;

		try {
			result = new DistrictResult();
			SdkInitializer.init(this.context);
			if (!this.hasQuery()) {
				this.currentQuery = new DistrictSearchQuery();
			}

			// The result carries a clone of the query, so a later setQuery or query mutation does
			// not change the returned result.
			result.setQuery(this.currentQuery.clone());
			if (!this.currentQuery.weakEquals(this.lastQuery)) {
				this.pageCount = 0;
				this.lastQuery = this.currentQuery.clone();
				if (resultCache != null) {
					resultCache.clear();
				}
			}

			// When this is false, pageCount was set after cacheResult created the map, so
			// resultCache is non-null in the else branch.
			if (this.pageCount == 0) {
				result = (DistrictResult)(new DistrictSearchRequest(this.context, this.currentQuery.clone())).request();
				if (result == null) {
					return result;
				}

				this.pageCount = result.getPageCount();
				this.cacheResult(result);
			} else {
				result = this.getCachedPage(this.currentQuery.getPageNum());
				if (result == null) {
					result = (DistrictResult)(new DistrictSearchRequest(this.context, this.currentQuery.clone())).request();
					if (this.currentQuery != null && result != null && this.pageCount > 0 && this.pageCount > this.currentQuery.getPageNum()) {
						resultCache.put(this.currentQuery.getPageNum(), result);
					}
				}
			}

			return result;
		} catch (AMapException e) {
			LogUtil.logException(e, "DistrictSearch", "searchDistrict");
			throw e;
		}
	}

	@Override
	public final void searchDistrictAnsy() {
		this.searchDistrictAsyn();
	}

	@Override
	public final void searchDistrictAsyn() {
		try {
			TaskExecutor.getInstance().addTask(new Runnable() {
				@Override
				public final void run() {
					Message message = MainHandler.getInstance().obtainMessage();
					DistrictResult result = new DistrictResult();
					// This query is only kept when searchDistrict throws AMapException; a
					// successful call replaces the whole result object.
					result.setQuery(DistrictSearchImpl.this.currentQuery);

					try {
						result = DistrictSearchImpl.this.searchDistrict();
						if (result != null) {
							result.setAMapException(new AMapException());
						}
					} catch (AMapException e) {
						result.setAMapException(e);
					} catch (Throwable e) {
						LogUtil.logException(e, "DistrictSearch", "searchDistrictAnsyThrowable");
					} finally {
						// The message is sent from finally, so the listener's message is posted
						// even after a failure; arg1 4 together with the listener in obj and the
						// "result" bundle entry is what the main handler receives.
						message.arg1 = 4;
						message.obj = DistrictSearchImpl.this.listener;
						Bundle bundle = new Bundle();
						bundle.putParcelable("result", result);
						message.setData(bundle);
						if (DistrictSearchImpl.this.handler != null) {
							DistrictSearchImpl.this.handler.sendMessage(message);
						}

					}

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener listener) {
		this.listener = listener;
	}

	@Override
	public final void setQuery(DistrictSearchQuery query) {
		this.currentQuery = query;
	}
}
