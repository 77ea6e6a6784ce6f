/*
 * Wraps a native navigation core so the rest of the SDK can plan routes, run guided or simulated
 * navigation and feed it location and sensor data. The constructor builds the core's init config,
 * starts the core, registers a connectivity receiver and a sensor proxy, and then reports whether
 * loading worked. Route requests turn start, end and waypoint POIs into CorePoiInfo records. POI
 * ids not yet known are first resolved by a batch search into a shared cache keyed by upper-case
 * id. The asynchronous variants store the request in startPoi, endPoi, wayPois and strategy, and
 * their background task calls the core only if those fields still hold the same objects. Outcomes
 * reach listeners as messages posted through MainThreadPoster, and activeNaviId together with
 * routeType blocks requests of another route kind while navigating.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviNetWorkProxy;
import com.amap.api.navi.AMapNaviRestrictAreaInfoListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.core.network.NetworkStateReceiver;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.LatLonPoint;
import com.amap.api.navi.model.search.PoiItem;
import com.autonavi.ae.guide.SoundInfo;
import com.autonavi.ae.pos.LocationInfo;
import com.autonavi.ae.route.CorePoiInfo;
import com.autonavi.ae.route.InitConfig;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.base.ae.gmap.GLMapEngine;
import com.autonavi.base.amap.mapcore.AeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class NaviEngine implements SensorDataListener {
    private static boolean innerOptRecordEnabled;
    /**
     * Holds 0 after a successful drive calculation; a travel calculation stores the
     * mapRouteStrategy value instead (0 to 3, or -1 for an unknown mode). The route-kind gates,
     * reCalculateRoute and playTrManual all read it to tell drive from travel.
     */
    int routeType;
    private Context context;
    private LocationFacade uiCallback;

    private AMapNaviNetWorkProxy netWorkProxy;

    /**
     * Holds -1 when nothing is running; otherwise the strategy id passed to a successful start, or
     * 3 while cruise detection is on. stopNavi, stopCruise and resetNaviId put it back to -1.
     */
    private int activeNaviId = -1;
    private boolean simulatedMode = false;
    /**
     * Holds the simulated speed passed to the core; the constructor pushes the initial 60, and
     * setSimulatedSpeed clamps later values to 9..120.
     */
    private int emulatorSpeed = 60;

    private AMapNaviCoreManager coreManager;

    /**
     * Holds a millisecond timestamp compared against System.currentTimeMillis. It is written only
     * through setTrafficUpdateTime, never by updateTrafficStatus itself.
     */
    private long lastTrafficUpdateTime = 0;

    private AMapCarInfo carInfo = null;

    private NaviCoreObserverImpl naviDataManager;

    /**
     * These fields, with wayPois and strategy, identify the latest asynchronous request. Each
     * background task compares them by reference before calling the core, so a newer call quietly
     * makes any older task that is still running do nothing.
     */
    NaviPoi startPoi = null, endPoi = null;
    List wayPois = null;
    int strategy = 0;
    private NetworkStateReceiver networkReceiver;
    /**
     * Holds the route buffer of the latest byte-push request; it is compared by reference in the
     * same way as the POI fields.
     */
    private byte[] pushData = null;
    /**
     * Holds the JSON of the latest data-push request; RouteSearchTask compares it by reference to
     * detect that the request was replaced.
     */
    JSONObject pushDataJson = null;
    /**
     * Keys are POI ids upper-cased with Locale.ENGLISH and values are PoiItem search results.
     * Entries stay until destroy clears the map, so an id is searched at most once while it stays
     * cached.
     */
    private Map poiItemCache = new HashMap();
    /**
     * setParallelRoadMode acts only when the new mode differs from this value.
     */
    private int parallelRoadMode = 0;
    /**
     * Read once from preferences in the constructor, with false when the key is missing. It is
     * applied only when parallel-road mode 1 is set.
     */
    private boolean carNetworkLocateCache = false;
    private SensorProxy sensorHub;
    private boolean shareBizScene = false;
    private MainThreadPoster uiHandler;
    /**
     * Stored in encoded form; it is decoded with StringDecoder only at the moment
     * enableInnerOptRecord compares it with a caller's key.
     */
    private String innerOptKey = "MR1hUQlRLUQ==";
    /**
     * Stored in encoded form and decoded only when enableTrafficSignal compares it with a caller's
     * key.
     */
    private String trafficSignalKey = "IVExUUlVF";

    public NaviEngine(Context context) {
        routeType = 0;
        // The whole setup is inside one try, so a failure part-way leaves the later fields null.
        // This is why nearly every other method checks coreManager before using it.
        try {
            // Keeps the application context rather than the caller's context, because this object
            // registers a receiver and lives as long as the navigation session.
            this.context = context.getApplicationContext();
            uiHandler = MainThreadPoster.getInstance();
            String devid = DeviceIdProvider.getDeviceId(this.context);
            if (TextUtils.isEmpty(devid)) {
                devid = "00000000";
            }

            GLMapEngine.InitParam initParam = AeUtil.initResource(this.context);
            InitConfig param = new InitConfig();
            param.rootPath = initParam.mRootPath;
            param.configFilePath = "/sdcard/amap/GNaviConfig.xml";
            param.configFileContent = initParam.mConfigContent;
            param.dataFilePath = initParam.mOfflineDataPath;
            param.p3dCrossPath = initParam.mP3dCrossPath;
            param.deviceID = devid;
            param.userCode = "An_AMapLBS_ADR";
            param.password = StringDecoder.decode("YbWFwbGJzMjAxNg==");
            param.userBatch = "0";
            param.naviPath = NaviSettings.getWorkPath(this.context, "navipath");
            param.cachePath = NaviSettings.getWorkPath(this.context, "cache");
            param.resPath = NaviSettings.getWorkPath(this.context, "res");
            param.appKey = UserKeyProvider.getUserKey(this.context);
            param.sdkVersion = "10.0.800";
            param.motorUserCode = "An_AMapLBS_Moto_ADR";
            param.motorPassword = "MOTOR_PASSWORD_PLACEHOLDER";
            param.model = android.os.Build.MODEL;
            param.systemVersion = android.os.Build.VERSION.RELEASE;
            param.brand = android.os.Build.BRAND;
            param.horusAssetsPath = context.getFilesDir().getAbsolutePath() + File.separator
                    + "horusAssets" + File.separator;
            coreManager = new AMapNaviCoreManager();
            naviDataManager = new NaviCoreObserverImpl(this.context, this);
            // Stays false if init reports failure or if the native library cannot be linked. This
            // value then picks the message posted below and the load flag in the statistics event.
            boolean inited = false;
            try{
                inited = coreManager.init(param, naviDataManager);
            }catch (UnsatisfiedLinkError unsatisfiedLinkError){
                unsatisfiedLinkError.toString();
            }

            coreManager.setEmulatorNaviSpeed(emulatorSpeed);
            AMapNaviCoreManager.setTheAppInForeground(true);
            // Posts message 32 after a successful init or 34 after a failed one, 150 ms later,
            // through the main-thread poster.
            uiHandler.sendEmptyMessageDelayed(inited ? 32 : 34, 150);

            AeUtil.initResource(this.context);

            networkReceiver = new NetworkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // This registration must be matched by the unregisterReceiver call in destroy.
            this.context.registerReceiver(networkReceiver, filter);
            sensorHub = SensorProxy.getInstance(this.context);
            // Makes this engine the receiver of sensor callbacks; the on...Update methods below
            // forward each reading to the core.
            sensorHub.setListener(this);
            sensorHub.updateScene();
            carNetworkLocateCache = PreferenceStore.getBoolean3(this.context, "car_network_locate_cache", false);
            NaviStatEvent event = new NaviStatEvent(this.context, "navi",
                    "10.0.800", "O005");
            JSONObject jsonObject = new JSONObject();
            // Records the init result as "1" or "0" in the uploaded statistics event.
            jsonObject.put("amap_navi_load", inited ? "1" : "0");
            jsonObject.put("amap_navi_type", "0");
            event.setExtra(jsonObject.toString());
            StatEventUploader.upload(event, this.context);

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "constructor");
        }
    }

    // 0.1111f marks an unknown angle; fall back to the cached bearing or the current location's bearing
    final float resolveBearing(NaviLatLng refPoint, float startAngle) {
        // A real angle given by the caller always wins and skips every lookup below.
        if (startAngle != 0.1111f) {
            return startAngle;
        }
        try {
            AMapNaviLocation location = naviDataManager.getLocation();
            // With no usable reference point, the device's cached current location becomes the
            // point whose bearing is asked for.
            if (!NaviSettings.isValidLatLng(refPoint)) {
                NaviLatLng lb = NaviLocationCache.getCurrentLocation(context);
                startAngle = uiCallback.getBearing(lb.getLatitude(), lb.getLongitude());
                // The live location's own bearing is used only when it lies under 100 (as measured
                // by NaviSettings.calculateDistance) from the reference point. For example, at 40
                // away its bearing replaces the sentinel, while at 150 away the sentinel is
                // returned.
                if (startAngle == 0.1111f && location != null) {
                    float distance = NaviSettings.calculateDistance(location.getCoord(), lb);
                    if (distance < 100) {
                        startAngle = location.getBearing();
                    }
                }

            } else {
                startAngle = uiCallback.getBearing(refPoint.getLatitude(), refPoint.getLongitude());
                if (startAngle == 0.1111f && location != null) {
                    float distance = NaviSettings.calculateDistance(location.getCoord(), refPoint);
                    if (distance < 100) {
                        startAngle = location.getBearing();
                    }
                }
            }
        } catch (Throwable e) {
            // On any exception the angle found so far is returned, which may still be the
            // sentinel.
            e.printStackTrace();
        }
        return startAngle;
    }

    /**
     * Returns null for an empty id, so empty ids never become cache keys. Locale.ENGLISH makes the
     * upper-casing independent of the device locale, so the same id always maps to the same key.
     */
    private static String toUpperPoiId(String poiId) {
        if (TextUtils.isEmpty(poiId)) {
            return null;
        }
        return poiId.toUpperCase(Locale.ENGLISH);
    }

    // maps the travel mode to the internal route type
    private static int mapRouteStrategy(int mode) {
        // The mapping is 1→0, 3→1, 2→2 and 4→3. startNaviWithPathGroup uses the same table for a
        // path's route type, so routeType stays comparable across the two.
        if (1 == mode)
        {
            return 0;
        } else if (3 == mode)
        {
            return 1;
        } else if (2 == mode)
        {
            return 2;
        } else if (4 == mode)
        {
            return 3;
        } else
        {
            return -1;
        }
    }


    /**
     * Collects, in order, the ids of the start, end and waypoints that have no cache entry,
     * keeping their original case; duplicates are not merged. It returns null when nothing needs
     * searching or the search succeeds; otherwise it returns the search error, which callers
     * prefer over their own generic error.
     */
    final AMapCalcRouteResult searchUncachedPois(final NaviPoi startpoi, final NaviPoi endpoi,
                                                 final List wayPois) {
        List uncached = new ArrayList();

        if (startpoi != null && !TextUtils.isEmpty(startpoi.getPoiId())
                && poiItemCache.get(toUpperPoiId(startpoi.getPoiId())) == null) {
            uncached.add(startpoi.getPoiId());
        }

        if (endpoi != null && !TextUtils.isEmpty(endpoi.getPoiId())
                && poiItemCache.get(toUpperPoiId(endpoi.getPoiId())) == null) {
            uncached.add(endpoi.getPoiId());
        }

        if (wayPois != null && wayPois.size() > 0) {
            for (int i = 0; i < wayPois.size(); i++) {
                NaviPoi poi = (NaviPoi) wayPois.get(i);
                if (poi != null && !TextUtils.isEmpty(poi.getPoiId())
                        && poiItemCache.get(toUpperPoiId(poi.getPoiId())) == null) {
                    uncached.add(poi.getPoiId());
                }
            }
        }

        if (uncached.size() > 0) {
            return batchSearchPoi(uncached);
        }

        return null;
    }

    /**
     * Returns the cached search result for the POI id when there is one. Otherwise it builds a
     * PoiItem from the coordinate, with a null id and the name as both title and snippet, and
     * returns null if the POI has neither.
     */
    final PoiItem getStartPoiItem(final NaviPoi startpoi) {
        if (startpoi == null) {
            return null;
        }
        try {
            PoiItem startPoiItem = null;
            if (!TextUtils.isEmpty(startpoi.getPoiId())) {
                startPoiItem = (PoiItem) poiItemCache.get(toUpperPoiId(startpoi.getPoiId()));
            }
            if (startPoiItem == null && startpoi.getCoordinate() != null) {
                LatLonPoint llpoint = new LatLonPoint(startpoi.getCoordinate().latitude,
                        startpoi.getCoordinate().longitude);
                startPoiItem = new PoiItem(null, llpoint, startpoi.getName(),
                        startpoi.getName());
            }
            return startPoiItem;

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "getStartPoiItem");
        }
        return null;
    }

    /**
     * Resolves each waypoint the same way as the start, but a built item keeps the waypoint's POI
     * id. Null waypoints and waypoints with neither id nor coordinate are skipped.
     */
    final List getWayPoiItems(final List waypois) {
        List wpoiItems = new ArrayList();
        if (waypois != null && !waypois.isEmpty()) {
            try {
                for (int i = 0; i < waypois.size(); i++) {
                    NaviPoi poi = (NaviPoi) waypois.get(i);
                    PoiItem poiItem = null;
                    if (poi != null) {
                        if (!TextUtils.isEmpty(poi.getPoiId())) {
                            poiItem = (PoiItem) poiItemCache.get(toUpperPoiId(poi.getPoiId()));
                        }
                        if (poiItem == null && poi.getCoordinate() != null) {
                            LatLonPoint llpoint = new LatLonPoint(poi.getCoordinate().latitude,
                                    poi.getCoordinate().longitude);
                            poiItem = new PoiItem(poi.getPoiId(), llpoint, poi.getName(),
                                    poi.getName());
                        }
                        if (poiItem != null) {
                            wpoiItems.add(poiItem);
                        }
                    }
                }
                // Only the first 16 resolved waypoints are kept, so 20 usable waypoints become 16.
                // An exception earlier in the loop returns the partial list without this cap.
                if (wpoiItems.size() > 16) {
                    wpoiItems = wpoiItems.subList(0, 16);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "A8C", "getWayPoiItem");
            }
        }
        return wpoiItems;
    }

    private void pushDriveRouteAsync(final NaviPoi startpoi, final NaviPoi endpoi,
                                     final List wayPois, final int routeType, JSONObject route) {
        // While navigation is active on a non-drive route (routeType not 0), a new drive push is
        // rejected with code 29.
        if (-1 != activeNaviId && this.routeType != 0)
        {
            notifyCalcResult(new AMapCalcRouteResult(29));
            return;
        }
        // Storing the request before the task starts lets a later call replace it and so cancel
        // this task's final engine call.
        this.startPoi = startpoi;
        this.endPoi = endpoi;
        this.wayPois = wayPois;
        this.strategy = routeType;
        this.pushDataJson = route;

        RouteSearchTask task = new RouteSearchTask(this, startpoi, endpoi, wayPois, routeType, route);
        TaskExecutor2.getInstance().execute(task);
    }

    /**
     * Posts two messages: 29 carries the bare error code and 41 the full result object. Both are
     * skipped once destroy has cleared uiHandler.
     */
    final void notifyCalcResult(AMapCalcRouteResult errorCode) {
        try {
            if (uiHandler != null) {
                uiHandler.obtainMessage(29, errorCode.getErrorCode())
                        .sendToTarget();
                uiHandler.obtainMessage(41, errorCode).sendToTarget();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "callbackErrorCode");
        }
    }

    private void calculateDriveRouteAsync(final NaviPoi startpoi, final NaviPoi endpoi,
                                          final List wayPois, final int satellite, final byte[] buff,
                                          final boolean allowNoStart) {
        // This uses the same route-kind gate as pushDriveRouteAsync; the request fields are not
        // touched when it rejects.
        if (-1 != activeNaviId && this.routeType != 0)
        {
            notifyCalcResult(new AMapCalcRouteResult(29));
            return;
        }
        this.startPoi = startpoi;
        this.endPoi = endpoi;
        this.wayPois = wayPois;
        this.strategy = satellite;
        this.pushData = buff;
        TaskExecutor2.getInstance().execute(new NetworkTask() {
            @Override
            public final void runTask() {
                try {
                    // Searching first fills the cache, so the end and start lookups below can find
                    // the POIs that were resolved by id.
                    AMapCalcRouteResult error = searchUncachedPois(startpoi, endpoi, wayPois);
                    PoiItem endPoiItem = getEndPoiItem(endpoi);
                    // A missing end reports the search error when there was one, otherwise code 6
                    // with an end-point error description.
                    if (endPoiItem == null) {
                        if (error == null) {
                            error = new AMapCalcRouteResult(6);
                            error.setErrorDescription("终点错误");
                        }
                        notifyCalcResult(error);
                        return;
                    }

                    float startAngle = 0.1111f;
                    PoiItem startPoiItem = getStartPoiItem(startpoi);
                    // A start that cannot be resolved is an error with code 3, unless allowNoStart
                    // is set; then the route is planned with a null start.
                    if (startPoiItem != null) {
                        startAngle = resolveBearing(new NaviLatLng(startPoiItem
                                .getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint()
                                .getLongitude()), startpoi.getDirection());
                    } else if (!allowNoStart) {
                        if (error == null) {
                            error = new AMapCalcRouteResult(3);
                            error.setErrorDescription("起点错误");
                        }
                        notifyCalcResult(error);
                        return;
                    }
                    List miditems = getWayPoiItems(wayPois);
                    // only the latest request may reach the engine
                    if (NaviEngine.this.startPoi == startpoi && NaviEngine.this.wayPois == wayPois
                            && NaviEngine.this.endPoi == endpoi && NaviEngine.this.strategy == satellite) {
                        // With no buffer this is a normal drive calculation; with a buffer the
                        // route data is pushed to the core. routeType is reset to 0 only when the
                        // core call succeeds.
                        if (NaviEngine.this.pushData == buff && (buff == null
                                ? calculateDriveRouteInternal(startPoiItem, endPoiItem, miditems, satellite, startAngle)
                                : pushDriveRouteInternal(startPoiItem, endPoiItem, miditems, satellite, startAngle, buff))) {
                            NaviEngine.this.routeType = 0;
                        }
                    }
                } catch (Throwable e) {
                    // Any unexpected failure is turned into code 19 with an engine-failure
                    // description, so the caller always gets a result.
                    e.printStackTrace();
                    ErrorReporter.report(e, "A8C", "searchPoiIdInfoAndCalculateDriveRoute");
                    AMapCalcRouteResult endResult = new AMapCalcRouteResult(19);
                    endResult.setErrorDescription("引擎返回失败");
                    notifyCalcResult(endResult);
                }
            }
        });
    }

    public static boolean isInnerOptRecordEnabled() {
        return innerOptRecordEnabled;
    }

    private AMapCalcRouteResult batchSearchPoi(final List ids) {
        PoiListHolder poiListHolder = new PoiListHolder();
        poiListHolder.setItems(ids);
        SearchProxy searchProxy = new SearchProxy(context);

        try {
            // Result keys are upper-cased and empty ones dropped, to match the cache lookups. A
            // null or empty result still counts as success and returns null.
            Map resultItems = searchProxy.search(poiListHolder);
            if (resultItems != null) {
                for (Map.Entry entry : (Set<Map.Entry>) resultItems.entrySet()) {
                    String key = toUpperPoiId((String) entry.getKey());
                    if (!TextUtils.isEmpty(key)) {
                        poiItemCache.put(key, entry.getValue());
                    }
                }
            }
            return null;
        } catch (SearchException e) {
            // map search error codes to route calculation error codes
            int errorCode = 19;
            // For example, search code 1009 becomes route code 24, and 1102 or 1806 become 2. Any
            // code not listed stays 19.
            switch (e.getErrorCode()) {
                case 1009:
                    errorCode = 24;
                    break;
                case 1102:
                case 1103:
                case 1802:
                case 1803:
                case 1804:
                case 1806:
                    errorCode = 2;
                    break;
                case 1002:
                    errorCode = 13;
                    break;
                case 1010:
                    errorCode = 17;
                    break;
                case 1008:
                    errorCode = 22;
                    break;
            }
            AMapCalcRouteResult calcResult = new AMapCalcRouteResult(errorCode);
            // The description is the text NaviPrefs gives for the mapped code, tagged as coming
            // from the POI search; the search message is kept as the detail.
            calcResult.setErrorDescription(NaviPrefs.getRouteErrorMessage(errorCode) + "[POI搜索]");
            calcResult.setErrorDetail(e.getMessage());
            e.printStackTrace();
            return calcResult;
        } catch (Throwable e) {
            // Failures other than SearchException map to code 19 with an unknown-error
            // description.
            AMapCalcRouteResult result = new AMapCalcRouteResult(19);
            result.setErrorDescription("未知错误[POI搜索]");
            result.setErrorDetail(e.getMessage());
            ErrorReporter.report(e, "A8C", "batchSearchPOI");
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Passes the quaternion, position and timestamp unchanged to the core's setGyro channel, with
     * the fixed arguments 4 and 40.
     */
    @Override
    public final void onAttitudeChanged(float x, float y, float z, float w, float posx, float posy,
                                  float posz, long timestamp) {
        if (coreManager != null) {
            coreManager.setGyro(4, x, y, z, w, posx, posy, posz, 40, timestamp);
        }
    }

    @Override
    public final void onDistanceUpdate(double v, long timestamp) {
        if (coreManager != null) {
            coreManager.setCompass(v, timestamp);
        }
    }

    @Override
    public final void onSpeedUpdate(float x, int s, long timestamp) {
        if (coreManager != null) {
            coreManager.setLight(x, s, timestamp);
        }
    }

    @Override
    public final void onSatelliteUpdate(int satelliteCount, float x, float y, float z, long timestamp) {
        if (coreManager != null) {
            coreManager.setOrientation(4, satelliteCount, x, y, z, timestamp);
        }
    }

    @Override
    public final void onAccelerationUpdate(float x, float y, float z, long timestamp) {
        if (coreManager != null) {
            coreManager.setMagnetic(4, 40, x, y, z, timestamp);
        }

    }

    @Override
    public final void onGyroUpdate(float x, float y, float z, float calibratedx, float calibratedy,
                             float calibratedz, long timestamp) {
        if (coreManager != null) {
            coreManager.setAcce3D(4, x, y, z, calibratedx, calibratedy, calibratedz, 40, timestamp);
        }
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Returns a network response to the core, matched to the core's request by requestId.
     */
    public final void onNetworkCallback(int requestId, int networkType,
                                        byte[] networkBuffer, String urlString, byte[] netWorkExtras) {
        if (coreManager != null) {
            coreManager.networkCallback(requestId, networkType, networkBuffer, urlString,
                    netWorkExtras);
        }
    }

    public final void setEscortInfo(long escortInfo) {
        if (coreManager != null) {
            coreManager.setEscortInfo(escortInfo);
        }
    }

    /**
     * An empty element, key or value is silently ignored. Core errors are reported, not thrown.
     */
    public final void configXmlElementAttrib(int xmlType, String element, String key, String value) {
        if (coreManager != null
                && !TextUtils.isEmpty(element)
                && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(value)) {
            try {
                coreManager.configXMLElementAttrib(xmlType, element, key, value);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "configXMLElementAttrib");
            }

        }
    }

    /**
     * Converts an AMapLocation into the core's LocationInfo. A null location throws inside the try
     * and is reported, so nothing is sent.
     */
    public final void updateLocation(int is_enc, AMapLocation location) {
        try {
            if (coreManager != null) {
                LocationInfo info = new LocationInfo();
                info.lat = location.getLatitude();
                info.lon = location.getLongitude();
                info.accuracy = location.getAccuracy();
                info.alt = (float) location.getAltitude();
                // The city code is the first '#'-separated field of the location detail. It stays
                // "unknown" when there is no detail and is used only for the "-5" check below.
                String cityCode = "unknown";
                String locationDetail = location.getLocationDetail();
                if (locationDetail != null) {
                    String[] locations = locationDetail.split("#");
                    if (locations != null && locations.length > 0) {
                        cityCode = locations[0];
                    }
                }

                // Only is_enc equal to 2 marks the coordinates as encrypted.
                info.isEncrypted = (is_enc == 2);

                float speed;
                float bearing;
                int subSourType;
                int sourType = 0;
                // Type 1 locations are source 0 and keep their real speed and bearing. Every other
                // type is source 1 with speed and bearing set to -1.
                if (location.getLocationType() == 1) {
                    speed = location.getSpeed();
                    bearing = location.getBearing();
                    sourType = 0;
                    subSourType = 0;
                } else {
                    sourType = 1;
                    // The subtype comes from a "-5" city code first, then type 5 → 2, type 6 → 3,
                    // else -999. For example, a type 5 fix whose detail starts "0571#" gives
                    // source 1, subtype 2.
                    if ("-5".equals(cityCode.trim())) {
                        subSourType = -5;
                        speed = -1f;
                        bearing = -1f;
                    } else if (location.getLocationType() == 5) {
                        subSourType = 2;
                        speed = -1f;
                        bearing = -1f;
                    } else if (location.getLocationType() == 6) {
                        subSourType = 3;
                        bearing = -1f;
                        speed = -1f;
                    } else {
                        subSourType = -999;
                        speed = -1f;
                        bearing = -1f;
                    }
                }

                info.course = bearing;
                info.speed = speed;
                info.sourType = sourType;
                info.subSourType = subSourType;
                coreManager.setGpsInfo(info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "sgi");
        }

    }

    /**
     * Each entry is applied through configXmlElementAttrib, so an entry with an empty key or value
     * is skipped on its own. A key or value that is not a String throws ClassCastException out of
     * this method.
     */
    public final void configXmlElementAttribs(int xmlType, String xmlElementPath, Map attribMap) {
        if (coreManager != null && attribMap != null && attribMap.size() > 0) {
            Set set = attribMap.entrySet();
            if (set != null) {
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    if (mentry != null) {
                        String attribKey = (String) mentry.getKey();
                        String attribValue = (String) mentry.getValue();
                        configXmlElementAttrib(xmlType, xmlElementPath, attribKey, attribValue);
                    }
                }
            }
        }
    }

    public final void setCalRouteRestriction(int restrictType, boolean isEnable, int value) {
        if (coreManager != null) {
            coreManager.setCalRouteRestriction(restrictType, isEnable, value);
        }
    }

    public final void setLocNmeaInfo(long sec, String nmeaInfo) {
        if (coreManager != null) {
            coreManager.setLocNmeaInfo(sec, nmeaInfo);
        }
    }

    public final void setUiCallback(LocationFacade uiCallback) {
        this.uiCallback = uiCallback;
    }

    /**
     * A null proxy is ignored and the earlier proxy is kept.
     */
    public final void setNetWorkProxy(AMapNaviNetWorkProxy netWorkProxy) {
        if (netWorkProxy != null) {
            this.netWorkProxy = netWorkProxy;
        }
    }

    /**
     * Listener changes go through uiHandler, so they must not be made after destroy, which sets it
     * to null.
     */
    public final void addNaviListener(AMapNaviListener listener) {
        uiHandler.addNaviListener(listener);
    }

    public final void addAimlessModeListener(AimlessModeListener listener) {
        uiHandler.addAimlessModeListener(listener);
    }

    public final void addParallelRoadListener(ParallelRoadListener listener) {
        uiHandler.addParallelRoadListener(listener);
    }

    public final boolean startNaviWithPathGroup(int strategyId, AMapNaviPathGroup paths) {
        boolean isSucces = false;
        try {
            // The main path's route type uses the same table as mapRouteStrategy. An unknown type
            // leaves routeType unchanged.
            int strategy = paths.getMainPath().getRouteType();
            if (1 == strategy)
            {
                routeType = 0;
            } else if (2 == strategy)
            {
                routeType = 2;
            } else if (3 == strategy)
            {
                routeType = 1;
            } else if (4 == strategy)
            {
                routeType = 3;
            }

            // Old guidance data is cleared before the core switches paths.
            if (naviDataManager != null) {
                naviDataManager.destroy();
            }

            if (coreManager != null) {
                // The core takes a zero-based index, so strategy id 1 becomes index 0.
                isSucces = coreManager.startNaviWithPath(strategyId - 1, paths.getNativePtr());
            }
            // Only a successful start stores the path group, records the active id and posts
            // message 26 with that id.
            if (isSucces) {
                naviDataManager.updatePathGroup(paths);
                activeNaviId = strategyId;
                if (uiHandler != null) {
                    uiHandler.obtainMessage(26, strategyId)
                            .sendToTarget();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "startNaviWithPath");
        }
        return isSucces;
    }

    public final void setOnlineCarHailingType(AMapNaviOnlineCarHailingType carHailingType) {
        // When the preference is off (it defaults to on), the core is always told NONE, whatever
        // the caller asked for.
        boolean able = PreferenceStore.getBoolean3(context, "online_car_hailing_able", true);
        if (coreManager != null) {
            coreManager.setOnlineCarHailingType(
                    (able ? carHailingType : AMapNaviOnlineCarHailingType.NONE).getValue());
        }
    }

    public final void setCarInfo(AMapCarInfo carInfo) {
        if (carInfo == null) {
            return;
        }
        // A null car is ignored. Otherwise the core gets the vehicle and, from the same object,
        // the ETA restriction flag.
        this.carInfo = carInfo;
        if (coreManager != null) {
            coreManager.setVehicleInfo(carInfo);
            coreManager.setETARestriction(carInfo.isRestriction());
        }
    }

    public final void playCustomTts(SoundInfo customTts) {
        if (coreManager != null) {
            coreManager.playCustomTTS(customTts);
        }
    }

    public final void setTmcEnable(boolean enable) {
        if (coreManager != null) {
            coreManager.setTMCEnable(enable);
        }
    }

    public final void setOnlineCarHailingXml(String xmlString) {
        if (coreManager != null) {
            coreManager.setOnlineCarHailingXML(xmlString);
        }
    }

    public final void setInnerCloudControlConfig(boolean useRawGPS,
                                                 boolean staticNetDetector, boolean dynamicNetDetector, boolean voiceAssist,
                                                 boolean orientationAssist, boolean collineAssist, boolean standardGPS,
                                                 boolean backToLine, boolean routeSearchNavi) {
        if (coreManager != null) {
            coreManager.setInnerCloudControlConfig(useRawGPS, staticNetDetector, dynamicNetDetector,
                    voiceAssist, orientationAssist, collineAssist, standardGPS, backToLine,
                    routeSearchNavi);
        }
    }

    /**
     * Like startNaviWithPathGroup, but starts a route the core already has and leaves routeType as
     * it is.
     */
    public final boolean startNavi(int strategyID) {
        boolean success = false;
        try {
            if (naviDataManager != null) {
                naviDataManager.destroy();
            }

            if (coreManager != null) {
                success = coreManager.startNavi(strategyID - 1);
            }
            if (success) {
                activeNaviId = strategyID;
                if (uiHandler != null) {
                    uiHandler.obtainMessage(26, strategyID)
                            .sendToTarget();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "startNavi");
        }
        return success;
    }

    public final boolean deleteCustomXmlAttrib(int xmlType, String element, String key) {
        boolean result = false;
        if (coreManager != null) {
            try {
                result = coreManager.delateCustomXMLElementAttrib(xmlType, element, key);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "delateCustomXMLElementAttrib");
            }
        }
        return result;
    }

    /**
     * Returns true at once; the answer comes later through the listener on a background thread. An
     * exception there is only printed, and the listener is not called.
     */
    public final boolean requestRestrictArea(final AMapNaviPath path,
                                             final AMapNaviRestrictAreaInfoListener restrictListener) {
        TaskExecutor2.getInstance().execute(new NetworkTask() {
            @Override
            public final void runTask() {
                try {
                    coreManager.getRestrictareaInfo(path, new RestrictAreaForwarder(context,
                            restrictListener));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    public final boolean calculateTravelRoute(NaviLatLng start, NaviLatLng end, int routeType) {
        // Requires a start point; calculateTravelRouteTo is the variant that lets the start be
        // left out.
        return calculateTravelRouteByLatLng(start, end, routeType, true);
    }

    public final boolean calculateTravelRouteByPoi(NaviPoi startPoi, NaviPoi endPoi,
                                                   int passRouteId, int routeType) {
        return calculateTravelRoutePois(startPoi, null, endPoi, passRouteId, routeType);
    }

    /**
     * A start that is null or has neither coordinate nor id counts as absent, which allows
     * planning without a start. The method returns true whatever happens; the outcome reaches
     * listeners through notifyCalcResult or the core.
     */
    public final boolean calculateDriveRouteByPois(NaviPoi startpoi, NaviPoi endpoi,
                                                   List wayPois, int routeType) {
        try {
            boolean startPoiEmpty = startpoi == null
                    || (startpoi.getCoordinate() == null && TextUtils.isEmpty(startpoi
                    .getPoiId()));
            calculateDriveRouteAsync(startpoi, endpoi, wayPois, routeType, null,
                    startPoiEmpty);
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "calculateDriveRoute by NaviPoi");
        }
        return true;
    }

    /**
     * Does not record the request fields and applies no route-kind gate, so it neither replaces
     * nor is replaced by other requests. The route goes to the given listener through
     * NaviRouteObserver, while errors still use notifyCalcResult.
     */
    public final boolean calculateIndependentRoute(NaviPoi startpoi, NaviPoi endpoi, List wayPois, int satellite, final int mode, final AMapNaviIndependentRouteListener listener) {
        final boolean headingNull = startpoi == null
                || (startpoi.getCoordinate() == null && TextUtils.isEmpty(startpoi
                .getPoiId()));
        TaskExecutor2.getInstance().execute(new NetworkTask() {
            @Override
            public final void runTask() {
                PoiItem startPoiItem;
                PoiItem endPoiItem;
                try {
                    AMapCalcRouteResult error = searchUncachedPois(startpoi, endpoi, wayPois);
                    endPoiItem = getEndPoiItem(endpoi);
                    if (endPoiItem == null) {
                        AMapCalcRouteResult endResult = error;
                        if (endResult == null) {
                            endResult = new AMapCalcRouteResult(6);
                            endResult.setErrorDescription("终点错误");
                        }
                        notifyCalcResult(endResult);
                        return;
                    }

                    float startAngle = 0.1111f;
                    startPoiItem = getStartPoiItem(startpoi);
                    if (startPoiItem != null) {
                        startAngle = resolveBearing(new NaviLatLng(startPoiItem
                                .getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint()
                                .getLongitude()), startpoi.getDirection());
                    } else if (!headingNull) {
                        if (error == null) {
                            error = new AMapCalcRouteResult(3);
                            error.setErrorDescription("起点错误");
                        }
                        notifyCalcResult(error);
                        return;
                    }
                    List miditems = getWayPoiItems(wayPois);
                    // Sets the shared satellite value that reCalculateRoute later compares
                    // against.
                    NaviLocationCache.setSatelliteCount(satellite);
                    CorePoiInfo start = poiItemToCorePoiInfo(startPoiItem, startAngle);
                    CorePoiInfo endPoiInfo = poiItemToCorePoiInfo(endPoiItem, 0.1111f);
                    List midwaypois = new ArrayList();
                    for (PoiItem poi : (List<PoiItem>) miditems) {
                        midwaypois.add(poiItemToCorePoiInfo(poi, 0.1111f));
                    }
                    NaviRouteObserver routeObserver = new NaviRouteObserver(context, listener);
                    coreManager.independentCalculateRoute(start, endPoiInfo, midwaypois, satellite, mode, routeObserver);
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "A8C", "independentCalculateRoute");
                    AMapCalcRouteResult endResult = new AMapCalcRouteResult(19);
                    endResult.setErrorDescription("引擎返回失败");
                    notifyCalcResult(endResult);
                }
            }
        });

        return true;
    }

    public final boolean calculateTravelRoutePois(final NaviPoi startpoi, final List wayPois,
                                                  final NaviPoi endpoi, final int passRouteId, final int routeType) {
        // While navigating, the requested mode must map to the current routeType. For example,
        // during a drive (routeType 0) mode 3 maps to 1 and is rejected with 29, while mode 1 maps
        // to 0 and is allowed.
        if (-1 != activeNaviId && mapRouteStrategy(routeType) != this.routeType)
        {
            notifyCalcResult(new AMapCalcRouteResult(29));
            return false;
        }
        this.startPoi = startpoi;
        this.endPoi = endpoi;
        this.wayPois = wayPois;
        this.strategy = passRouteId;
        TaskExecutor2.getInstance().execute(new NetworkTask() {
            @Override
            public final void runTask() {
                try {
                    AMapCalcRouteResult error = searchUncachedPois(startpoi, endpoi, wayPois);
                    PoiItem endPoiItem = getEndPoiItem(endpoi);
                    // Missing end: the search error if any, else code 6 with an
                    // end-outside-supported-area description.
                    if (endPoiItem == null) {
                        AMapCalcRouteResult endResult = error;
                        if (endResult == null) {
                            endResult = new AMapCalcRouteResult(6);
                            endResult.setErrorDescription("终点不在支持范围内");
                        }
                        notifyCalcResult(endResult);
                        return;
                    }
                    float startAngle = 0.1111f;
                    PoiItem startPoiItem = getStartPoiItem(startpoi);
                    if (startPoiItem != null) {
                        startAngle = resolveBearing(new NaviLatLng(startPoiItem
                                .getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint()
                                .getLongitude()), startpoi.getDirection());
                    } else if (startpoi != null && !TextUtils.isEmpty(startpoi.getPoiId())) {
                        AMapCalcRouteResult endResult = error;
                        if (endResult == null) {
                            endResult = new AMapCalcRouteResult(3);
                            endResult.setErrorDescription("起点不在支持范围内");
                        }
                        notifyCalcResult(endResult);
                        return;
                    }

                    // As in the drive path, a request replaced since this task began ends here
                    // with no core call and no notification.
                    if (NaviEngine.this.startPoi == startpoi && NaviEngine.this.endPoi == endpoi
                            && NaviEngine.this.strategy == passRouteId
                            && NaviEngine.this.wayPois == wayPois) {
                        CorePoiInfo start = poiItemToCorePoiInfo(startPoiItem, startAngle);
                        CorePoiInfo end = poiItemToCorePoiInfo(endPoiItem, 0.1111f);
                        List midwaypois = null;
                        List miditems = getWayPoiItems(wayPois);
                        int count = miditems == null ? 0 : miditems.size();
                        if (count > 0) {
                            midwaypois = new ArrayList();
                            // The cap of 16 repeats the limit already applied by getWayPoiItems.
                            for (int i = 0; i < count && i < 16; i++) {
                                midwaypois.add(poiItemToCorePoiInfo(
                                        (PoiItem) miditems.get(i), 0.1111f));
                            }
                        }
                        // routeType changes only when the core accepts the travel calculation.
                        if (coreManager.calculateTravelRoute(routeType, start, midwaypois, end, passRouteId)) {
                            NaviEngine.this.routeType = mapRouteStrategy(routeType);
                        }

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "A8C", "calculateTravelRoute POI");
                    AMapCalcRouteResult endResult = new AMapCalcRouteResult(19);
                    endResult.setErrorDescription("引擎返回失败");
                    notifyCalcResult(endResult);
                }
            }
        });
        return true;
    }

    /**
     * Each id is wrapped in a NaviPoi holding only that id. A start is required, so an id that
     * cannot be resolved ends with code 3.
     */
    public final boolean calculateDriveRouteByPoiIds(String startPoiId, String endPoiId,
                                                     List wayPoiIds, int satellite) {
        try {
            NaviPoi startNP = new NaviPoi(null, null, startPoiId);
            NaviPoi endNP = new NaviPoi(null, null, endPoiId);
            List midNps = new ArrayList();
            if (wayPoiIds != null && wayPoiIds.size() > 0) {
                for (String miditem : (List<String>) wayPoiIds) {
                    NaviPoi way1 = new NaviPoi(null, null, miditem);
                    midNps.add(way1);
                }

            }
            calculateDriveRouteAsync(startNP, endNP, midNps, satellite, null, false);
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "calculateDriveRoute by poiId");
        }
        return true;
    }

    /**
     * Runs synchronously with no POI search and no request recording. Only the last end point is
     * used and the start is null, so ends [A, B] plan to B; at most 16 waypoints are kept.
     */
    public final boolean calculateDriveRouteMultiPoints(List ends, List wayPoints, int satellite) {
        boolean result = false;
        try {
            if (-1 != activeNaviId && this.routeType != 0)
            {
                notifyCalcResult(new AMapCalcRouteResult(29));
                return false;
            }
            if (ends == null || ends.isEmpty()) {
                notifyCalcResult(new AMapCalcRouteResult(6));
                return false;
            }

            NaviLocationCache.setSatelliteCount(satellite);
            CorePoiInfo endNP = toCorePoiInfo((NaviLatLng) ends.get(ends.size() - 1),
                    0.1111f);
            List mWayPoints = new ArrayList();
            if (wayPoints != null) {
                List tmp = wayPoints.size() > 16 ? wayPoints.subList(0, 16) : wayPoints;
                Iterator iterator = tmp.iterator();
                while (iterator.hasNext()) {
                    NaviLatLng point = (NaviLatLng) iterator.next();
                    mWayPoints.add(toCorePoiInfo(point, 0.1111f));
                }
            }
            if (coreManager != null) {
                result = coreManager.calculateDriveRoute(null, endNP, mWayPoints, satellite);
            }
            if (result) {
                routeType = 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "calculateDriveRoute with multi start and end points");
        }

        return result;
    }

    /**
     * Same as calculateDriveRouteByPoiIds but with a null start and allowNoStart set, so only the
     * end and waypoint ids are resolved.
     */
    public final boolean calculateDriveRouteWithoutStart(String poiId, List miswayPointsds, int satellite) {
        try {
            NaviPoi endNP = new NaviPoi(null, null, poiId);
            List midNps = new ArrayList();
            if (miswayPointsds != null && miswayPointsds.size() > 0) {
                for (String miditem : (List<String>) miswayPointsds) {
                    NaviPoi way1 = new NaviPoi(null, null, miditem);
                    midNps.add(way1);
                }

            }
            calculateDriveRouteAsync(null, endNP, midNps, satellite, null, true);
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "calculateDriveRoute by poiId without start point");
        }
        return true;
    }

    public final boolean calculateDriveRouteMultiStartEnd(List starts, List ends, List wayPoints, int satellite) {
        boolean result = false;
        try {
            if (-1 != activeNaviId && this.routeType != 0)
            {
                notifyCalcResult(new AMapCalcRouteResult(29));
                return false;
            }

            if (starts == null || starts.isEmpty()) {
                notifyCalcResult(new AMapCalcRouteResult(3));
                return false;
            }

            if (ends == null || ends.isEmpty()) {
                notifyCalcResult(new AMapCalcRouteResult(6));
                return false;
            }

            NaviLocationCache.setSatelliteCount(satellite);

            float startAngle = 0.1111f;
            // With two or more distinct leading starts, the heading is the bearing from the first
            // start to the second. For starts [P0, P1, P2], that is the bearing P0→P1, applied at
            // P2, the last start.
            if (starts.size() > 1) {
                LatLng curLoc = new LatLng(((NaviLatLng) starts.get(0)).getLatitude(),
                        ((NaviLatLng) starts.get(0)).getLongitude());
                LatLng nextLoc = new LatLng(((NaviLatLng) starts.get(1)).getLatitude(),
                        ((NaviLatLng) starts.get(1)).getLongitude());
                if (!curLoc.equals(nextLoc)) {
                    startAngle = NaviSettings.calculateBearing(curLoc, nextLoc);
                }
            }

            // With a single start, or two equal leading starts, the sentinel reaches
            // resolveBearing and the heading is looked up for the first start.
            startAngle = resolveBearing((NaviLatLng) starts.get(0), startAngle);
            CorePoiInfo startNP = toCorePoiInfo((NaviLatLng) starts.get(starts.size() - 1),
                    startAngle);
            CorePoiInfo endNP = toCorePoiInfo((NaviLatLng) ends.get(ends.size() - 1),
                    0.1111f);
            List mWayPoints = new ArrayList();
            if (wayPoints != null) {
                List tmp = wayPoints.size() > 16 ? wayPoints.subList(0, 16) : wayPoints;
                Iterator iterator = tmp.iterator();
                while (iterator.hasNext()) {
                    NaviLatLng point = (NaviLatLng) iterator.next();
                    mWayPoints.add(toCorePoiInfo(point, 0.1111f));
                }
            }
            if (coreManager != null) {
                result = coreManager.calculateDriveRoute(startNP, endNP, mWayPoints, satellite);
            }

            if (result) {
                routeType = 0;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "calculateDriveRoute with multi start and end points");
        }

        return result;
    }

    /**
     * Delegates to pushDriveRouteAsync, whose RouteSearchTask decodes the JSON. The method returns
     * true whatever happens.
     */
    public final boolean pushDriveRouteWithData(JSONObject jsonObject, NaviPoi startpoi,
                                                NaviPoi endpoi, List wayPois, int satellite) {
        try {
            pushDriveRouteAsync(startpoi, endpoi, wayPois, satellite, jsonObject);
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "pushDriveRouteWithData");
        }
        return true;
    }

    /**
     * Returns null when no path is chosen or reading it fails.
     */
    public final List getTrafficStatuses2() {
        try {
            if (getCurrentChosenNaviPath() != null) {
                return getCurrentChosenNaviPath().getTrafficStatuses();
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "getTrafficStatuses");
            e.printStackTrace();
        }
        return null;
    }

    public final void setCpProduct(String product) {
        if (coreManager != null) {
            try {
                coreManager.setCPProduct(product);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "setCPProduct");
            }
        }
    }

    public final void setTtsCameraOpen(boolean isOpen) {
        if (coreManager != null) {
            coreManager.setTTSCameraIsOpen(isOpen);
        }
    }

    public final void changeNaviPathToMainPath(long pathId) {
        if (coreManager != null) {
            coreManager.changeNaviPathToMainPath(pathId);
        }
    }

    public final void setExternalCloudControlConfig(String config) {
        if (coreManager != null) {
            coreManager.setExternalCloudControlConfig(config);
        }
    }

    public final int getActiveNaviId() {
        return activeNaviId;
    }

    public final boolean reCalculateRoute(int satellite) {
        boolean result = false;
        try {
            if (coreManager == null) {
                return false;
            }
            // For a drive route, a changed satellite value is stored and sent with code 3; an
            // unchanged one uses code 12. For example, stored 1 with argument 4 sends code 3 and
            // stores 4.
            if (routeType == 0) {
                int codeId;
                if (NaviLocationCache.getSatelliteCount() != satellite) {
                    codeId = 3;
                    NaviLocationCache.setSatelliteCount(satellite);
                } else {
                    codeId = 12;
                }

                result = coreManager.reCalculateDriveRoute(NaviLocationCache.getSatelliteCount(),
                        codeId);
            } else {
                result = coreManager.reCalculateTravelRoute();
            }
            // A failed recalculation is reported to listeners as code 19, in addition to returning
            // false.
            if (!result) {
                notifyCalcResult(new AMapCalcRouteResult(19));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "AMapNavi", "reCalculateRoute");
        }
        return result;
    }

    public final void setSimulatedSpeed(int speed) {
        // Clamps to 9..120, so 5 becomes 9 and 200 becomes 120.
        if (speed < 9) {
            speed = 9;
        } else if (speed > 120) {
            speed = 120;
        }

        emulatorSpeed = speed;
        if (coreManager != null) {
            coreManager.setEmulatorNaviSpeed(emulatorSpeed);
        }
    }

    public final void setSctxPassengerInfo(String sctxInfo) {
        if (coreManager != null) {
            try {
                coreManager.setSCTXPassangerAdiu(sctxInfo);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "setSCTXPassangerAdiu");
            }
        }
    }

    public final void resetNaviId() {
        activeNaviId = -1;
    }

    public final void setCpOrderId(String orderId) {
        if (coreManager != null) {
            try {
                coreManager.setCPOrderId(orderId);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "setCPOrderId");
            }
        }
    }

    public final void setMultiPathsNaviMode(boolean mutiPathsEnable) {
        if (coreManager != null) {
            coreManager.setMultiPathsNaviMode(mutiPathsEnable);
        }
    }

    public final void setTruckMultiPathsNaviMode(boolean multiPathsEnable) {
        if (coreManager != null) {
            coreManager.setTruckMultiPathsNaviMode(multiPathsEnable);
        }
    }

    /**
     * Posts message 26 with id 3 and sets activeNaviId to 3 for any type, including 0; stopCruise
     * is what clears cruise state.
     */
    public final void setCruiseDetectedMode(int type) {
        if (coreManager != null) {
            coreManager.setCruiseDetectedMode(type);
        }
        if (this.uiHandler != null) {
            uiHandler.obtainMessage(26, 3).sendToTarget();
        }
        activeNaviId = 3;
    }

    public final void setExtraInfoDataForTbt(String extraInfoData) {
        if (coreManager != null) {
            try {
                coreManager.setExtraInfoDataForTBT(extraInfoData);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "setExtraInfoDataForTBT");
            }
        }
    }

    public final void setRequestGridCross(boolean enable) {
        if (coreManager != null) {
            coreManager.setRequestGridCross(enable);
        }
    }

    /**
     * The active id is cleared and message 38 is posted only when the core confirms the stop.
     */
    public final boolean stopNavi() {
        boolean result = false;
        try {
            if (coreManager != null) {
                result = coreManager.stopNavi();
            }

            if (result) {
                activeNaviId = -1;
                if (uiHandler != null) {
                    uiHandler.obtainMessage(38).sendToTarget();
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "stopNavi");
        }
        return result;
    }

    public final void resumeNavi() {
        if (coreManager != null) {
            coreManager.resumeNavi();
        }
    }

    public final void setSimulatedMode(boolean isSimulate) {
        simulatedMode = isSimulate;
    }

    public final void switchParallelRoad(int RoadType) {
        if (coreManager != null) {
            coreManager.switchParallelRoad(RoadType);
        }
    }

    public final void setParallelRoadMode(int mode) {
        // If uiCallback is not set yet, the mode is still recorded but never applied, and a later
        // call with the same mode does nothing.
        if (parallelRoadMode != mode) {
            parallelRoadMode = mode;
            if (uiCallback != null) {
                // Mode 1 applies the stored car-network preference; any other mode forces the
                // location cache on.
                if (mode == 1) {
                    uiCallback.setLocationCache(carNetworkLocateCache);
                } else {
                    uiCallback.setLocationCache(true);
                }
            }
        }
    }

    public final void enableInnerOptRecord(String key) {
        // A mismatched key is ignored. The flag is static, so once enabled it stays on for every
        // engine instance.
        if (key.equals(StringDecoder.decode(innerOptKey))) {
            innerOptRecordEnabled = true;
            coreManager.setInnerOptRecordEnable(true);
        }
    }

    public final void setExternalCloudControlEnable(boolean enable) {
        if (coreManager != null) {
            coreManager.setExternalCloudControlEnable(enable);
        }
    }

    public final void pauseNavi() {
        if (coreManager != null) {
            coreManager.pauseNavi();
        }
    }

    public final void enableTrafficSignal(String key) {
        if (key.equals(StringDecoder.decode(trafficSignalKey))) {
            coreManager.setTrafficSignalEnable(true);
        }
    }

    public final void setServiceAreaDetailsEnable(boolean enable) {
        // The setting is static in the core but is applied only if this instance's core exists.
        if (coreManager != null) {
            AMapNaviCoreManager.setServiceAreaDetailsEnable(enable);
        }
    }

    public final boolean playNaviManual() {
        if (coreManager != null) {
            return coreManager.playNaviManual();
        }
        return false;
    }

    public final boolean selectRoute(int routeId) {
        boolean result = false;
        // Only route ids 12 to 14 are accepted, and they map to core selections 0 to 2; for
        // example, 13 selects 1. Any other id returns false.
        int routeSelection = routeId - 12;
        if (routeSelection >= 0 && routeSelection <= 2) {
            try {
                if (coreManager != null) {
                    result = coreManager.selectedRouteBeforeNavi(routeSelection);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "A8C", "selectRoute");
            }
        }
        return result;
    }

    public final Route getRoute(int routeId) {
        if (coreManager != null) {
            return coreManager.getRoute(routeId);
        }
        return null;
    }

    public final AMapNaviNetWorkProxy getNetWorkProxy() {
        return netWorkProxy;
    }

    public final void updateTrafficStatus() {
        try {
            // skip refreshes within 10 seconds of the last update
            if (System.currentTimeMillis() - lastTrafficUpdateTime < 10000L) {
                return;
            }
            if (naviDataManager != null) {
                naviDataManager.updateTrafficStatus();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "updateTrafficStatus");
        }
    }

    /**
     * Returns null when there is no observer or reading it fails.
     */
    public final List getNaviGuideList() {
        try {
            if (naviDataManager != null) {
                return naviDataManager.getNaviGuideList();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "getNaviGuideList");
        }
        return null;
    }

    public final TravelRoute getTravelRoute(int routeId) {
        if (coreManager != null) {
            return coreManager.getTravelRoute(routeId);
        }
        return null;
    }

    public final int getPathCount() {
        if (coreManager != null) {
            return coreManager.getPathCount();
        }
        return 0;
    }

    public final boolean setBroadcastMode(int mode) {
        if (coreManager != null) {
            return coreManager.setBroadcastMode(mode);
        }
        return false;
    }

    public final String getPushDataNaviVersion() {
        if (coreManager != null) {
            return coreManager.getPushDataNaviVersion();
        }
        return null;
    }

    public final String getRouteSdkVersion() {
        if (coreManager != null) {
            return coreManager.getRouteSdkVersion();
        }
        return null;
    }

    public final boolean isShareBizScene() {
        return shareBizScene;
    }

    public final void setShareBizScene(boolean isShare) {
        if (coreManager != null) {
            try {
                // Only the write is synchronized; isShareBizScene reads the field without the
                // lock. The field keeps its old value when no core exists.
                synchronized (this) {
                    shareBizScene = isShare;
                }
                coreManager.setShareBizScene(isShare);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "setShareBizScene");
            }
        }
    }

    public final void clearNaviGuide() {
        if (naviDataManager != null) {
            naviDataManager.notifyNaviStop2();
        }
    }

    /**
     * Turns cruise detection off with mode 0, posts message 38 and clears the active id, matching
     * what setCruiseDetectedMode set.
     */
    public final void stopCruise() {
        if (coreManager != null) {
            coreManager.setCruiseDetectedMode(0);
        }
        if (uiHandler != null) {
            uiHandler.obtainMessage(38).sendToTarget();
        }
        activeNaviId = -1;
    }

    /**
     * Builds a new map from route keys to each NaviPath's amapNaviPath. A failure part-way returns
     * the entries copied so far.
     */
    public final HashMap getMultipleNaviPathsCalculated() {
        HashMap infomap = new HashMap(3);
        try {
            for (Object o : naviDataManager.getRouteInfoMap().entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                NaviPath naviPath = (NaviPath) entry.getValue();
                infomap.put(entry.getKey(), naviPath.amapNaviPath);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "getMultipleNaviPathsCalculated");
        }
        return infomap;
    }

    public final String getRouteVersion() {
        if (coreManager != null) {
            return coreManager.getRouteVersion();
        }
        return null;
    }

    public final boolean isSimulatedMode() {
        return simulatedMode;
    }

    public final void insertXMLElement(int configType, String xmlElementPath,
                                       String attribName, String attribValue) {
        if (coreManager != null && !TextUtils.isEmpty(xmlElementPath)
                && !TextUtils.isEmpty(attribName)) {
            try {
                // A null value becomes an empty string, unlike configXmlElementAttrib, which drops
                // empty values. An empty path or attribute name is ignored.
                if (attribValue == null) {
                    attribValue = "";
                }
                coreManager.insertXMLElement(configType, xmlElementPath, attribName, attribValue);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "insertXMLElement");
            }
        }
    }

    /**
     * Each entry goes through insertXMLElement, so null values are inserted as empty strings.
     * Non-String entries throw ClassCastException.
     */
    public final void insertXmlElements(int configType, String elementPath, Map attribMap) {
        if (coreManager != null && attribMap != null && attribMap.size() > 0) {
            Set set = attribMap.entrySet();
            if (set != null) {
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry) iterator.next();
                    if (mentry != null) {
                        String attribKey = (String) mentry.getKey();
                        String attribVlue = (String) mentry.getValue();
                        insertXMLElement(configType, elementPath, attribKey, attribVlue);
                    }
                }
            }
        }
    }

    public final boolean deleteCustomXmlElement(int xmlType, String path, String value) {
        boolean ok = false;
        if (coreManager != null) {
            try {
                ok = coreManager.delateCustomXMLElement(xmlType, path, value);
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "AMapNaviCore", "delateCustomXMLElement");
            }
        }
        return ok;
    }

    public final int getRouteType2() {
        return routeType;
    }

    /**
     * Returns null when no path is chosen or reading it fails.
     */
    public final AMapNaviPath getCurrentChosenNaviPath() {
        try {
            if (naviDataManager.getRouteType2() != null) {
                return naviDataManager.getRouteType2().amapNaviPath;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "getCurrentChosenNaviPath");
        }

        return null;
    }

    public final boolean calculateTravelRouteTo(NaviLatLng end, int routeType) {
        // A null start with autoStart false skips the start check; toCorePoiInfo then gives a null
        // start to the core.
        return calculateTravelRouteByLatLng(null, end, routeType, false);
    }

    public final void setTtsTrafficRadioOpen(boolean isOpen) {
        if (coreManager != null) {
            coreManager.setTTSTrafficRadioIsOpen(isOpen);
        }
    }

    public final void removeParallelRoadListener(ParallelRoadListener listener) {
        uiHandler.removeParallelRoadListener(listener);
    }

    public final void setLabelId(String labelId) {
        if (coreManager != null) {
            coreManager.setLabelId(labelId);
        }
    }

    /**
     * Reuses calculateDriveRouteAsync with the buffer. Because the buffer is non-null, the route
     * is pushed instead of calculated.
     */
    public final boolean pushDriveRouteWithBytes(byte[] buff, NaviPoi startpoi, NaviPoi endpoi, List wayPois, int satellite) {
        try {
            calculateDriveRouteAsync(startpoi, endpoi, wayPois, satellite, buff, false);
        } catch (Throwable e) {
            ErrorReporter.report(e, "A8C", "pushDriveRouteWithData");
        }
        return true;
    }

    public final void setTrafficUpdateTime(long timeStamp) {
        lastTrafficUpdateTime = timeStamp;
    }

    public final void removeNaviListener(AMapNaviListener listener) {
        uiHandler.removeNaviListener(listener);
    }

    public final void removeAimlessModeListener(AimlessModeListener listener) {
        uiHandler.removeAimlessModeListener(listener);
    }

    /**
     * Releases in a fixed order: sensors, receiver, foreground flag, core engine, observer, then
     * core navigation, cache and poster. Clearing uiHandler makes later notifyCalcResult calls do
     * nothing. Only Exception is caught here, not Error.
     */
    public final void destroy() {
        try {
            this.sensorHub.release();
            this.context.unregisterReceiver(networkReceiver);

            AMapNaviCoreManager.setTheAppInForeground(false);

            NaviCoreEngine.destroy();

            if (naviDataManager != null) {
                naviDataManager.destroy2();
            }

            if (coreManager != null) {
                coreManager.stopNavi();
                coreManager.destroy();
            }

            if (poiItemCache != null) {
                poiItemCache.clear();
            }

            if (uiHandler != null) {
                uiHandler.destroy();
                uiHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean playTrManual(int type) {
        // Manual traffic playback is only allowed for drive routes.
        if (routeType != 0) {
            return false;
        }
        if (coreManager != null) {
            return coreManager.playTRManual(type);
        }
        return false;
    }

    /**
     * Returns null for a null point. The sentinel angle leaves startAngle at CorePoiInfo's default
     * instead of copying 0.1111.
     */
    private static CorePoiInfo toCorePoiInfo(NaviLatLng locPoint, float startAngle) {
        if (locPoint == null) {
            return null;
        }
        CorePoiInfo info = new CorePoiInfo();
        try {
            info.locPoint = new NaviLatLng(locPoint.getLatitude(), locPoint.getLongitude());
            if (startAngle != 0.1111f) {
                info.startAngle = startAngle;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return info;

    }

    /**
     * Copies id, location, entrance, type code, parent id and title. A field that is missing stays
     * at its default, and an exception part-way returns the partly filled record.
     */
    private static CorePoiInfo poiItemToCorePoiInfo(PoiItem startPoiItem, float startAngle) {
        if (startPoiItem == null) {
            return null;
        }
        CorePoiInfo startPoi = new CorePoiInfo();
        try {
            startPoi.mid = startPoiItem.getPoiId();
            if (startPoiItem.getLatLonPoint() != null) {
                startPoi.locPoint = new NaviLatLng(startPoiItem.getLatLonPoint()
                        .getLatitude(), startPoiItem.getLatLonPoint().getLongitude());
            }
            if (startPoiItem.getEnter() != null) {
                startPoi.enterLocPoint = new NaviLatLng(startPoiItem.getEnter().getLatitude(),
                        startPoiItem.getEnter().getLongitude());
            }

            startPoi.typeCode = startPoiItem.getTypeCode();
            startPoi.parentID = startPoiItem.getParentid();
            startPoi.name = startPoiItem.getTitle();
            if (startAngle != 0.1111f) {
                startPoi.startAngle = startAngle;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return startPoi;
    }

    /**
     * Resolves the end exactly as getStartPoiItem resolves the start: cache by id first, then a
     * built item from the coordinate.
     */
    final PoiItem getEndPoiItem(final NaviPoi endpoi) {
        if (endpoi == null) {
            return null;
        }
        try {
            PoiItem endPoiItem = null;
            if (!TextUtils.isEmpty(endpoi.getPoiId())) {
                endPoiItem = (PoiItem) poiItemCache.get(toUpperPoiId(endpoi.getPoiId()));
            }
            if (endPoiItem == null && endpoi.getCoordinate() != null) {
                LatLonPoint llpoint = new LatLonPoint(endpoi.getCoordinate().latitude, endpoi.getCoordinate().longitude);
                endPoiItem = new PoiItem(null, llpoint, endpoi.getName(), endpoi.getName());
            }
            return endPoiItem;
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "getEndPoiItem");
        }
        return null;
    }

    private boolean calculateTravelRouteByLatLng(NaviLatLng start, NaviLatLng end, int routeType,
                                                 boolean autoStart) {
        boolean success = false;
        try {
            // Uses the same route-kind gate as calculateTravelRoutePois. Only Exception is caught,
            // so Errors propagate.
            if (-1 != activeNaviId && mapRouteStrategy(routeType) != this.routeType)
            {
                notifyCalcResult(new AMapCalcRouteResult(29));
                return false;
            }
            if (autoStart) {
                if (start == null) {
                    notifyCalcResult(new AMapCalcRouteResult(3));
                    return false;
                }
            }
            if (end == null) {
                notifyCalcResult(new AMapCalcRouteResult(6));
                return false;
            }

            float startAngle = 0.1111f;
            // The start's heading is resolved before conversion; the end always gets the sentinel,
            // so no end angle is set.
            startAngle = resolveBearing(start, startAngle);
            CorePoiInfo startCorePoiInfo = toCorePoiInfo(start, startAngle);
            CorePoiInfo endCorePoiInfo = toCorePoiInfo(end, 0.1111f);
            if (coreManager != null) {
                success = coreManager.calculateTravelRoute(routeType, startCorePoiInfo,
                        endCorePoiInfo, TravelStrategy.SINGLE.getValue());
            }
            if (success) {
                this.routeType = mapRouteStrategy(routeType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    final boolean calculateDriveRouteInternal(PoiItem start, PoiItem end, List wayPois,
                                              int satellite, float startAngle) {
        boolean success = false;
        try {
            // Stores the satellite value shared with reCalculateRoute before the core call.
            // Waypoints are not capped here; callers pass lists already cut by getWayPoiItems.
            NaviLocationCache.setSatelliteCount(satellite);
            CorePoiInfo startPoint = poiItemToCorePoiInfo(start, startAngle);
            CorePoiInfo endPoint = poiItemToCorePoiInfo(end, 0.1111f);
            List miswayPointsds = new ArrayList();
            if (wayPois != null) {
                for (int i = 0; i < wayPois.size(); i++) {
                    PoiItem tempPoi = (PoiItem) wayPois.get(i);
                    miswayPointsds.add(poiItemToCorePoiInfo(tempPoi, 0.1111f));
                }
            }
            if (coreManager != null) {
                success = coreManager.calculateDriveRoute(startPoint, endPoint, miswayPointsds,
                        satellite);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "calculateDriveRoute internal");
        }
        return success;
    }

    /**
     * Like calculateDriveRouteInternal, but hands the prebuilt route buffer to the core's
     * pushDriveRoute.
     */
    private boolean pushDriveRouteInternal(PoiItem start, PoiItem end, List wayPois,
                                           int satellite, float startAngle, byte[] buf) {
        boolean success = false;
        try {
            NaviLocationCache.setSatelliteCount(satellite);
            CorePoiInfo startPoint = poiItemToCorePoiInfo(start, startAngle);
            CorePoiInfo endPoint = poiItemToCorePoiInfo(end, startAngle);
            List miswayPointsds = new ArrayList();
            if (wayPois != null) {
                for (int i = 0; i < wayPois.size(); i++) {
                    PoiItem tempPoi = (PoiItem) wayPois.get(i);
                    miswayPointsds.add(poiItemToCorePoiInfo(tempPoi, 0.1111f));
                }
            }
            if (coreManager != null) {
                success = coreManager.pushDriveRoute(buf, startPoint, endPoint, miswayPointsds,
                        satellite);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "cdrp");
        }
        return success;
    }

    /**
     * Pushes both a route buffer and a guide buffer to the core; RouteSearchTask supplies them
     * after Base64 decoding.
     */
    final boolean pushRouteGuideInternal(PoiItem start, PoiItem end, List wayPois,
                                         int satellite, float startAngle, byte[] buf, byte[] bufDataByte) {
        boolean success = false;
        try {
            NaviLocationCache.setSatelliteCount(satellite);
            CorePoiInfo startPoint = poiItemToCorePoiInfo(start, startAngle);
            CorePoiInfo endPoint = poiItemToCorePoiInfo(end, startAngle);
            List miswayPointsds = new ArrayList();
            if (wayPois != null) {
                for (int i = 0; i < wayPois.size(); i++) {
                    PoiItem tempPoi = (PoiItem) wayPois.get(i);
                    miswayPointsds.add(poiItemToCorePoiInfo(tempPoi, 0.1111f));
                }
            }
            if (coreManager != null) {
                success = coreManager.pushRouteGuide(buf, bufDataByte, startPoint, endPoint, miswayPointsds,
                        satellite);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "cdrp");
        }
        return success;
    }
}
