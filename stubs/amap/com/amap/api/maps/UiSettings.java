// Stand-in for AMap's UiSettings: the map view's own controls; this stand-in draws none, so the choices change nothing.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
