/*
 * Keeps TextureMapViews keyed by native map engine ID and destroys a view when its engine is
 * reported destroyed. onDestroyMapView only posts the ID to a main-looper handler, which then
 * removes the view and calls onDestroy on the main thread.
 */
package com.amap.api.col.navi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.TextureMapView;
import com.autonavi.amap.navicore.eyrie.AMapEyrieDestoryObserver;

import java.util.HashMap;
import java.util.Map;

public final class MapViewReleaser implements AMapEyrieDestoryObserver{

	private Map viewMap;
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			int key = msg.what;
			if(viewMap != null && viewMap.containsKey(key)){
				TextureMapView mv = (TextureMapView) viewMap.remove(key);
				if(mv != null){
					mv.onDestroy();
				}
			}
		}
		
	};
	
	public void register(TextureMapView mapView) {
		if(mapView != null && mapView.getMap() != null){
			int key = mapView.getMap().getNativeMapEngineID();
			if(viewMap == null){
				viewMap = new HashMap();
			}
			// A later view with an already registered ID is ignored, and the first view is kept.
			if(!viewMap.containsKey(key)){
				viewMap.put(key, mapView);
			}
		}
	}

	@Override
	public void onDestroyMapView(int engineID) {
		handler.sendEmptyMessage(engineID);
	}

}
