/*
 * A switchable position source that reports updates to one registered PositionListener.
 */
package com.amap.api.col.navi;

import com.amap.api.maps.model.LatLng;

public interface LocationSource2
{
	void setListener(PositionListener listener);

	void start();

	void stop();

	LatLng getLocation();

	void setEnabled(boolean enabled);

}
