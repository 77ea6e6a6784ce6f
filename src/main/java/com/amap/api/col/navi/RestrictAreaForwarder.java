/*
 * Receives restricted-area results from the navigation core and reposts them through
 * NaviMessageDispatcher to the app's listener.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.navi.AMapNaviRestrictAreaInfoListener;
import com.autonavi.amap.navicore.RestrictAreaInfoObserver;

public final class RestrictAreaForwarder implements RestrictAreaInfoObserver{

	private Context context;
	private AMapNaviRestrictAreaInfoListener listener;

	public RestrictAreaForwarder(Context context, AMapNaviRestrictAreaInfoListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onRestrictAreaInfoResult(final boolean byRemote, final String adCode, final String restrictRoadStr) {
		// Results with a null area code or a null road string are dropped before posting.
		if( adCode == null || restrictRoadStr == null){
			return;
		}
		// The listener runs later on the dispatcher's thread, so the parameters are final for
		// capture and the listener is rechecked there.
		NaviMessageDispatcher.getInstance().post(new Runnable() {
			
			@Override
			public void run() {
				if (listener != null) {
					listener.onRestrictAreaInfoResult(byRemote, adCode, restrictRoadStr);
				}
			}
		});
	}

}
