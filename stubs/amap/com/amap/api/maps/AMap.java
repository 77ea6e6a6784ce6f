// Stand-in for AMap's map controller: keeps the camera and markers it is given, has the MapView draw them, shows the
// info window that the InfoWindowAdapter builds, and calls the listeners on taps. No map tiles are drawn.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(31.280842, 121.433594), 10, 0, 0);
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        mapView.placeInfoWindow();
        mapView.invalidate();
    }

    /** The change is made at once, then the callback hears that it has finished. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    /** The markers, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void clear() {
        clear(false);
    }

    /** There is no my-location marker among the markers, so both forms remove every marker. */
    public void clear(boolean isKeepMyLocationOverlay) {
        hideInfoWindowOf(infoWindowMarker);
        markers.clear();
        mapView.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** No my-location layer is drawn: the screens place their own location marker. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationType(int type) {
    }

    /** Only the normal map type exists here. */
    public void setMapType(int type) {
    }

    /** Used by Marker.showInfoWindow: shows the adapter's view for the marker above it. */
    public void showInfoWindowOf(Marker marker) {
        if (infoWindowMarker != null && infoWindowMarker != marker) {
            hideInfoWindowOf(infoWindowMarker);
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            window = mapView.defaultInfoWindow(marker);
        }
        if (!window.hasOnClickListeners()) {
            window.setOnClickListener(v -> {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            });
        }
        infoWindowMarker = marker;
        mapView.showInfoWindow(window);
    }

    /** Used by Marker.hideInfoWindow. */
    public void hideInfoWindowOf(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            infoWindowMarker = null;
            mapView.showInfoWindow(null);
        }
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    /** A tap on the map view: the marker under it, else the map itself. */
    void onTap(Marker marker, LatLng latLng) {
        if (marker != null) {
            boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
            if (!handled) {
                showInfoWindowOf(marker);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    List<Marker> markers() {
        return markers;
    }
}
