/*
 * Bridges the navigation core's callbacks to the app-side dispatchers. Most callbacks pack their
 * values, using a small holder object when there are several, and post them with an integer code
 * to a handler on a dedicated HandlerThread. That handler's handleMessage unpacks each message and
 * calls a private notify method, which forwards it either to the route-side RouteConverter or to
 * the guidance-side NaviGuideObserver. Network requests issued by the core may be redirected
 * through a configured proxy host with extra parameters, then run on a task executor. Their
 * replies come back as codes 1 or 2, so the engine receives them on the worker thread. The
 * constructor starts the thread, and after destroy2 has cleared the handler, postMessage silently
 * drops everything.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amap.api.navi.AMapNaviNetWorkProxy;
import com.amap.api.navi.core.network.HttpRequest;
import com.amap.api.navi.core.network.NetworkClient;
import com.amap.api.navi.core.network.RouteResponse;
import com.amap.api.navi.core.network.RouteResponseParser;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.CalcRouteInfo;
import com.autonavi.ae.guide.CoreNaviCongestionInfo;
import com.autonavi.ae.guide.CrossImageInfo;
import com.autonavi.ae.guide.CruiseCongestionInfo;
import com.autonavi.ae.guide.CruiseFacilityInfo;
import com.autonavi.ae.guide.CruiseTimeAndDistInfo;
import com.autonavi.ae.guide.DynamicInfo;
import com.autonavi.ae.guide.ExitDirectionInfo;
import com.autonavi.ae.guide.LaneInfo;
import com.autonavi.ae.guide.ManeuverInfo;
import com.autonavi.ae.guide.NaviCameraInfo;
import com.autonavi.ae.guide.NaviFacility;
import com.autonavi.ae.guide.NaviInfo;
import com.autonavi.ae.guide.NaviInfoEvent;
import com.autonavi.ae.guide.NaviNetworkRequest;
import com.autonavi.ae.guide.NaviTravelDistanceInfo;
import com.autonavi.ae.guide.RouteNotifyData;
import com.autonavi.ae.guide.ServerErrorInfo;
import com.autonavi.ae.guide.SoundInfo;
import com.autonavi.ae.pos.LocInfo;
import com.autonavi.ae.pos.LocParallelRoads;
import com.autonavi.ae.pos.PosSignalDriveComfort;
import com.autonavi.ae.pos.PosSignalDriveEvent;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.amap.navicore.AMapNaviCoreObserver;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NaviCoreObserverImpl implements AMapNaviCoreObserver {
    /**
     * Context used to send network requests, look up the user key and device id, and read bundled
     * resource files.
     */
    private Context appContext;
    /**
     * Engine that receives every network reply through onNetworkCallback and supplies the proxy
     * and share-scene flag. It also receives the tbt data fetched in onRequestDynamicInfo.
     */
    private NaviEngine config;
    /**
     * Route-side receiver: calculation results and errors, current-route selection, backup paths
     * and route notifications go here.
     */
    private RouteConverter guideDispatcher;
    /**
     * Guidance-side receiver: location, TTS, lane, camera, cross image, cruise and drive-event
     * updates go here.
     */
    private NaviGuideObserver uiDispatcher;
    /**
     * Single background thread whose looper runs every queued callback in posting order.
     */
    private HandlerThread workerThread;
    /**
     * Handler bound to workerThread. It is read and cleared only under this object's lock
     * (postMessage, destroy2), and null means the observer has been torn down.
     */
    private ObserverHandler messageHandler;

    /**
     * Carries the three arguments of onUpdateNaviInfo as message code 9. notifyNaviInfo later
     * passes travelInfo before exitInfo, matching onUpdateNaviInfoArray's parameter order.
     */
    private static final class NaviUpdateData {
        NaviInfo[] infos;
        ExitDirectionInfo exitInfo;
        NaviTravelDistanceInfo travelInfo;

        public NaviUpdateData(NaviInfo[] naviInfoArr, ExitDirectionInfo exitDirectionInfo, NaviTravelDistanceInfo naviTravelDistanceInfo) {
            this.infos = naviInfoArr;
            this.exitInfo = exitDirectionInfo;
            this.travelInfo = naviTravelDistanceInfo;
        }
    }

    /**
     * Carries the two cameras and the int argument of onShowNaviIntervalCamera as message code 20.
     */
    private static final class IntervalCameraData {
        NaviCameraInfo firstCamera;
        NaviCameraInfo secondCamera;
        int index;

        public IntervalCameraData(NaviCameraInfo naviCameraInfo, NaviCameraInfo naviCameraInfo2, int i) {
            this.firstCamera = naviCameraInfo;
            this.secondCamera = naviCameraInfo2;
            this.index = i;
        }
    }

    /**
     * Carries the maneuver and its boolean flag as message code 14, unchanged until
     * onShowNaviManeuver.
     */
    private static final class ManeuverData {
        ManeuverInfo maneuverInfo;
        boolean showFlag;

        public ManeuverData(ManeuverInfo maneuverInfo, boolean z) {
            this.maneuverInfo = maneuverInfo;
            this.showFlag = z;
        }
    }

    /**
     * Carries onUpdateCurrentRoute's arguments as code 28. They end up in
     * RouteConverter.selectRouteId.
     */
    private static final class CurrentRouteData {
        int routeId;
        boolean enabled;

        public CurrentRouteData(int routeId, boolean z) {
            this.routeId = routeId;
            this.enabled = z;
        }
    }

    /**
     * Carries onUpdateMutiRouteData's arguments as code 30. They end up in
     * RouteConverter.updateBackupPathData.
     */
    private static final class MultiRouteData {
        int routeId;
        boolean enabled;

        public MultiRouteData(int i, boolean z) {
            this.routeId = i;
            this.enabled = z;
        }
    }

    /**
     * Runs one non-route request from onRequestSend on the executor. It always posts exactly one
     * code-2 reply for the request's reqId, on success and on failure alike.
     */
    final class GeneralRequestTask extends NetworkTask {
        NaviNetworkRequest request;

        public GeneralRequestTask(NaviNetworkRequest networkRequest) {
            this.request = networkRequest;
        }

        @Override
        public final void runTask() {
            try {
                // Only requests with serverType 1 have their data rewritten through
                // buildRequestData with version "1.0" before sending; all other types are sent
                // with their data as given.
                if (1 == this.request.serverType) {
                    this.request.data = RequestHelper.buildRequestData("1.0", this.request.data);
                }
                NetworkResponse response = RequestHelper.sendGeneralRequest(NaviCoreObserverImpl.this.appContext, this.request);
                // A null response gives a null body, which handleMessage turns into callback type
                // 6 instead of 100. The fourth packet field is always null for general requests.
                NaviCoreObserverImpl.this.postMessage(2, new NaviDataPacket(this.request.reqId, response != null ? response.body : null, RequestHelper.getResponseString(response), null));
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorReporter.reportError(th, "gObserver", "GuideTask run(" + this.request.serverType + "," + this.request.reqId + ")");
                // Any exception still produces a reply with null payload, so the engine receives
                // type 6 for this reqId and is not left waiting.
                NaviCoreObserverImpl.this.postMessage(2, new NaviDataPacket(this.request.reqId, null, null, null));
            }
        }
    }

    // Runs the core callbacks on the worker thread
    final class ObserverHandler extends Handler {
        ObserverHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                switch (message.what) {
                    // Code 1 is a route-request reply. It only adds a log line and then shares the
                    // code-2 path below.
                    case 1:
                        FullLinkLog.logWithTag("networkImp", "action:callback");
                        // fall through
                    case 2:
                        // hands a network response back to the engine
                        int type = 100;
                        try {
                            NaviDataPacket dataPacket = (NaviDataPacket) message.obj;
                            NaviEngine engine = NaviCoreObserverImpl.this.config;
                            // The payload decides the reported type: a packet with body bytes is
                            // sent with type 100, and a null body, as from a failed or
                            // exception-hit request, with type 6.
                            int i = dataPacket.type;
                            byte[] bArr = dataPacket.payload;
                            if (bArr != null) {
                                type = 100;
                            } else {
                                type = 6;
                            }
                            // The inner catch returns after printing, so a failing engine callback
                            // ends only this message.
                            engine.onNetworkCallback(i, type, bArr, dataPacket.name, dataPacket.checksum);
                            return;
                        } catch (Throwable th) {
                            th.printStackTrace();
                            return;
                        }
                    case 3:
                        NaviCoreObserverImpl.this.notifyLocation((LocInfo) message.obj);
                        return;
                    case 4:
                        NaviCoreObserverImpl.this.notifyParallelRoads((LocParallelRoads) message.obj);
                        return;
                    case 5:
                        NaviCoreObserverImpl.this.notifyNewRouteError((CalcRouteInfo) message.obj);
                        return;
                    case 6:
                        NaviCoreObserverImpl.this.notifyRouteData((RouteNotifyData) message.obj);
                        return;
                    case 7:
                        NaviCoreObserverImpl.this.notifySound((SoundInfo) message.obj);
                        return;
                    case 8:
                        // Integer-valued codes (8, 11, 17, 18, 22, 32, 36) are boxed by the
                        // posting callback and unboxed here. A null obj would raise a
                        // NullPointerException, which the outer catch prints.
                        NaviCoreObserverImpl.this.notifyPlayRing(((Integer) message.obj).intValue());
                        return;
                    case 9:
                        NaviUpdateData naviUpdateData = (NaviUpdateData) message.obj;
                        NaviCoreObserverImpl.this.notifyNaviInfo(naviUpdateData.infos, naviUpdateData.exitInfo, naviUpdateData.travelInfo);
                        return;
                    case 10:
                        NaviCoreObserverImpl.this.notifyCrossImage((CrossImageInfo) message.obj);
                        return;
                    case 11:
                        NaviCoreObserverImpl.this.notifyHideCrossImage(((Integer) message.obj).intValue());
                        return;
                    case 12:
                        NaviCoreObserverImpl.this.notifyLaneInfo((LaneInfo) message.obj);
                        return;
                    case 13:
                        NaviCoreObserverImpl.this.notifyHideLaneInfo();
                        return;
                    case 14:
                        ManeuverData maneuverData = (ManeuverData) message.obj;
                        NaviCoreObserverImpl.this.notifyManeuver(maneuverData.maneuverInfo, maneuverData.showFlag);
                        return;
                    case 15:
                        NaviCoreObserverImpl.this.notifyTmcLightBar();
                        return;
                    case 16:
                        NaviCoreObserverImpl.this.notifySapaFacilities((NaviFacility[]) message.obj);
                        return;
                    case 17:
                        NaviCoreObserverImpl.this.notifyNaviStop(((Integer) message.obj).intValue());
                        return;
                    case 18:
                        NaviCoreObserverImpl.this.notifyViaPass(((Integer) message.obj).intValue());
                        return;
                    case 19:
                        NaviCoreObserverImpl.this.notifyNaviCameras((NaviCameraInfo[]) message.obj);
                        return;
                    case 20:
                        IntervalCameraData intervalCameraData = (IntervalCameraData) message.obj;
                        NaviCoreObserverImpl.this.notifyIntervalCamera(intervalCameraData.firstCamera, intervalCameraData.secondCamera, intervalCameraData.index);
                        return;
                    case 21:
                        NaviCoreObserverImpl.this.notifyTmcCongestion((CoreNaviCongestionInfo) message.obj);
                        return;
                    case 22:
                        NaviCoreObserverImpl.this.notifyReroute(((Integer) message.obj).intValue());
                        return;
                    case 23:
                        ChangePathData changePathData = (ChangePathData) message.obj;
                        NaviCoreObserverImpl.this.notifySuggestChangePath(changePathData.fromPathId, changePathData.toPathId, changePathData.reason, changePathData.message);
                        return;
                    case 24:
                        NaviCoreObserverImpl.this.notifyCruiseFacilities((CruiseFacilityInfo[]) message.obj);
                        return;
                    case 25:
                        NaviCoreObserverImpl.this.notifyCruiseTimeDist((CruiseTimeAndDistInfo) message.obj);
                        return;
                    case 26:
                        NaviCoreObserverImpl.this.notifyCruiseCongestion((CruiseCongestionInfo) message.obj);
                        return;
                    case 27:
                        NaviCoreObserverImpl.this.notifyElecCameras((CruiseFacilityInfo[]) message.obj);
                        return;
                    case 28:
                        CurrentRouteData currentRouteData = (CurrentRouteData) message.obj;
                        NaviCoreObserverImpl.this.notifyCurrentRoute(currentRouteData.routeId, currentRouteData.enabled);
                        return;
                    case 29:
                        NaviCoreObserverImpl.this.notifyBackupRoutes((long[]) message.obj);
                        return;
                    case 30:
                        MultiRouteData multiRouteData = (MultiRouteData) message.obj;
                        NaviCoreObserverImpl.this.notifyMultiRoute(multiRouteData.routeId, multiRouteData.enabled);
                        return;
                    case 31:
                        NotMultiRouteData notMultiRouteData = (NotMultiRouteData) message.obj;
                        NaviCoreObserverImpl.this.notifyNotMultiRoute(notMultiRouteData.routeType, notMultiRouteData.routeIndex, notMultiRouteData.routeCount);
                        return;
                    case 32:
                        NaviCoreObserverImpl.this.notifyGpsSignal(((Integer) message.obj).intValue());
                        return;
                    case 33:
                        NaviCoreObserverImpl.this.notifyServerError((ServerErrorInfo) message.obj);
                        return;
                    case 34:
                        NaviCoreObserverImpl.this.notifyTravelNaviInfo((NaviInfoEvent) message.obj);
                        return;
                    case 35:
                        NaviCoreObserverImpl.this.notifyInterceptRecalc((String) message.obj);
                        return;
                    case 36:
                        NaviCoreObserverImpl.this.notifyTravelViaIndex(((Integer) message.obj).intValue());
                        return;
                    case 37:
                        NaviCoreObserverImpl.this.notifyDriveEvent((PosSignalDriveEvent) message.obj);
                        return;
                    case 38:
                        NaviCoreObserverImpl.this.notifyDriveComfort((PosSignalDriveComfort) message.obj);
                        return;
                    // Codes outside 1–38 are ignored without logging.
                    default:
                        return;
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
    }

    /**
     * Carries onUpdateNotMutiRouteData's three ints as code 31. They go to
     * RouteConverter.onNewRouteCalculated in the same order.
     */
    private static final class NotMultiRouteData {
        int routeType;
        int routeIndex;
        int routeCount;

        public NotMultiRouteData(int i, int i2, int i3) {
            this.routeType = i;
            this.routeIndex = i2;
            this.routeCount = i3;
        }
    }

    /**
     * Runs a route request on the executor and posts one code-1 reply with the raw body, the
     * response string and, for serverType 3, the parsed route data as the fourth field.
     */
    final class RouteRequestTask extends NetworkTask {
        NaviNetworkRequest request;

        public RouteRequestTask(NaviNetworkRequest networkRequest) {
            this.request = networkRequest;
        }

        @Override
        public final void runTask() {
            try {
                RouteResponse parsedResponse = null;
                if (1 == this.request.serverType) {
                    this.request.data = RequestHelper.buildRequestData("1.0", this.request.data);
                }
                NetworkResponse routeRequest = RequestHelper.sendRouteRequest(NaviCoreObserverImpl.this.appContext, this.request);
                // Only serverType 3 responses are parsed through RouteResponseParser. For every
                // other type extraData stays null.
                if (3 == this.request.serverType) {
                    parsedResponse = RouteResponseParser.parse(routeRequest);
                }
                byte[] bArr = routeRequest != null ? routeRequest.body : null;
                byte[] extraData = parsedResponse != null ? parsedResponse.getData() : null;
                String responseString = RequestHelper.getResponseString(routeRequest);
                NaviCoreObserverImpl.this.postMessage(1, new NaviDataPacket(this.request.reqId, bArr, responseString, extraData));
                // Runs after the reply is already queued. parseRouteExtParam catches its own
                // errors, so it cannot lead to a second, failure reply for the same reqId.
                NaviCoreObserverImpl.this.parseRouteExtParam(this.request.url, bArr);
            } catch (Throwable th) {
                th.printStackTrace();
                ErrorReporter.reportError(th, "rObserver", "RouteTask run");
                // On any exception before posting, the engine still gets a code-1 reply with null
                // payload, which is reported as type 6.
                NaviCoreObserverImpl.this.postMessage(1, new NaviDataPacket(this.request.reqId, null, null, null));
            }
        }
    }

    /**
     * Carries onSuggestChangePath's from/to path ids, reason and text as code 23.
     */
    private static final class ChangePathData {
        long fromPathId;
        long toPathId;
        int reason;
        String message;

        public ChangePathData(long j, long j2, int i, String str) {
            this.fromPathId = j;
            this.toPathId = j2;
            this.reason = i;
            this.message = str;
        }
    }

    /**
     * The thread must be started before getLooper, which waits for the looper to exist. Only then
     * can the handler be bound to it.
     */
    public NaviCoreObserverImpl(Context context, NaviEngine config) {
        this.appContext = context;
        this.config = config;
        this.guideDispatcher = new RouteConverter(context, config);
        this.uiDispatcher = new NaviGuideObserver(config);
        this.workerThread = new HandlerThread("AMapNaviCoreObserverImpl Thread");
        this.workerThread.start();
        this.messageHandler = new ObserverHandler(this.workerThread.getLooper());
    }

    /**
     * Synchronized with postMessage, so no message can be enqueued between clearing the queue and
     * nulling the handler. Pending messages are discarded, and quitSafely then lets the looper
     * exit after any message already running.
     */
    public final synchronized void destroy2() {
        try {
            if (this.messageHandler != null) {
                this.messageHandler.removeCallbacksAndMessages(null);
                this.messageHandler = null;
            }
            if (this.workerThread != null) {
                this.workerThread.quitSafely();
            }
            // The dispatchers are released after the handler is gone, so no queued callback
            // reaches them afterwards.
            if (this.guideDispatcher != null) {
                this.guideDispatcher.destroy();
            }
            if (this.uiDispatcher != null) {
                this.uiDispatcher.release();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Passes the calculated path group to the route side, which serves getRouteInfoMap,
     * getActiveNaviId and getRouteType2.
     */
    public final void updatePathGroup(AMapNaviPathGroup pathGroup) {
        this.guideDispatcher.setPathGroup(pathGroup);
    }

    /**
     * On stopping, the guidance side re-sends its state and then the route side re-sends its
     * backup paths, in that order.
     */
    public final void stopNavi2() {
        this.uiDispatcher.resendNaviState();
        this.guideDispatcher.sendBackupPaths();
    }

    /**
     * Reads shared TTS flags: when ttsComposeFlag is set the answer is ttsActive, otherwise
     * ttsStopped.
     */
    @Override
    public final boolean isPlaying() {
        return TtsConfig2.ttsComposeFlag ? TtsConfig2.ttsActive : TtsConfig2.ttsStopped;
    }

    /**
     * Delegates to the route side's path map; the map itself is whatever RouteConverter returns.
     */
    public final Map getRouteInfoMap() {
        return this.guideDispatcher.getPaths();
    }

    public final List getActiveNaviId() {
        return this.guideDispatcher.getNaviGuideList();
    }

    public final NaviPath getRouteType2() {
        return this.guideDispatcher.getSelectedPath();
    }

    /**
     * Last location recorded by the guidance side from code-3 updates.
     */
    public final AMapNaviLocation getLocation() {
        return this.uiDispatcher.getLastLocation();
    }

    /**
     * Drops the route side's backup paths without touching guidance state.
     */
    public final void clearRoute() {
        this.guideDispatcher.clearBackupPaths();
    }

    private void notifySuggestChangePath(long j, long j2, int i, String str) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onSuggestChangePath(j, j2, i, str);
        }
    }

    // Returns the proxy host joined with the request path, or null when no proxy host applies
    private String rewriteRequestUrl(String networkUrl) {
        String navigation2 = null;
        AMapNaviNetWorkProxy corsProxy = this.config.getNetWorkProxy();
        // Proxy rewriting applies only when the engine is in the share-biz scene and a proxy is
        // configured. Otherwise null tells onRequestSend to keep the original URL.
        if (!this.config.isShareBizScene() || corsProxy == null) {
            return navigation2;
        }
        try {
            URL parsedUrl = new URL(networkUrl);
            String proxyHost = corsProxy.getHostByPath(parsedUrl.getPath());
            // A trailing slash on the host is trimmed so the join has exactly one slash. For
            // example, host "proxy/" with path "/a/b" gives "proxy/a/b". The original host and any
            // query string are dropped, and a malformed URL yields null through the catch.
            return (proxyHost == null || proxyHost.isEmpty()) ? navigation2 : (proxyHost.endsWith("/") ? proxyHost.substring(0, proxyHost.length() - 1) : proxyHost) + parsedUrl.getPath();
        } catch (Exception e) {
            return navigation2;
        }
    }

    // Returns the request parameters merged with the proxy's extra parameters, or null when there are none
    private String appendRequestParams(String networkUrl, String oldParams) {
        String navigation2 = null;
        AMapNaviNetWorkProxy corsProxy = this.config.getNetWorkProxy();
        if (!this.config.isShareBizScene() || corsProxy == null) {
            return navigation2;
        }
        try {
            // Extra parameters are looked up by the URL's path only, so one proxy entry covers
            // every host and query for that path.
            Map<String, String> corsParams = corsProxy.getExtRequestParamByPath(new URL(networkUrl).getPath());
            if (corsParams == null || corsParams.isEmpty()) {
                return navigation2;
            }
            // oldParams must parse as a JSON object; otherwise the exception makes this return
            // null and the request keeps its parameters.
            JSONObject jsonParams = new JSONObject(oldParams);
            String navigation;
            for (Map.Entry entry : corsParams.entrySet()) {
                String key = (String) entry.getKey();
                navigation = (String) entry.getValue();
                // put replaces existing keys. For example, {"a":"1"} merged with a:"2", b:"3"
                // gives {"a":"2","b":"3"}.
                jsonParams.put(key, navigation);
            }
            return jsonParams.toString();
        } catch (Exception e) {
            return navigation2;
        }
    }

    private void notifyNotMultiRoute(int i, int i2, int i3) {
        if (this.guideDispatcher != null) {
            this.guideDispatcher.onNewRouteCalculated(i, i2, i3);
        }
    }

    private void notifyPlayRing(int i) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onPlayRing(i);
        }
    }

    /**
     * Every queued callback and network reply goes through here. Once destroy2 has nulled the
     * handler, posts are dropped silently, including late replies from tasks still running.
     */
    private synchronized void postMessage(int what, Object obj) {
        if (this.messageHandler != null) {
            this.messageHandler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private void notifyCurrentRoute(int routeId, boolean change) {
        if (this.guideDispatcher != null) {
            this.guideDispatcher.selectRouteId(routeId, change);
        }
    }

    private void notifyCruiseCongestion(CruiseCongestionInfo info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateCruiseCongestionInfo(info);
        }
    }

    /**
     * Calculation errors go to the route side, not the guidance side.
     */
    private void notifyNewRouteError(CalcRouteInfo info) {
        int mode = info.mode;
        if (this.guideDispatcher != null) {
            this.guideDispatcher.onCalcRouteError(info);
        }
    }

    private void notifyTmcCongestion(CoreNaviCongestionInfo info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateNoNaviCongestionInfo(info);
        }
    }

    private void notifyCrossImage(CrossImageInfo info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onShowCrossImage(info);
        }
    }

    private void notifyIntervalCamera(NaviCameraInfo naviCameraInfo, NaviCameraInfo naviCameraInfo2, int i) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onShowNaviIntervalCamera(naviCameraInfo, naviCameraInfo2, i);
        }
    }

    private void notifyLaneInfo(LaneInfo laneInfo) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onShowNaviLaneInfo(laneInfo);
        }
    }

    private void notifyCruiseTimeDist(CruiseTimeAndDistInfo info) {
        int time = info.driveTime;
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateCruiseTimeAndDist(info);
        }
    }

    private void notifyManeuver(ManeuverInfo maneuverInfo, boolean z) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onShowNaviManeuver(maneuverInfo, z);
        }
    }

    private void notifyTravelNaviInfo(NaviInfoEvent info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateNaviInfo(info);
        }
    }

    /**
     * Calls the static reportServerError. The instance is only checked for null, so after release
     * the report is skipped.
     */
    private void notifyServerError(ServerErrorInfo info) {
        if (this.uiDispatcher != null) {
            NaviGuideObserver.reportServerError(info);
        }
    }

    /**
     * The whole SoundInfo is forwarded; the text read above does not affect what is played.
     */
    private void notifySound(SoundInfo info) {
        String text = info.text;
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onPlayTTS(info);
        }
    }

    private void notifyLocation(LocInfo locInfo) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateLocation(locInfo);
        }
    }

    private void notifyParallelRoads(LocParallelRoads roads) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.updateParallelRoad(roads);
        }
    }

    private void notifyDriveComfort(PosSignalDriveComfort info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onDriveComfort(info);
        }
    }

    private void notifyDriveEvent(PosSignalDriveEvent info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onDriveEvent(info);
        }
    }

    // Passes the "routeExt" field of a driving response to the network proxy
    private void parseRouteExtParam(String networkUrl, byte[] payload) {
        // Only non-null replies of requests whose URL contains "/driving" are inspected, and only
        // in the share-biz scene with a proxy set. The body is decoded with the platform default
        // charset.
        if (payload != null) {
            try {
                AMapNaviNetWorkProxy corsProxy = this.config.getNetWorkProxy();
                if (this.config.isShareBizScene() && corsProxy != null && networkUrl.contains("/driving")) {
                    JSONObject jsonResponse = new JSONObject(new String(payload));
                    JSONObject dataObj = jsonResponse.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }
                    // optString returns an empty string when "routeExt" is absent, so in that case
                    // the proxy is called with an empty value.
                    String routeExt = dataObj.optString("routeExt");
                    if (routeExt != null) {
                        // The proxy is keyed by URL path, the same key used when its host and
                        // parameters were looked up in onRequestSend.
                        corsProxy.onResponseExtParam(new URL(networkUrl).getPath(), routeExt);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * The array of backup route ids goes to the route side as received.
     */
    private void notifyBackupRoutes(long[] routeIds) {
        if (this.guideDispatcher != null) {
            this.guideDispatcher.updateBackupPaths(routeIds);
        }
    }

    private void notifyCruiseFacilities(CruiseFacilityInfo[] info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateCruiseFacility(info);
        }
    }

    /**
     * The core's camera array is forwarded whether it is null, empty or full.
     */
    private void notifyNaviCameras(NaviCameraInfo[] cameraInfos) {
        StringBuffer buffer;
        if (cameraInfos != null && cameraInfos.length > 0) {
            buffer = new StringBuffer();
            buffer.append("naviCameras info:\n");
            for (NaviCameraInfo info : cameraInfos) {
                buffer.append("[\n");
                buffer.append("type:");
                buffer.append(info.type);
                buffer.append("\n");
                buffer.append("speed:");
                buffer.append(info.speed);
                buffer.append("\n");
                buffer.append("locPoint:[");
                buffer.append(info.lat);
                buffer.append(",");
                buffer.append(info.lon);
                buffer.append("]\n");
                buffer.append("distance:");
                buffer.append(info.distance);
                buffer.append("\n");
                buffer.append("roadClass:");
                buffer.append(info.roadClass);
                buffer.append("\n");
                buffer.append("intervalLength:");
                buffer.append(info.intervalLength);
                buffer.append("\n");
                buffer.append("intervalRemainDistance:");
                buffer.append(info.intervalRemainDistance);
                buffer.append("\n");
                buffer.append("intervalAverageSpeed:");
                buffer.append(info.intervalAverageSpeed);
                buffer.append("\n");
                buffer.append("intervalReasonableSpeedInRemainDist:");
                buffer.append(info.intervalReasonableSpeedInRemainDist);
                buffer.append("\n");
                buffer.append("]\n");
            }
        }
        // The forwarded array is the one from the core, unfiltered.
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onShowNaviCamera(cameraInfos);
        }
    }

    /**
     * The argument order changes here: onUpdateNaviInfoArray takes the travel-distance info before
     * the exit-direction info.
     */
    private void notifyNaviInfo(NaviInfo[] naviInfoArr, ExitDirectionInfo exitDirectionInfo, NaviTravelDistanceInfo naviTravelDistanceInfo) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateNaviInfoArray(naviInfoArr, naviTravelDistanceInfo, exitDirectionInfo);
        }
    }

    /**
     * The facility array goes to the guidance side unfiltered, whether it is null or empty.
     */
    private void notifySapaFacilities(NaviFacility[] naviFacilityArr) {
        StringBuffer buffer;
        if (naviFacilityArr != null && naviFacilityArr.length > 0) {
            buffer = new StringBuffer();
            buffer.append("NaviFacility num is :" + naviFacilityArr.length);
            buffer.append("\n");
            buffer.append("naviFacilities:\n");
            for (NaviFacility facility : naviFacilityArr) {
                buffer.append("[\n");
                buffer.append("name:");
                buffer.append(facility.name);
                buffer.append("\n");
                buffer.append("type:");
                buffer.append(facility.type);
                buffer.append("\n");
                buffer.append("lat:");
                buffer.append(facility.lat);
                buffer.append("\n");
                buffer.append("lon:");
                buffer.append(facility.lon);
                buffer.append("\n");
                buffer.append("remainDist:");
                buffer.append(facility.remainDist);
                buffer.append("\n");
                buffer.append("]\n");
            }
        }
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateSAPA(naviFacilityArr);
        }
    }

    private void notifyHideCrossImage(int i) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onHideCrossImage(i);
        }
    }

    private void notifyGpsSignal(int i) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateGPSSignalStrength(i);
        }
    }

    private void notifyReroute(int routeIndex) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onReroute(routeIndex);
        }
    }

    private void notifyHideLaneInfo() {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onHideNaviLaneInfo();
        }
    }

    private void notifyTmcLightBar() {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateTMCLightBar();
        }
    }

    /**
     * The formatted text has no effect on routing; only the filter below decides whether the
     * notification is passed on.
     */
    private void notifyRouteData(RouteNotifyData routeNotifyData) {
        String.format(Locale.getDefault(), "onNewRouteNotifyData=======>\nRouteNotifyData info{\ntype-----> %d\nsuccess--> %b\ndistance--> %d\nlat-------> %f\nlon-------> %f\nroadName--> %s\nreason----> %s\nsubTitle--> %s\n}", Integer.valueOf(routeNotifyData.notifyType), Boolean.valueOf(routeNotifyData.success), Integer.valueOf(routeNotifyData.distance), Double.valueOf(routeNotifyData.latitude), Double.valueOf(routeNotifyData.longitude), routeNotifyData.roadName, routeNotifyData.reason, routeNotifyData.subTitle);
        // Only failed notifications of type 20 are dropped. A type-20 success, or any other type
        // whether it succeeded or not, reaches the route side. For example, type 20 with
        // success=false is dropped, and type 5 with success=false is forwarded.
        if (routeNotifyData.success || routeNotifyData.notifyType != 20) {
            if (this.guideDispatcher != null) {
                this.guideDispatcher.notifyRouteNotify(routeNotifyData);
            }
        }
    }

    private void notifyInterceptRecalc(String text) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateNaviText(text);
        }
    }

    /**
     * Shifts the code up by one before forwarding, so a core value of 0 arrives as 1. The code
     * here is the naviType that onNaviStop posted, not the run state.
     */
    private void notifyNaviStop(int stopCode) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onNaviStop(stopCode + 1);
        }
    }

    private void notifyElecCameras(CruiseFacilityInfo[] info) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateCruiseFacilityList(info);
        }
    }

    private void notifyViaPass(int i) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateViaPass(i);
        }
    }

    private void notifyTravelViaIndex(int viaIndex) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateTravelViaIndex(viaIndex);
        }
    }

    /**
     * Multi-route updates go to the route side's backup-path data, not to selectRouteId as
     * current-route updates do.
     */
    private void notifyMultiRoute(int routeId, boolean change) {
        if (this.guideDispatcher != null) {
            this.guideDispatcher.updateBackupPathData(routeId, change);
        }
    }

    @Override
    public final void onParallelRoadUpdate(LocParallelRoads locParallelRoads) {
        postMessage(4, locParallelRoads);
    }

    @Override
    public final void onUpdateNaviInfo(NaviInfo[] naviInfoArr, ExitDirectionInfo exitDirectionInfo, NaviTravelDistanceInfo naviTravelDistanceInfo) {
        // Wrapped in NaviUpdateData so all three values travel as one message and stay consistent.
        postMessage(9, new NaviUpdateData(naviInfoArr, exitDirectionInfo, naviTravelDistanceInfo));
    }

    @Override
    public final void onShowCrossImage(CrossImageInfo crossImageInfo) {
        postMessage(10, crossImageInfo);
    }

    @Override
    public final void onShowNaviIntervalCamera(NaviCameraInfo naviCameraInfo, NaviCameraInfo naviCameraInfo2, int i) {
        postMessage(20, new IntervalCameraData(naviCameraInfo, naviCameraInfo2, i));
    }

    @Override
    public final void onShowNaviLaneInfo(LaneInfo laneInfo) {
        postMessage(12, laneInfo);
    }

    @Override
    public final void onShowNaviManeuver(ManeuverInfo maneuverInfo, boolean z) {
        postMessage(14, new ManeuverData(maneuverInfo, z));
    }

    @Override
    public final void onUpdateSAPA(NaviFacility[] naviFacilityArr) {
        postMessage(16, naviFacilityArr);
    }

    @Override
    public final void onUpdateViaPass(int i) {
        postMessage(18, Integer.valueOf(i));
    }

    @Override
    public final void onLocInfoUpdate(LocInfo locInfo) {
        postMessage(3, locInfo);
    }

    @Override
    public final void onShowNaviCamera(NaviCameraInfo[] naviCameraInfoArr) {
        postMessage(19, naviCameraInfoArr);
    }

    @Override
    public final void onNewRouteError(CalcRouteInfo calcRouteInfo) {
        postMessage(5, calcRouteInfo);
    }

    @Override
    public final void onNewRouteNotifyData(RouteNotifyData routeNotifyData) {
        postMessage(6, routeNotifyData);
    }

    @Override
    public final void onPlayRing(int i) {
        postMessage(8, Integer.valueOf(i));
    }

    /**
     * Queues the sound first. When operation recording is enabled by either flag, it also records
     * a fixed JSON entry (type 1, owner 200, is_playing 0) with the current time and record codes
     * 5 and 4.
     */
    @Override
    public final void onPlayTTS(SoundInfo soundInfo) {
        postMessage(7, soundInfo);
        if (AuthUtils.getRequestOptRecordAble() || NaviEngine.isInnerOptRecordEnabled()) {
            int isPlaying = 0;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", 1);
                jsonObject.put("owner", 200);
                jsonObject.put("is_playing", isPlaying);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AMapNaviCoreManager.recordTbtOptMsg(System.currentTimeMillis(), 5, 4, jsonObject.toString());
        }
    }

    @Override
    public final void onHideCrossImage(int i) {
        postMessage(11, Integer.valueOf(i));
    }

    @Override
    public final void onHideNaviLaneInfo() {
        // The code alone carries the meaning, so no object is sent.
        postMessage(13, null);
    }

    @Override
    public final void onHasUpdateTMCLightBar() {
        postMessage(15, null);
    }

    @Override
    public final void onUpdateTMCCongestionInfo(CoreNaviCongestionInfo coreNaviCongestionInfo) {
        postMessage(21, coreNaviCongestionInfo);
    }

    @Override
    public final void onReroute(int routeIndex) {
        postMessage(22, Integer.valueOf(routeIndex));
    }

    @Override
    public final void onSuggestChangePath(long fromPathId, long toPathId, int reason, String message) {
        postMessage(23, new ChangePathData(fromPathId, toPathId, reason, message));
    }

    @Override
    public final void onUpdateTravelNaviInfo(NaviInfoEvent naviInfoEvent) {
        postMessage(34, naviInfoEvent);
    }

    @Override
    public final void onUpdateCruiseFacility(CruiseFacilityInfo[] cruiseFacilityInfoArr) {
        postMessage(24, cruiseFacilityInfoArr);
    }

    @Override
    public final void onUpdateCruiseTimeAndDist(CruiseTimeAndDistInfo cruiseTimeAndDistInfo) {
        postMessage(25, cruiseTimeAndDistInfo);
    }

    @Override
    public final void onUpdateCruiseCongestionInfo(CruiseCongestionInfo cruiseCongestionInfo) {
        postMessage(26, cruiseCongestionInfo);
    }

    @Override
    public final void onUpdateElecCameraInfo(CruiseFacilityInfo[] cruiseFacilityInfoArr) {
        postMessage(27, cruiseFacilityInfoArr);
    }

    @Override
    public final void onUpdateCurrentRoute(int i, boolean z) {
        postMessage(28, new CurrentRouteData(i, z));
    }

    @Override
    public final void onUpdateBackupRoute(long[] jArr) {
        postMessage(29, jArr);
    }

    @Override
    public final void onUpdateMutiRouteData(int i, boolean z) {
        postMessage(30, new MultiRouteData(i, z));
    }

    /**
     * Unlike the other callbacks, this runs directly on the calling thread and bypasses the
     * handler queue.
     */
    @Override
    public final void onUpdateNaviSpeedLimitSection(int i) {
        if (this.uiDispatcher != null) {
            this.uiDispatcher.onUpdateNaviSpeedLimitSection(i);
        }
    }

    /**
     * Only naviType is posted, autoboxed to Integer; naviRunState is not passed on.
     */
    @Override
    public final void onNaviStop(int naviRunState, int naviType) {
        postMessage(17, naviType);
    }

    @Override
    public final void onUpdateNotMutiRouteData(int routeType, int routeIndex, int routeCount) {
        postMessage(31, new NotMultiRouteData(routeType, routeIndex, routeCount));
    }

    @Override
    public final void onUpdateTravelViaIndex(int routeType, int viaIndex) {
        // routeType is dropped; only the via index reaches the guidance side.
        postMessage(36, Integer.valueOf(viaIndex));
    }

    @Override
    public final void onUpdateGPSSignalStrength(int i) {
        postMessage(32, Integer.valueOf(i));
    }

    @Override
    public final void onNotRouteRestServerError(ServerErrorInfo info) {
        postMessage(33, info);
    }

    @Override
    public final void onDriveInterceptRecalculateResponse(String response) {
        postMessage(35, response);
    }

    /**
     * The event object is posted as it is; the eventType read here is not used for routing.
     */
    @Override
    public final void onUpdateDriveEventData(PosSignalDriveEvent info) {
        int eventType = info.eventType;
        postMessage(37, info);
    }

    @Override
    public final void onUpdateDriveComfortData(PosSignalDriveComfort info) {
        double statusComfortIndex = info.statusComfortIndex;
        postMessage(38, info);
    }

    /**
     * Rewrites the URL and parameters for the proxy, then hands the request to the executor. The
     * core's request object is changed in place, so the task sends the rewritten values.
     */
    @Override
    public final void onRequestSend(NaviNetworkRequest request) {
        if (request.isRouteRequest) {
            FullLinkLog.logWithTag("networkImp", "action:send");
        }
        // Null or empty results keep the original value, so without a proxy nothing changes.
        String corsUrl = rewriteRequestUrl(request.url);
        if (corsUrl != null) {
            if (!corsUrl.isEmpty()) {
                request.url = corsUrl;
            }
        }
        // Uses the possibly rewritten URL. The rewrite keeps the path, so the parameter lookup key
        // is the same either way.
        String corsParams = appendRequestParams(request.url, request.requestParameters);
        if (corsParams != null) {
            if (!corsParams.isEmpty()) {
                request.requestParameters = corsParams;
            }
        }
        // Route requests get a code-1 reply and the routeExt pass-through; all other requests get
        // a code-2 reply.
        TaskExecutor2.getExecutor().execute(request.isRouteRequest ? new RouteRequestTask(request) : new GeneralRequestTask(request));
    }

    /**
     * Runs the whole request synchronously on the calling thread. It builds a JSON body from the
     * start and end points, scenes, user key and path ids, sends it, and stores the "tbt" object
     * of the reply's "data" in the engine. Any failure is reported and nothing is stored.
     */
    @Override
    public final void onRequestDynamicInfo(DynamicInfo dynamicInfo) {
        try {
            String amapServer = "https://m5.amap.com/ws/perception/open/platform/";
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("dynamic_scene", dynamicInfo.dynamic_scene);
            jsonParams.put("s_poiid", dynamicInfo.s_poiid);
            jsonParams.put("s_typecode", dynamicInfo.s_typecode);
            jsonParams.put("s_adcode", dynamicInfo.s_adcode);
            jsonParams.put("s_longitude", dynamicInfo.s_longitude);
            jsonParams.put("s_latitude", dynamicInfo.s_latitude);
            jsonParams.put("e_poiid", dynamicInfo.e_poiid);
            jsonParams.put("e_typecode", dynamicInfo.e_typecode);
            jsonParams.put("e_adcode", dynamicInfo.e_adcode);
            jsonParams.put("e_longitude", dynamicInfo.e_longitude);
            jsonParams.put("e_latitude", dynamicInfo.e_latitude);
            jsonParams.put("car_type", dynamicInfo.car_type);
            jsonParams.put("navigation_type", dynamicInfo.navigation_type);
            jsonParams.put("user_key", UserKeyProvider.getUserKey(appContext));
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            // Scenes are joined into a single bracketed string stored as text, not as a JSON
            // array.
            for (String scene : dynamicInfo.scenes) {
                buffer.append(scene);
                buffer.append(",");
            }
            jsonParams.put("scenes", buffer.append("]").toString());
            jsonParams.put("navigation_scene", dynamicInfo.navigation_scene);
            jsonParams.put("navigation_id", dynamicInfo.navigation_id);
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            headers.put("X-Requested-Withe", "XMLHttpRequest");
            headers.put("Content-Type", "application/json");
            Map<String, String> queryParams = new HashMap<>();
            NetworkUtil.initNetwork();
            queryParams.put("div", "ANDH10.0.800");
            queryParams.put("language", "zh_CN");
            queryParams.put("output", "json");
            queryParams.put("adiu", DeviceIdProvider.getDeviceId(appContext));
            JSONArray pathIdArray = new JSONArray();
            // Each path id becomes its own {"path_id": id} object inside the navi_route_links
            // array.
            for (long pathId : dynamicInfo.path_ids) {
                JSONObject pathObj = new JSONObject();
                pathObj.put("path_id", pathId);
                pathIdArray.put(pathObj);
            }
            jsonParams.put("navi_route_links", pathIdArray);
            NetworkResponse response = NetworkClient.execute(true, new HttpRequest(amapServer, jsonParams.toString().getBytes(), headers, queryParams));
            byte[] responseBody = null;
            if (response != null) {
                responseBody = response.body;
            }
            // With no response, responseBody stays null and building the string throws. The catch
            // below then reports it, and the engine's tbt data is left unchanged.
            JSONObject responseJson = new JSONObject(new String(responseBody));
            JSONObject dataObj = responseJson.optJSONObject("data");
            if (dataObj != null) {
                JSONObject vTbt = dataObj.optJSONObject("tbt");
                if (vTbt != null) {
                    // Only a present "data.tbt" object is passed on, serialized back to JSON text;
                    // a missing "data" or "tbt" changes nothing.
                    this.config.setExtraInfoDataForTbt(vTbt.toString());
                }
            }
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "AMapNaviCoreObserverImpl", "onRequestDynamicInfo");
            th.printStackTrace();
        }
    }

    @Override
    public final byte[] readResourceFile(String fileName) {
        byte[] bytes = null;
        try {
            // Names are looked up under the "navi/" folder; for example, "voice.bin" is read as
            // "navi/voice.bin". A failed read is reported and returns null.
            String filePath = "navi/" + fileName;
            bytes = ResourceReader.readBytes(this.appContext, filePath);
        } catch (Throwable th) {
            ErrorReporter.reportError(th, "AMapNaviCoreObserverImpl", "readResourceFile");
            th.printStackTrace();
        }
        return bytes;
    }

    /**
     * Resets guidance info and the route side's backup paths but, unlike destroy2, leaves the
     * thread, handler and dispatchers running, so the observer stays usable.
     */
    public final void destroy() {
        this.uiDispatcher.resetNaviInfo();
        this.guideDispatcher.clearBackupPaths2();
    }
}
