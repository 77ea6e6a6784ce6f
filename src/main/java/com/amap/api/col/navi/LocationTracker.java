/*
 * Runs a high-accuracy location client for the route activity and shows the current fix on the
 * map. The constructor seeds the static cityCode from preferences and configures the client; start
 * begins updates, and stop releases the client, the map objects and the activity. Each successful
 * fix stores the point, creates or moves a marker and two circles, saves a changed city code, and
 * sets the activity's my-location poi. setEnabled arms a single report to the PositionListener,
 * sent with the next result whether it succeeds or fails.
 */
package com.amap.api.col.navi;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.R;
import com.amap.api.navi.model.NaviPoi;

/**
 * Location provider implementation for map location layer.
 */
public final class LocationTracker implements LocationSource2,
        AMapLocationListener {

    /**
     * The circles drawn around the current location.
     */
    private Circle strokeCircle;

    /**
     * Drawn with zero stroke width; like strokeCircle, it starts at a 3 m radius and then follows
     * the reported accuracy.
     */
    private Circle accuracyCircle;

    private PositionListener callback;

    /**
     * Client that delivers location data to this listener.
     */
    private AMapLocationClient locationClient;

    /**
     * Null until the first fix with error code 0; getLocation returns it as is.
     */
    private LatLng lastLatLng;

    private Marker locationMarker;

    private AmapRouteActivity activity;

    private AMap map;

    /**
     * Whether the next location result is reported once to the listener.
     */
    private boolean pendingOneShot;

    /**
     * Static, so all instances share it; it is read from preferences in the constructor and
     * replaced by newer non-empty codes.
     */
    public static String cityCode;

    /**
     * Constructor
     * @param activity
     */
    public LocationTracker(AmapRouteActivity activity, AMap map) {
        super();
        this.activity = activity;
        this.map = map;
        cityCode = PreferenceStore.getString3(activity,
                "key_city_code", null);

        initLocationClient();
    }

    private Marker createMarker(LatLng position) {
        BitmapDescriptor mStartPointTexture = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(ResourcesUtil.
                                getResources(activity),
                        R.drawable.amap_navi_map_gps_locked));
        // Anchor 0.5, 0.5 centres the icon on the position; the drawable is decoded on each call,
        // and a call happens only when no marker exists.
        MarkerOptions options = new MarkerOptions().position(position)
                .icon(mStartPointTexture).anchor(0.5f, 0.5f);
        return map.addMarker(options);
    }

    private void updateLocation(AMapLocation location) {
        final LatLng latLng = new LatLng(
                location.getLatitude(), location.getLongitude());
        final float accuracy = location.getAccuracy();
        // The marker and both circles are created together and set to null together in stop, so a
        // non-null marker means both circles exist.
        if (locationMarker == null) {

            locationMarker = createMarker(latLng);

            strokeCircle = map.addCircle(new CircleOptions()
                    .center(latLng)
                    .fillColor(Color.argb(100, 255, 218, 185))
                    .radius(3).strokeColor(Color.argb(255, 255, 228, 185))
                    .strokeWidth(5));

            accuracyCircle = map.addCircle(new CircleOptions()
                    .center(latLng)
                    .fillColor(Color.argb(70, 255, 218, 185))
                    .radius(3).strokeColor(Color.argb(255, 255, 228, 185))
                    .strokeWidth(0));
        } else {

            locationMarker.setPosition(latLng);

            strokeCircle.setCenter(latLng);
            // Only later fixes resize the circles to the accuracy; for example, an accuracy of 25
            // gives both circles a radius of 25 around the point.
            strokeCircle.setRadius(accuracy);

            accuracyCircle.setCenter(latLng);
            accuracyCircle.setRadius(accuracy);
        }
    }

    /**
     * 初始化定位组件
     */
    private void initLocationClient() {
        try {

            locationClient = new AMapLocationClient(activity);
            AMapLocationClientOption mLocationClientOption =
                    new AMapLocationClientOption();

            // Four-second HTTP timeout; the lines below set high-accuracy mode and an update
            // interval of 2000 ms.
            mLocationClientOption.setHttpTimeOut(4000);

            mLocationClientOption.setLocationMode(
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            mLocationClientOption.setInterval(2000);

            locationClient.setLocationListener(this);
            locationClient.setLocationOption(mLocationClientOption);

        } catch (Throwable t) {
            // If building the client throws, the error is only printed; locationClient can then
            // stay null, and start does nothing.
            t.printStackTrace();
        }

    }

    @Override
    public final void setListener(PositionListener listener) {
        this.callback = listener;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Only arms the one-shot report; it neither starts nor stops location updates.
        this.pendingOneShot = enabled;
    }

    @Override
    public final void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Setting the client to null makes later start calls do nothing, so a stopped tracker
            // cannot be restarted.
            locationClient = null;
        }
        if (locationMarker != null) {
            locationMarker.remove();
            locationMarker = null;
        }
        if (strokeCircle != null) {
            strokeCircle.remove();
            strokeCircle = null;
        }
        if (accuracyCircle != null) {
            accuracyCircle.remove();
            accuracyCircle = null;
        }
        activity = null;
    }

    @Override
    public final LatLng getLocation() {
        return lastLatLng;
    }

    @Override
    public final void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        try {
            // Error code 0 is a successful fix; any other code is treated as a failure.
            if (amapLocation.getErrorCode() == 0) {

                this.lastLatLng = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                // Update the location marker and circles
                updateLocation(amapLocation);

                String newCityCode = amapLocation.getCityCode();
                // Writes preferences only when the code is non-empty and has changed: with 010
                // cached, a fix with 010 writes nothing, while 021 updates both the field and the
                // store.
                if (!TextUtils.isEmpty(newCityCode) &&
                        !newCityCode.equals(cityCode)) {
                    cityCode = newCityCode;
                    PreferenceStore.putString2(activity,
                            "key_city_code", newCityCode);
                }

                // After stop the activity is null, so this step is skipped.
                if (activity != null) {
                    activity.getSearchResult().setMyLocation(
                            new NaviPoi("我的位置",
                                    lastLatLng, null));
                }

                if (pendingOneShot) {
                    // The flag is cleared only after a listener has received the report, so with
                    // no listener set it stays armed for a later fix.
                    if (callback != null) {
                        callback.onPointUpdated(
                                amapLocation.getErrorCode(), lastLatLng);

                        pendingOneShot = false;
                    }
                }
            } else {
                if (pendingOneShot) {
                    if (callback != null) {
                        // A failure reports its error code with a null point and also disarms the
                        // one-shot report.
                        callback.onPointUpdated(amapLocation.getErrorCode(),
                                null);

                        pendingOneShot = false;
                    }
                }

                String errText = "定位失败," + amapLocation.getErrorCode()
                        + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        } catch (Throwable e) {
            // Errors while handling a result are printed and swallowed, so they never propagate
            // into the location client.
            e.printStackTrace();
        }
    }

    @Override
    public final void start() {
        if (locationClient != null) {
            // Start the location request
            locationClient.startLocation();
        }
    }
}
