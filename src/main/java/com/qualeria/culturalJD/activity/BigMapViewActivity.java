/*
 * Shows a full-screen map in one of two modes, chosen by the "type" intent extra. Type "1" plots
 * event and venue markers from a serialized NearbyMapInfor. Types "2", "3" and "4" show one
 * destination built from the "lat", "lon" and "address" extras, then locate the user and offer car
 * and bus buttons that pass both points to MapNavigator. initViews binds the views, forwards
 * onCreate to the MapView, obtains the AMap through ensureMap and only then runs
 * setupContentByType, which needs that map. Location arrives later through a GaoDeLocationUtil
 * callback that fills currentLatLng for the buttons, while the lifecycle overrides forward pause,
 * resume, save and destroy to the MapView and report page timing to MobclickAgent.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.object.NearbyMapInfor;
import com.qualeria.culturalJD.object.ShareInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.map.MapNavigator;

import app.common.CoordinateDefaults;
import app.common.GaoDeLocationUtil;
import app.common.MapMarkerManager;
import app.common.StringUtil;
import app.common.ToastUtils;

import app.dialog.LoadingDialog;

import app.util2.ToastUtil;

/**
 * Implementing AMapNaviListener is what forces the many callback overrides below; only
 * onCalculateRouteFailure(int) has a body. This activity is passed as the click listener for every
 * button, so all taps go through onClick.
 */
public class BigMapViewActivity extends IBaseActivity implements AMapNaviListener {
    /**
     * Destination address from the "address" extra, shown in addressLabel and passed to
     * MapNavigator as the destination name; it stays null for type "1".
     */
    private String address;

    private MapView
            mapView;
    private AMap
            aMap;

    private TextView
            addressLabel,
            titleContent,
            sendButton;
    private ImageButton
            backButton,
            shareButton;
    private ImageView
            zoomInButton,
            zoomOutButton;
    private RelativeLayout
            titleBar,
            bottomLayout;

    private Context context;
    private String pageType;
    private Button
            carButton,
            busButton;
    private LoadingDialog loadingDialog;
    private AMapNavi aMapNavi;
    private MapMarkerManager markerHelper;
    /**
     * locatingText is shown in the loading dialog while waiting for a fix; tag is used only in the
     * log call when setup throws.
     */
    private String locatingText = "定位中", tag = "BigMapViewActivity";

    /**
     * Start point for both navigation buttons; null until the first location callback, so a tap
     * before a fix passes a null start to MapNavigator.
     */
    private LatLng currentLatLng;

    private TextView titleLabel;
    private NaviLatLng currentNaviLatLng;
    /**
     * Set only by setupContentByType for types "2" to "4"; the click handlers turn it into a
     * LatLng when non-null and pass null otherwise.
     */
    private NaviLatLng destinationNaviLatLng;
    private final String TAG = "BigMapViewActivity";
    /**
     * Both lists are cleared at setup; the destination gets one point there, and each successful
     * location fix appends one point to locationPoints.
     */
    private ArrayList locationPoints = new ArrayList<NaviLatLng>();
    private ArrayList destinationPoints = new ArrayList<NaviLatLng>();

