/*
 * Callback given a point type code and the current coordinate on each update.
 */
package com.amap.api.col.navi;

import com.amap.api.maps.model.LatLng;

public interface PositionListener
{
	void onPointUpdated(int pointType, LatLng CurrentLocation);
}