    /**
     * Every animated camera change lasts 1000 ms; the zoom buttons pass a null callback.
     */
    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        aMap.animateCamera(cameraUpdate, 1000, callback);
    }

    /**
     * Called only from setupContentByType for types "2" to "4". The dialog stays up until either
     * callback dismisses it.
     */
    private void initLocation() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show(locatingText);
        GaoDeLocationUtil gaoDeLocationUtil = GaoDeLocationUtil.getInstance();
        gaoDeLocationUtil.startLocation();
        gaoDeLocationUtil.setKeepAlive(false);
        gaoDeLocationUtil.setCallback(new GaoDeLocationUtil.LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                loadingDialog.dismiss();
                LatLng latLng = null;

                // currentLatLng takes the raw fix first and switches to the fallback below together
                // with currentNaviLatLng and the marker when the fix is zero. It stays null
                // until the first successful fix.
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The fix is also published as strings in the shared CoordinateDefaults fields,
                // which showCurrentLocation reads.
                CoordinateDefaults.defaultLat = String.valueOf(location.getLatitude());
                CoordinateDefaults.defaultLng = String.valueOf(location.getLongitude());

                // String.valueOf(0.0) yields "0.0", so a fix is used only when both values are
                // non-zero; for example latitude 31.38 with longitude 0.0 takes the fallback
                // branch.
                if (!CoordinateDefaults.defaultLat.equals("0.0") &&
                        !CoordinateDefaults.defaultLng.equals("0.0")) {
                    currentNaviLatLng = new NaviLatLng(
                            location.getLatitude(),
                            location.getLongitude());
                    locationPoints.add(currentNaviLatLng);

                    latLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                } else {
                    // No usable fix: fall back to the coordinates stored by the application
                    CoordinateDefaults.defaultLat = SampleApplicationLike.getLatitude();
                    CoordinateDefaults.defaultLng = SampleApplicationLike.getLongitude();

                    // The stored application coordinates must be numeric strings, since they are
                    // parsed here; the start point, the navigation point and the marker all switch
                    // to them together.
                    currentNaviLatLng = new NaviLatLng(Double.parseDouble(SampleApplicationLike.getLatitude()),
                            Double.parseDouble(SampleApplicationLike.getLongitude()));
                    locationPoints.add(currentNaviLatLng);

                    latLng = new LatLng(Double.parseDouble(SampleApplicationLike.getLatitude()),
                            Double.parseDouble(SampleApplicationLike.getLongitude()));
                    currentLatLng = latLng;
                }

                // onDestroy nulls aMap, so a fix that arrives after the activity is destroyed
                // stops here without touching the map.
                if (aMap == null) return;

                // Only the zoom changes; the camera stays centred where setupContentByType placed
                // it, on the destination, and the user's marker is added alongside it.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title("我的位置")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                        .draggable(true));
            }

            @Override
            public void onLocationFailed(String errorInfo) {
                loadingDialog.dismiss();
                ToastUtils.showMessage(errorInfo);
            }
        });
    }

    /**
     * The map is fetched once; only that first fetch draws the last known position. Built-in zoom
     * controls are switched off because the layout has its own zoom buttons.
     */
    private void ensureMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            showCurrentLocation();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    private void showCurrentLocation() {
        // Returns when either stored coordinate is empty, so the parsing below never sees an empty
        // string.
        if (CoordinateDefaults.defaultLat.length() == 0 | CoordinateDefaults.defaultLng.length() == 0) return;

        double currentLat = Double.parseDouble(CoordinateDefaults.defaultLat);
        double currentLng = Double.parseDouble(CoordinateDefaults.defaultLng);
        LatLng latLng = new LatLng(currentLat, currentLng);

        // Centres first and then zooms to level 14, so the result is the stored position at a
        // fixed zoom whatever the previous camera state was.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("我的位置")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                .draggable(true));
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    protected void initViews() {
        // The AMap SDK requires these privacy calls before any map object is used, so they come
        // before setContentView inflates the MapView.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        setContentView(R.layout.activity_big_mapview);
        compatImmersionPadding(findViewById(R.id.big_mapview_title));

        SampleApplicationLike.getInstance().addActivity(this);

        context = this;
        pageType = getIntent().getStringExtra("type");

        mapView = findViewById(R.id.big_mapview);
        addressLabel = findViewById(R.id.map_labeladdress);
        // Hidden by default and shown only by the destination modes in setupContentByType.
        addressLabel.setVisibility(View.GONE);
        titleLabel = findViewById(R.id.big_mapview_lable);
        zoomInButton = findViewById(R.id.big_mapview_enlarge);
        zoomOutButton = findViewById(R.id.big_mapview_nerrow);
        titleBar = findViewById(R.id.big_mapview_title);

        backButton = titleBar.findViewById(R.id.title_left);
        shareButton = titleBar.findViewById(R.id.title_right);
        shareButton.setVisibility(View.GONE);
        sendButton = titleBar.findViewById(R.id.title_send);
        sendButton.setText("导航");
        sendButton.setTextColor(0xFF8B969A);
        sendButton.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.layout_bottom);
        carButton = findViewById(R.id.btn_car);
        busButton = findViewById(R.id.btn_bus);
        titleContent = titleBar.findViewById(R.id.title_content);
        titleContent.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        titleLabel.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
        busButton.setOnClickListener(this);
        // MapView.onCreate has to run before ensureMap calls getMap; the intent extras are passed
        // in as its saved state.
        if (mapView != null)
            mapView.onCreate(getIntent().getExtras());

        ensureMap();

        // Any failure in setup, such as missing or non-numeric extras or an AMapException, is
        // caught and logged, so the activity stays open with whatever was set before the throw.
        try {
            setupContentByType();
        } catch (Exception e) {
            ToastUtil.logMessage("tag", tag);
        }
    }

    @Override
    public void onInitComplete() {
    }

    /**
     * Position 0 styles the car button and 1 the bus button; any other value does nothing. Callers
     * set one tab on and the other off so only one looks selected.
     */
    void switchNavTab(int position, boolean isOn) {
        if (position == 0) {
            if (isOn) {
                carButton.setBackground(getResources().getDrawable(R.drawable.shape_nav_left_corner_on));
                carButton.setTextColor(getResources().getColor(R.color.color_white));
                setButtonIcon(carButton, R.drawable.sh_icon_navi_carwhile);
            } else {
                carButton.setBackground(getResources().getDrawable(R.drawable.shape_nav_left_corner_off));
                carButton.setTextColor(getResources().getColor(R.color.color_theme));
                setButtonIcon(carButton, R.drawable.sh_icon_navi_carred);
            }
        } else if (position == 1) {
            if (isOn) {
                busButton.setBackground(getResources().getDrawable(R.drawable.shape_nav_right_corner_on));
                busButton.setTextColor(getResources().getColor(R.color.color_white));
                setButtonIcon(busButton, R.drawable.sh_icon_navi_buswhile);
            } else {
                busButton.setBackground(getResources().getDrawable(R.drawable.shape_nav_right_corner_off));
                busButton.setTextColor(getResources().getColor(R.color.color_theme));
                setButtonIcon(busButton, R.drawable.sh_icon_navi_busred);
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
     * from its minimum size; the icon goes on the left side.
     */
    void setButtonIcon(Button button, int iconId) {
        Drawable icon = getResources().getDrawable(iconId);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        button.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Needs aMap from ensureMap and the views from initViews, so it must run after both.
     */
    public void setupContentByType() throws AMapException {
        String titleValue = getIntent().getStringExtra("title");
        if (StringUtil.isNotEmpty(titleValue)) {
            titleContent.setText(titleValue);
        } else {
            titleContent.setText("");
        }

        // The marker manager is built on the current aMap, so it must exist before either branch
        // adds markers.
        markerHelper = new MapMarkerManager(context, aMap);
        if ("1".equals(pageType)) {
            sendButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // Type "1" requires a NearbyMapInfor under "data"; its event and venue lists are added
            // as markers and the navigation bar stays hidden.
            NearbyMapInfor nearbyMapInfo = (NearbyMapInfor) getIntent().getSerializableExtra("data");
            markerHelper.addMarkers(nearbyMapInfo.getEventlistItem(), nearbyMapInfo.getVenuelistItem(), 2);
        } else if ("2".equals(pageType) || "3".equals(pageType) || "4".equals(pageType)) {
            titleLabel.setVisibility(View.GONE);
            titleContent.setText("地图");
            addressLabel.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // Clearing removes the marker ensureMap drew from the stored coordinates, and the
            // navigation state is reset so it only reflects this intent.
            aMap.clear();

            destinationNaviLatLng = null;
            currentNaviLatLng = null;

            destinationPoints.clear();
            locationPoints.clear();

            aMapNavi = AMapNavi.getInstance(this);

            // A missing or non-numeric "lon" or "lat" throws here, before the destination marker
            // is added or location starts, and is caught in initViews.
            double venueLongitude = Double.parseDouble(getIntent().getStringExtra("lon"));
            double venueLatitude = Double.parseDouble(getIntent().getStringExtra("lat"));
            address = getIntent().getStringExtra("address");
            addressLabel.setText("地址：" + address);

            destinationNaviLatLng = new NaviLatLng(venueLatitude, venueLongitude);
            destinationPoints.add(destinationNaviLatLng);

            LatLng latLng = new LatLng(venueLatitude, venueLongitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(addressLabel.getText().toString())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sh_index_map_icon))
                    .draggable(true));

            shareButton.setImageResource(R.drawable.sh_icon_title_share);
            // Location starts last, once the destination and camera are set; its callback only
            // adds the user marker and zoom.
            initLocation();
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
    }

    /**
     * Single dispatcher for every view that registered this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.big_mapview_lable:
                finish();
                break;

            case R.id.title_left:
                finish();
                break;
            case R.id.big_mapview_enlarge:
                animateCamera(CameraUpdateFactory.zoomIn(), null);
                break;
            case R.id.big_mapview_nerrow:
                animateCamera(CameraUpdateFactory.zoomOut(), null);
                break;
            // Car mode passes 2 and bus mode passes 1 to MapNavigator, each with currentLatLng as
            // the start and the address as the destination name.
            case R.id.btn_car:
                switchNavTab(0, true);
                switchNavTab(1, false);
                LatLng routePoints1 = null;
                if (destinationNaviLatLng != null) {
                    routePoints1 = new LatLng(destinationNaviLatLng.getLatitude(), destinationNaviLatLng.getLongitude());
                }
                MapNavigator.openNavigation(this, currentLatLng, "我的位置", routePoints1, address, 2);
                break;
            case R.id.btn_bus:
                switchNavTab(0, false);
                switchNavTab(1, true);

                LatLng routePoints = null;
                if (destinationNaviLatLng != null) {
                    routePoints = new LatLng(destinationNaviLatLng.getLatitude(), destinationNaviLatLng.getLongitude());
                }
                MapNavigator.openNavigation(this, currentLatLng, "我的位置", routePoints, address, 1);

                break;
            // Acts only in the destination modes; the screen is captured before the dialog
            // activity starts, and the ShareInfo and dialog type travel as extras.
            case R.id.title_right:
                if ("2".equals(pageType) || "3".equals(pageType) || "4".equals(pageType)) {
                    Intent intent = new Intent(context, UserDialogActivity.class);
                    FastBlurHelper.captureScreen((Activity) context);

                    ShareInfo info = new ShareInfo();
                    info.setTitle("没有");
                    intent.putExtra("shareInfo", info);

                    intent.putExtra("DialogType", 30);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Nulling aMap makes a late location callback return early, and nulling mapView makes later
     * lifecycle forwards skip the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (aMap != null) {
            aMap.clear();
            aMap = null;
        }

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    /**
     * onPageEnd pairs with the onPageStart in onResume so each visible period of this page is
     * reported under TAG.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(context);
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(context);
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Forwarding lets the MapView keep its own state across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
        if (mapView != null) {
            mapView.onSaveInstanceState(instanceState);
        }
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    /**
     * This array overload and the single-object one above are both left empty.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    /**
     * Dismisses the dialog that initLocation created and tells the user to retry.
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        loadingDialog.dismiss();
        ToastUtils.showMessage("路线计算失败,请重试");
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {

    }

    @Override
    public void onGetNavigationText(String text) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int wayId) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onGpsSignalWeak(boolean weak) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }


    /**
     * Navigation location updates are ignored; the start point comes only from the
     * GaoDeLocationUtil callback.
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int type) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    /**
     * Empty like the other guidance callbacks; the car and bus buttons hand routing to
     * MapNavigator instead of using these events.
     */
    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status) {

    }
}
