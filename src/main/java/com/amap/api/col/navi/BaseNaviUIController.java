/*
 * Turns navigation engine events into what the map shows: a main route overlay, backup route
 * overlays with comparison bubbles, a car overlay, a camera overlay and two traffic progress bars.
 * The constructor registers the controller as a listener on AMapNavi and on NaviMessageDispatcher;
 * from then on, callbacks update shared state (current path, last location, progress info,
 * visibility flags) and redraw the overlays affected. Whenever the engine's path object changes,
 * the main overlay is rebuilt and every remembered flag is reapplied to it. View options are read
 * from NaviMapView each time they are needed. Auto zoom works through a scheduled task that moves
 * the zoom step by step. destroy() unregisters the listeners and releases every overlay and the
 * executor.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.BubbleInfo;
import com.amap.api.navi.model.IndependInfo;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AmapCameraOverlay;
import com.amap.api.navi.view.BaseRouteOverLay;
import com.amap.api.navi.view.MultiRouteBubble;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.navi.view.TrafficProgressBar;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BaseNaviUIController implements EmptyMarker, MyNaviListener {

    // 设置地图上的轨迹线相关
    private BaseRouteOverLay routeOverLay;
    /**
     * Overlays for the alternative paths. updateBackupPath rebuilds them whenever it receives a
     * different array. They are drawn at z-index -2, below the main route, with every marker
     * switched off, and the polyline and marker taps look them up to switch the main path.
     */
    private List<BaseRouteOverLay> backupRouteOverLays = new ArrayList();
    /**
     * Last array given to updateBackupPath. It is compared by reference, so passing the same array
     * instance again does not rebuild the overlays.
     */
    private NaviPath[] backupPaths;

    // 设置车的相关信息
    private NaviCarOverlay carOverlay;
    /**
     * Last car position drawn. It is set by onLocationChange and by drawCarOverlay at the path
     * start.
     */
    private LatLng carLatLng;
    /**
     * Last car bearing in degrees, set together with carLatLng.
     */
    private float carBearing = 0;

    // 地图相关
    private AMap aMap;
    /**
     * Zoom level the animation task starts from and advances by zoomStep on each run. It starts at
     * 17 and is also pushed to the view with setCurrentZoom.
     */
    private float currentZoom = 17.0F;
    /**
     * Zoom change per animation run, set by setTargetZoom to one twentieth of the gap between
     * currentZoom and the clamped target.
     */
    private float zoomStep = 0.0F;
    /**
     * Number of animation runs since the target last changed. The task only moves the zoom while
     * this is below 10, and setTargetZoom resets it to 0 whenever the step is nonzero.
     */
    private int zoomAnimCount = 0;

    /**
     * Step index the turn arrow was last drawn for. Resetting it to -1 forces the next progress
     * update to redraw the arrow, which is why refreshRoute and onCalculateRouteSuccess reset it.
     */
    private int lastArrowStep = -1;
    /**
     * Latest progress info for the main path. It is null before the first update and again after a
     * successful route calculation, and in that case whole-path totals from AMapNaviPath are used
     * instead.
     */
    private InnerNaviInfo innerNaviInfo;
    /**
     * Executor for the zoom animation. It is created lazily on the first auto-zoom update and shut
     * down in destroy().
     */
    private TaskExecutor taskExecutor;
    private AMapNavi aMapNavi;
    /**
     * Navigation type last passed to onStartNavi, default 1. The value 2 makes onLocationChange
     * use the road bearing when the engine type isn't 0.
     */
    private int naviStartMode = 1;
    /**
     * Latest location from the engine. It is reused to redraw the travelled part of the route when
     * the route becomes visible or traffic changes, and as the start point for the auto-zoom
     * calculation.
     */
    private AMapNaviLocation naviLocation;
    /**
     * Progress info for every path, keyed by path id and replaced as a whole in
     * onInnerNaviInfoUpdate(InnerNaviInfo[]). fillBubbleInfo reads the live remaining time and
     * distance of backup paths from it.
     */
    private HashMap pathInfoMap = new HashMap();
    private AmapCameraOverlay cameraOverlay;
    /**
     * The six traffic textures below are decoded once in the constructor and handed as bitmaps to
     * the options of every backup overlay.
     */
    private BitmapDescriptor smoothTraffic;
    private BitmapDescriptor unknownTraffic;
    private BitmapDescriptor slowTraffic;
    private BitmapDescriptor jamTraffic;
    private BitmapDescriptor veryJamTraffic;
    private BitmapDescriptor fairWayTexture;

    private NaviMapView naviView;
    private Context context;
    /**
     * True while the map zoom is above 13.8. Cameras, traffic lights and the navi arrow are only
     * shown while it holds.
     */
    private boolean zoomAllowsDetail = true;
    /**
     * Whether the main route is drawn. Backup routes and camera bubbles also need it to be true.
     */
    private boolean mainRouteVisible = true;
    /**
     * Whether backup routes may be drawn. They are actually shown only when this and
     * mainRouteVisible are both true.
     */
    private boolean backupRouteVisible = true;
    /**
     * The marker flags through routeEndVisible are remembered so that setMarkersVisible can
     * reapply them to each newly built main overlay.
     */
    private boolean startMarkerVisible = true;
    private boolean footFerryMarkerVisible = true;
    private boolean forbiddenMarkerVisible = true;
    private boolean trafficLightsVisible = true;
    private boolean routeStartVisible = true;
    private boolean routeEndVisible = true;
    /**
     * Padding in pixels used when fitting the whole route and when computing the step zoom. It
     * starts at 65 dp on every side.
     */
    private Rect screenPadding;
    /**
     * Not-avoid info held from an earlier progress update. When the condition clears, it is handed
     * to the overlay and then dropped.
     */
    private AMapNotAvoidInfo notAvoidInfo;
    /**
     * Path object the main overlay was last built from. It is compared by reference, so a new path
     * instance always causes a rebuild.
     */
    private AMapNaviPath lastNaviPath;

    // 设置靠路径线展示的标志
    private boolean arrowOnRoute = false;

    /**
     * The navigator, the resources and the overlays built later use the application context, while
     * the camera overlay gets the context as passed in. If the AMapNavi setup throws, the
     * exception is only printed and construction carries on, and later calls that use aMapNavi
     * then depend on how far the setup got.
     */
    public BaseNaviUIController(Context context, NaviMapView mapView) {
        this.context = context.getApplicationContext();
        this.naviView = mapView;
        this.aMap = mapView.getMap();
        this.carOverlay = new NaviCarOverlay(mapView);
        this.cameraOverlay = new AmapCameraOverlay(context);

        try {
            // 初始化导航
            this.aMapNavi = AMapNavi.getInstance(this.context);
            this.aMapNavi.addAMapNaviListener(this);
            NaviMessageDispatcher.getInstance().addCustomListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 65 dp converted to pixels becomes the default padding on all four sides, despite the
        // variable name.
        int bottom = NaviUtil2.dipToPx(this.context, 65);
        this.screenPadding = new Rect(bottom, bottom, bottom, bottom);
        Resources res = ResourcesUtil.getResources(this.context);
        this.smoothTraffic = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_green_unselected));
        this.unknownTraffic = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_no_unselected));
        this.slowTraffic = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_slow_unselected));
        this.jamTraffic = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_bad_unselected));
        this.veryJamTraffic = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_serious_unselected));
        this.fairWayTexture = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_dott_gray_unselected));
    }

    /**
     * Returns the target zoom for the given step and link. It returns currentZoom for a negative
     * link index, for a step index out of range or on any throwable, and a fixed 17 when the
     * current link's road type is 6, 3 or 8. Otherwise it returns a zoom chosen so that the end
     * point of the step stays on screen, computed in a different way for navi mode 0 and for the
     * other modes.
     */
    private float calcZoomForStep(NaviLatLng startPoint, int stepIndex, int linkIndex) {
        try {
            if(linkIndex < 0) {
                return this.currentZoom;
            } else {
                List pathSteps = this.aMapNavi.getNaviPath().getSteps();
                if(stepIndex >= 0 && stepIndex < pathSteps.size()) {
                    List linkList = ((AMapNaviStep)pathSteps.get(stepIndex)).getLinks();
                    if(linkIndex < linkList.size()) {
                        AMapNaviLink currentLink = (AMapNaviLink)linkList.get(linkIndex);
                        if(currentLink.getRoadType() == 6 || currentLink.getRoadType() == 3 || currentLink.getRoadType() == 8) {
                            return 17.0F;
                        }
                    }

                    // A link index past the end of the list skips the road-type check but still
                    // uses the last coordinate of the step's last link as the end point. An empty
                    // link or coordinate list throws, and the catch returns currentZoom.
                    List lastLinkList = ((AMapNaviLink)linkList.get(linkList.size() - 1)).getCoords();
                    NaviLatLng endPoint = (NaviLatLng)lastLinkList.get(lastLinkList.size() - 1);
                    if(this.naviView.getNaviMode() == 0) {
                        // In navi mode 0 the end point must appear this many pixels below the top
                        // edge: 40 dp plus either the cross image area or the top padding.
                        int pixelY = NaviUtil2.dipToPx(this.context, 40);
                        if(!this.naviView.isOrientationLandscape() && this.naviView.isCrossShowing()) {
                            // In portrait with a cross image showing, the image covers about 40%
                            // of the view height, so 40% of the height plus another 50 dp is
                            // added. Example: with a 1000 px view and 3 px per dp this gives 120 +
                            // 400 + 150 = 670 px.
                            pixelY += (int)(this.naviView.getHeight() * 0.4) + NaviUtil2.dipToPx(this.context, 50);
                        } else {
                            pixelY += this.screenPadding.top;
                        }

                        return this.aMap.getProjection().calZoomByTargetPos(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()), pixelY);
                    } else {
                        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                        boundsBuilder.include(NaviUtil2.toLatLng(startPoint, true));
                        boundsBuilder.include(NaviUtil2.toLatLng(endPoint, true));
                        double latDiff = endPoint.getLatitude() - startPoint.getLatitude();
                        double lonDiff= endPoint.getLongitude() - startPoint.getLongitude();
                        // Reflects the end point through the start point. Example: start (30.00,
                        // 120.00) and end (30.01, 120.02) give the mirror (29.99, 119.98), so the
                        // bounds are centred on the start and a zoom that fits them keeps the car
                        // centred with the end point in view.
                        NaviLatLng mirrorPoint = new NaviLatLng(startPoint.getLatitude() - latDiff, startPoint.getLongitude() - lonDiff);
                        boundsBuilder.include(new LatLng(mirrorPoint.getLatitude(), mirrorPoint.getLongitude()));
                        LatLngBounds bounds = boundsBuilder.build();
                        // Asks the map for the zoom that fits these bounds with 35 px of padding
                        // on each side. A null result falls back to the current zoom.
                        Pair zoomAndPadding = this.aMap.calculateZoomToSpanLevel(35, 35, 35, 35, bounds.southwest, bounds.northeast);
                        return zoomAndPadding != null ? ((Float)zoomAndPadding.first).floatValue() : this.currentZoom;
                    }
                } else {
                    return this.currentZoom;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return this.currentZoom;
        }
    }

    /**
     * Returns the direction, in degrees, of the vector between the projected first and last
     * coordinates of a link, minus 90, for setting the car's bearing. A null list or one with
     * fewer than two points gives 0.
     */
    private static float calcCarBearing(List coordinateList) {
        if(coordinateList == null || coordinateList.size() < 2) {
            return 0.0F;
        }

        NaviLatLng startPoint = (NaviLatLng)coordinateList.get(0);
        NaviLatLng endPoint = (NaviLatLng)coordinateList.get(coordinateList.size() - 1);
        IPoint startIPoint = new IPoint();
        IPoint endIPoint = new IPoint();
        if(startPoint != null) {
            MapProjection.lonlat2Geo(startPoint.getLongitude(), startPoint.getLatitude(), endIPoint);
        }

        if(endPoint != null) {
            MapProjection.lonlat2Geo(endPoint.getLongitude(), endPoint.getLatitude(), startIPoint);
        }

        double startX = (double)startIPoint.x;
        double startY = (double)startIPoint.y;
        double endX = (double)endIPoint.x;
        double endY = (double)endIPoint.y;
        // If both points project to the same spot, length is 0 and the division below yields NaN.
        double length = Math.sqrt(Math.pow(endX - startX, 2.0D) + Math.pow(endY - startY, 2.0D));
        // 方向角，单位为度
        double angle = 180.0D / (Math.PI / Math.acos((endX - startX) / length));
        // acos cannot tell up from down, so a negative y difference flips the sign. A vector
        // pointing straight along negative x is set to 180 explicitly.
        if(endY - startY < 0.0D) {
            angle = -angle;
        } else if(endY - startY == 0.0D && endX - startX < 0.0D) {
            angle = 180.0D;
        }

        // Negative angles are moved into 0 to 360. Example: dx = 0 and dy = -10 give acos(0) = 90,
        // which becomes -90 and then 270, and the method returns 180. dx = 0 and dy = +10 give 90,
        // and the method returns 0.
        if(angle < 0.0D) {
            angle = 360.0D - Math.abs(angle);
        }

        return (float)(angle - 90.0D);
    }

    /**
     * Fills the comparison bubble for a backup path against the main path. Both start from
     * whole-path totals. The backup path's totals are replaced by its live entry in pathInfoMap,
     * and the main path's by innerNaviInfo, when those exist. Preview mode compares distance,
     * traffic lights and toll, while navigation mode shows the main roads of the backup path. Any
     * throwable is printed and leaves the bubble partly filled.
     */
    private void fillBubbleInfo(BubbleInfo bubbleInfo, AMapNaviPath naviPath, boolean isPreview) {
        try {
            AMapNaviPath mainPath = this.aMapNavi.getNaviPath();
            int remainTimeSelected = naviPath.getAllTime();
            int remainTimeMain = mainPath.getAllTime();
            int remainDistSelected = naviPath.getAllLength();
            int remainDistMain = mainPath.getAllLength();
            InnerNaviInfo innerNaviInfo = (InnerNaviInfo)this.pathInfoMap.get(naviPath.getPathid());
            if(innerNaviInfo != null) {
                remainTimeSelected = innerNaviInfo.getPathRetainTime();
                remainDistSelected = innerNaviInfo.getPathRetainDistance();
            }

            if(this.innerNaviInfo != null) {
                remainTimeMain = this.innerNaviInfo.getPathRetainTime();
                remainDistMain = this.innerNaviInfo.getPathRetainDistance();
            }

            StringBuilder timeInfo = new StringBuilder();
            // Example: main 1200 s and backup 900 s remaining give fast = true and the faster
            // label with formatMinutes(300). Equal times also count as fast, with a text saying
            // the times are close.
            if(remainTimeSelected < remainTimeMain) {
                bubbleInfo.setFast(true);
                timeInfo.append("快").append(NaviUtil2.formatMinutes(remainTimeMain - remainTimeSelected));
            } else if(remainTimeSelected > remainTimeMain) {
                bubbleInfo.setFast(false);
                timeInfo.append("慢").append(NaviUtil2.formatMinutes(remainTimeSelected - remainTimeMain));
            } else {
                bubbleInfo.setFast(true);
                timeInfo.append("用时接近");
            }

            bubbleInfo.setTimeInfo(timeInfo.toString());
            StringBuilder detailInfo = new StringBuilder();
            // Outside preview the detail shows the path's main road info, and it stays empty when
            // there is none. In preview it shows the difference in remaining distance instead.
            if(!isPreview) {
                if(!TextUtils.isEmpty(naviPath.getMainRoadInfo())) {
                    detailInfo.append("途经").append(naviPath.getMainRoadInfo());
                }
            } else if(remainDistSelected < remainDistMain) {
                detailInfo.append("少").append(NaviUtil2.formatDistance(remainDistMain - remainDistSelected));
            } else if(remainDistSelected > remainDistMain) {
                detailInfo.append("多").append(NaviUtil2.formatDistance(remainDistSelected - remainDistMain));
            } else {
                detailInfo.append("距离接近");
            }

            bubbleInfo.setDetailInfo(detailInfo.toString());
            // Only preview adds the traffic-light count difference, for example 12 lights on the
            // main path and 9 on the backup give a text with 3, and the toll flag.
            if(isPreview) {
                StringBuilder trafficInfo = new StringBuilder();
                int lightNumSelected = naviPath.getLightList().size();
                int lightNumMain = mainPath.getLightList().size();
                if(lightNumSelected < lightNumMain) {
                    trafficInfo.append("少").append(lightNumMain - lightNumSelected).append("个");
                } else if(lightNumSelected > lightNumMain) {
                    trafficInfo.append("多").append(lightNumSelected - lightNumMain).append("个");
                } else {
                    trafficInfo.append("相同");
                }

                bubbleInfo.setTrafficInfo(trafficInfo.toString());
                // The toll flag is only ever set here, when the path has a positive toll cost.
                // Otherwise it is left as getBubbleInfo produced it.
                if(naviPath.getTollCost() > 0) {
                    bubbleInfo.setToll(true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the turn arrow for the current step only when the step differs from the last one
     * drawn. lastArrowStep is updated even when no route overlay exists, so an overlay built later
     * gets its arrow only after the step changes or lastArrowStep is reset to -1.
     */
    private void updateArrow(NaviInfo naviInfo) {
        try {
            if(naviInfo != null && this.lastArrowStep != naviInfo.getCurStep()) {
                this.lastArrowStep = naviInfo.getCurStep();
                if(this.routeOverLay != null) {
                    this.routeOverLay.drawArrow(this.routeOverLay.getArrowPoints(naviInfo.getCurStep()));
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "drawArrow(NaviInfo naviInfo)");
        }
    }

    /**
     * Clamps the target to [14, 18] and sets a per-run step of one twentieth of the gap to
     * currentZoom. Example: currentZoom 16 and a request for 19 clamp to 18, giving a step of 0.1.
     * The ten allowed runs then move the zoom to 17, and the next progress update computes a new
     * step from there.
     */
    private void setTargetZoom(float zoom) {
        if(zoom < 14.0F) {
            zoom = 14.0F;
        } else if(zoom > 18.0F) {
            zoom = 18.0F;
        }

        try {
            this.zoomStep = (zoom - this.currentZoom) / 20.0F;
            // A zero step leaves zoomAnimCount untouched, so an animation still running keeps its
            // remaining runs with step 0.
            if(this.zoomStep != 0.0F) {
                this.zoomAnimCount = 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void updateCarBitmap() {
        try {
            // A null car bitmap in the options leaves the current car icon as it is.
            Bitmap carBitmap = this.naviView.getViewOptions().getCarBitmap();
            if(carBitmap != null) {
                if(this.carOverlay != null) {
                    this.carOverlay.setCarIcon(carBitmap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateCarBitmap");
        }
    }

    /**
     * Used both for arrival at the destination and for the end of emulated navigation, so the
     * overlay handles both in the same way.
     */
    private void notifyArrival() {
        if(this.routeOverLay != null) {
            this.routeOverLay.onArriveDestination();
        }
    }

    /**
     * Acts only when the flag actually changes. Backup routes follow the combined main-and-backup
     * flag, and camera bubbles are re-evaluated because they also depend on mainRouteVisible.
     */
    private void setRouteVisible(boolean isVisible) {
        if(this.mainRouteVisible != isVisible) {
            this.mainRouteVisible = isVisible;
            this.setMainRouteVisible(this.mainRouteVisible);
            this.setBackupRouteVisible(this.mainRouteVisible && this.backupRouteVisible);
            this.updateCameraBubbleVisibility();
        }
    }

    /**
     * Acts only on a change. Backups can only appear while the main route is visible too.
     */
    private void setBackupEnabled(boolean enabled) {
        if(this.backupRouteVisible != enabled) {
            this.backupRouteVisible = enabled;
            this.setBackupRouteVisible(this.mainRouteVisible && enabled);
        }
    }

    /**
     * Showing adds the overlay back to the map and redraws its polyline at the last known
     * location, so the travelled part is drawn correctly again. Hiding removes it from the map but
     * keeps the object for later use.
     */
    private void setMainRouteVisible(boolean isVisible) {
        try {
            if(this.routeOverLay != null) {
                this.routeOverLay.setRouteOverlayVisible(isVisible);
                if(isVisible) {
                    this.routeOverLay.addToMap();
                    this.routeOverLay.updatePolyline(this.naviLocation);
                } else {
                    this.routeOverLay.removeFromMap();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setMainRouteVisible");
        }
    }

    /**
     * Only the first call creates the executor and schedules the task. Later calls find
     * taskExecutor set and do nothing, and the task that is already scheduled reads the current
     * zoomStep and zoomAnimCount that setTargetZoom keeps changing.
     */
    private void startZoomAnimation() {
        try {
            if(this.taskExecutor == null) {
                this.taskExecutor = TaskExecutor.create(new ThreadFactoryBuilder.Builder().namePattern("caroverlay-schedule-pool").withDefaults().build());
                this.taskExecutor.schedule(new NetworkTask() {
                    @Override
                    public final void runTask() {
                        try {
                            // Each run moves the zoom by one step, at most ten times per target.
                            // The view always gets the new zoom, but the camera moves only while
                            // the car overlay follows the camera.
                            if(zoomAnimCount < 10) {
                                currentZoom += zoomStep;
                                naviView.setCurrentZoom(currentZoom);
                                if(carOverlay.isFollowCamera()) {
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(currentZoom));
                                }

                                ++zoomAnimCount;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                }, TimeUnit.MILLISECONDS);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when the engine reports a path update: refreshes the progress bars, rebuilds the main
     * overlay only if the path object has changed, and clears lastArrowStep so the arrow is drawn
     * again on the next progress update.
     */
    private void refreshRoute() {
        try {
            if(this.aMapNavi.getNaviPath() != null) {
                this.updateTrafficProgress();
                this.updateRouteOverlay(false);
                this.lastArrowStep = -1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "refreshRoute");
        }
    }

    /**
     * Applies the flag to every backup overlay. Bubbles are only rebuilt when showing, because
     * hidden overlays need none.
     */
    private void setBackupRouteVisible(boolean isVisible) {
        try {
            Iterator iterator = this.backupRouteOverLays.iterator();

            while(iterator.hasNext()) {
                BaseRouteOverLay routeOverLay = (BaseRouteOverLay)iterator.next();
                routeOverLay.setRouteOverlayVisible(isVisible);
                if(isVisible) {
                    routeOverLay.addToMap();
                } else {
                    routeOverLay.removeFromMap();
                }
            }

            if(isVisible) {
                this.updateBubbles();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setBackUpRouteVisible");
        }

    }

    /**
     * Puts the car at the path's start point, facing the path's second coordinate. Both start and
     * end point must be set. A coordinate list with fewer than two entries throws, and the catch
     * logs it without drawing.
     */
    private void drawCarOverlay() {
        try {
            AMapNaviPath naviPath = this.aMapNavi.getNaviPath();
            if(naviPath == null) {
                return;
            }

            LatLng startLatLng = null;
            if(naviPath.getStartPoint() != null && naviPath.getEndPoint() != null) {
                startLatLng = NaviUtil2.toLatLng(naviPath.getStartPoint(), true);
            }

            if(startLatLng != null) {
                float bearing = NaviUtil2.calculateBearing(startLatLng, NaviUtil2.toLatLng((NaviLatLng)naviPath.getCoordList().get(1), true));
                this.carLatLng = startLatLng;
                this.carBearing = bearing;
                this.carOverlay.drawCar(startLatLng, bearing);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "drawCarOverlay");
        }

    }

    private void updateLeaderLineColor() {
        try {
            if(this.carOverlay != null) {
                this.carOverlay.setLineColor(this.naviView.getViewOptions().getLeaderLineColor());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateLeaderLineColor");
        }

    }

    private void updateNaviArrowVisibility() {
        try {
            if(this.routeOverLay != null) {
                // The navi arrow needs both a zoom above 13.8 and the view option to be enabled.
                this.routeOverLay.setNaviArrowVisible(this.zoomAllowsDetail && this.naviView.getViewOptions().isNaviArrowVisible());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateNaviArrowVisibility");
        }

    }

    private void updateCameraBubbleVisibility() {
        try {
            if(this.cameraOverlay != null) {
                // Cameras are shown only when the main route is visible, the zoom is above 13.8
                // and the route options ask for cameras on the route.
                this.cameraOverlay.setAllCameraVisible(this.mainRouteVisible && this.zoomAllowsDetail && this.naviView.getViewOptions().getRouteOverlayOptions().isShowCameOnRoute());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateCameraBubbleVisibility");
        }

    }

    private void updateFourCornersBitmap() {
        try {
            // As with the other bitmap options, a null value keeps whatever bitmap was set before.
            Bitmap fourCornersBitmap = this.naviView.getViewOptions().getFourCornersBitmap();
            if(fourCornersBitmap != null) {
                if(this.carOverlay != null) {
                    this.carOverlay.setDirectionIcon(fourCornersBitmap);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateFourCornersBitmap");
        }
    }

    private void updateMonitorBitmap() {
        try {
            Bitmap monitorMarker = this.naviView.getViewOptions().getMonitorMarker();
            if(monitorMarker != null) {
                if(this.cameraOverlay != null) {
                    this.cameraOverlay.setCameraBitmap(monitorMarker);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setMonitorBitmap");
        }
    }

    private void updateTrafficLightVisibility() {
        try {
            // Lights are also hidden in map show mode 2, the mode updateBubbles treats as preview.
            int mapShowMode = this.naviView.getMapShowMode();
            if(this.routeOverLay != null) {
                this.routeOverLay.setLightsVisible(this.zoomAllowsDetail && this.trafficLightsVisible && mapShowMode != 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateTrafficLightVisibility");
        }

    }

    private void updatePassRouteVisibility() {
        try {
            if(this.routeOverLay != null) {
                // Whether the passed part of the route turns grey follows the view option.
                this.routeOverLay.setPassRouteVisible(this.naviView.getViewOptions().isAfterRouteAutoGray());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updatePassRouteVisibility");
        }

    }

    private void updateStartBitmap() {
        try {
            Bitmap startMarker = this.naviView.getViewOptions().getStartMarker();
            if(startMarker != null) {
                if(this.routeOverLay != null) {
                    this.routeOverLay.setStartPointBitmap(startMarker);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateStartBitmap");
        }
    }

    private void updateEndBitmap() {
        try {
            Bitmap endMarker = this.naviView.getViewOptions().getEndMarker();
            if(endMarker != null) {
                if(this.routeOverLay != null) {
                    this.routeOverLay.setEndPointBitmap(endMarker);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateEndBitmap");
        }

    }

    private void updateWayBitmap() {
        try {
            Bitmap wayMarker = this.naviView.getViewOptions().getWayMarker();
            if(wayMarker != null) {
                if(this.routeOverLay != null) {
                    this.routeOverLay.setWayPointBitmap(wayMarker);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateWayBitmap");
        }

    }

    private void updateRouteOverlayOptions() {
        try {
            if(this.routeOverLay != null) {
                this.routeOverLay.setRouteOverlayOptions(this.naviView.getViewOptions().getRouteOverlayOptions());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "updateRouteOverlayOptions");
        }
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {}

    /**
     * Handles a tap on a polyline. It finds the first backup overlay whose polyline ids contain
     * the tapped one, logs the switch and asks the navigator to make that path the main path.
     * Polylines of the main route are never in backupRouteOverLays, so tapping them does nothing.
     */
    public final void switchPathByPolyline(Polyline polyline) {
        if (polyline == null) {
            return;
        }
        Iterator iterator = this.backupRouteOverLays.iterator();

        while (iterator.hasNext()) {
            BaseRouteOverLay overlay = (BaseRouteOverLay) iterator.next();
            if (overlay != null && overlay.getPolylineIdList().contains(polyline.getId())) {
                long pathId = overlay.getAMapNaviPath().getPathid();
                FullLinkLog.logWithTag("AMapNaviView", "action:switchMainPath,pathId:" + pathId);
                this.aMapNavi.selectMainPathID(pathId);
                break;
            }
        }
    }

    /**
     * Zoom 14.0 turns detail on and 13.5 turns it off. The three update calls then re-evaluate
     * cameras, traffic lights and the navi arrow against the new flag.
     */
    public final void onZoomChanged(float zoom) {
        boolean flag = zoom > 13.8f;
        try {
            this.zoomAllowsDetail = flag;
            this.updateCameraBubbleVisibility();
            this.updateTrafficLightVisibility();
            this.updateNaviArrowVisibility();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "zoomChanged");
        }
    }

    /**
     * Feeds both traffic progress bars with travelled and remaining distance plus the path's
     * traffic statuses. It only does so for engine type 0 and while a path exists.
     */
    public final void updateTrafficProgress(){
        if(this.aMapNavi.getEngineType() != 0){
            return;
        }
        AMapNaviPath path = this.aMapNavi.getNaviPath();
        if(path == null){
            return;
        }
        List list = path.getTrafficStatuses();
        // Before the first progress update both values fall back to the path's whole length.
        int travelled = this.innerNaviInfo != null ? this.innerNaviInfo.getTravelRealPathLength() : path.getAllLength();
        int retain = this.innerNaviInfo != null ? this.innerNaviInfo.getPathRetainDistance() : path.getAllLength();
        // After arrival the remaining distance is forced to 0, so the bars show the route as
        // finished.
        if(this.naviView.isArrivedEnd()){
            retain = 0;
        }
        TrafficProgressBar bar = this.naviView.trafficProgressBar;
        if(bar != null) {
            bar.update(travelled, retain, list);
        }

        TrafficProgressBar bar0 = this.naviView.secondaryTrafficProgressBar;
        if(bar0 != null) {
            bar0.update(travelled, retain, list);
        }
    }

    /**
     * A null argument keeps the previous padding. The Rect is stored by reference, not copied.
     */
    public final void setScreenPadding(Rect newPadding) {
        if(newPadding != null) {
            this.screenPadding = newPadding;
        }
    }

    /**
     * Handles a tap on a bubble marker. The path id comes from the object attached to the marker,
     * which must be a Long, and nothing here catches a failed cast or unboxing. Only the first
     * matching backup overlay is used.
     */
    public final void switchPathByMarker(Marker marker) {
        if(marker == null){
            return;
        }
        Iterator iterator = this.backupRouteOverLays.iterator();

        while (iterator.hasNext()) {
            BaseRouteOverLay overlay = (BaseRouteOverLay) iterator.next();
            if (overlay != null && marker.equals(overlay.getBubbleMarker())) {
                long pathId = (Long) marker.getObject();
                FullLinkLog.logWithTag("AMapNaviView", "action:switchMainPath,pathId:" + pathId);
                this.aMapNavi.selectMainPathID(pathId);
                break;
            }
        }
    }

    /**
     * Applies the same text colour flag to both progress bars, whichever of them exist.
     */
    public final void updateTmcBarTextColor(boolean mTextColorFlag) {
        TrafficProgressBar bar = this.naviView.trafficProgressBar;
        if(bar != null) {
            bar.updateTmcBarTxtColor(mTextColorFlag);
        }

        TrafficProgressBar bar0 = this.naviView.secondaryTrafficProgressBar;
        if(bar0 != null) {
            bar0.updateTmcBarTxtColor(mTextColorFlag);
        }
    }

    /**
     * Stores the five flags so updateRouteOverlay can apply them again after a rebuild, then
     * pushes them to the current overlay if there is one.
     */
    public final void setMarkersVisible(boolean showStart, boolean showFootFerry, boolean showForbidden, boolean showRoutePolyStart, boolean showRoutePolyEnd) {
        this.startMarkerVisible = showStart;
        this.footFerryMarkerVisible = showFootFerry;
        this.forbiddenMarkerVisible = showForbidden;
        this.routeStartVisible = showRoutePolyStart;
        this.routeEndVisible = showRoutePolyEnd;
        if(this.routeOverLay != null) {
            this.routeOverLay.showStartMarker(showStart);
            this.routeOverLay.showEndMarker(showStart);
            this.routeOverLay.showViaMarker(showStart);
            this.routeOverLay.showRouteStart(showRoutePolyStart);
            this.routeOverLay.showRouteEnd(showRoutePolyEnd);
            this.routeOverLay.showFootFerryMarker(showFootFerry);
            this.routeOverLay.showForbiddenMarker(showForbidden);
        }
    }

    /**
     * Fits the whole main path into the view using the current padding. It does nothing before the
     * first overlay is built.
     */
    public final void zoomToRouteSpan() {
        if(this.routeOverLay != null) {
            this.routeOverLay.zoomToSpan(this.screenPadding.left, this.screenPadding.right, this.screenPadding.top, this.screenPadding.bottom, this.aMapNavi.getNaviPath());
        }
    }

    /**
     * Rebuilds the main overlay only when the engine's path object differs from the last one used.
     * The same instance does nothing, even when isFresh is true.
     */
    public final void updateRouteOverlay(boolean isFresh) {
        AMapNaviPath naviPath = this.aMapNavi.getNaviPath();
        if(naviPath != null && naviPath != this.lastNaviPath) {
            this.lastNaviPath = naviPath;
            if(this.routeOverLay != null) {
                // The old overlay is destroyed first so its map objects don't stay behind next to
                // the new ones.
                this.routeOverLay.destroy();
            }

            this.routeOverLay = new RouteOverLay(this.aMap, naviPath, this.context);
            // Remembered flags and view options are applied before setMainRouteVisible, so the
            // overlay is configured fully before it is added to the map.
            this.setMarkersVisible(this.startMarkerVisible, this.footFerryMarkerVisible, this.forbiddenMarkerVisible, this.routeStartVisible, this.routeEndVisible);
            this.showArrowOnRoute(this.arrowOnRoute);
            this.updateTrafficLightVisibility();
            this.updatePassRouteVisibility();
            this.updateStartBitmap();
            this.updateEndBitmap();
            this.updateWayBitmap();
            this.updateRouteOverlayOptions();
            this.updateNaviArrowVisibility();
            this.setMainRouteVisible(this.mainRouteVisible);
            // With the auto-overview option set, each new route switches the view to map show mode
            // 2.
            if(this.naviView.getViewOptions().isAutoDisplayOverview()) {
                this.naviView.updateMapShowMode(2);
            }

            this.carOverlay.setTargetPoint(NaviUtil2.toLatLng(naviPath.getEndPoint(), true));
            // For engine type 0 the car is only placed at the start on a fresh build. Other engine
            // types always place it there.
            if(this.aMapNavi.getEngineType() == 0 && !isFresh) {
                return;
            }

            this.drawCarOverlay();
        }
    }

    /**
     * Switches the car overlay to its flat, north-up following.
     */
    public final void openNorthUpMode() {
        try {
            if(this.carOverlay != null) {
                this.carOverlay.followCarFlat();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "openNorthUpMode");
        }

    }

    /**
     * Besides the car overlay itself, the zoom animation checks this follow flag before moving the
     * camera.
     */
    public final void setCarOverlayLocked(boolean enable) {
        try {
            if(this.carOverlay != null) {
                this.carOverlay.setFollowCamera(enable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setCarOverlayLocked");
        }

    }

    public final void openCarUpMode() {
        try {
            if(this.carOverlay != null) {
                this.carOverlay.followCar();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "openCarUpMode");
        }

    }

    public final void setCarOverlayVisible(boolean flag) {
        try {
            if(this.carOverlay != null) {
                this.carOverlay.setOverlayVisible(flag);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setCarOverlayVisible");
        }

    }

    public final void setTrafficLightsVisible(boolean flag) {
        try {
            this.trafficLightsVisible = flag;
            this.updateTrafficLightVisibility();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setTrafficLightsVisible");
        }

    }

    /**
     * Listeners are removed first, so engine callbacks stop reaching this controller before its
     * overlays are torn down. Shutting down the executor stops the zoom task. The backup overlay
     * list is destroyed item by item but not cleared.
     */
    public final void destroy() {
        try {
            this.aMapNavi.removeAMapNaviListener(this);
            NaviMessageDispatcher.getInstance().removeCustomListener(this);
            if (this.routeOverLay != null) {
                this.routeOverLay.destroy();
            }

            Iterator overLay_it = this.backupRouteOverLays.iterator();

            while (overLay_it.hasNext()) {
                BaseRouteOverLay overlay = (BaseRouteOverLay) overLay_it.next();
                overlay.destroy();
            }

            if (this.carOverlay != null) {
                this.carOverlay.remove();
            }

            if (this.cameraOverlay != null) {
                this.cameraOverlay.destroy();
            }

            if (this.taskExecutor != null) {
                this.taskExecutor.shutdown();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "destroy");
        }

    }

    /**
     * The flag is stored so a rebuilt main overlay gets the same setting.
     */
    public final void showArrowOnRoute(boolean showArrow) {
        try {
            this.arrowOnRoute = showArrow;
            if(this.routeOverLay != null) {
                this.routeOverLay.setArrowOnRoute(showArrow);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "showArrowOnRoute");
        }

    }

    /**
     * Lets the car overlay recompute where it is drawn on screen.
     */
    public final void setCarPixelPosition() {
        try {
            if(this.carOverlay != null) {
                this.carOverlay.refresh();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setCarPixelPosition");
        }

    }

    /**
     * Builds a comparison bubble for each backup overlay, only while both the main and the backup
     * routes are visible. It is synchronized on this controller, so two calls never build bubbles
     * for the same overlays at once.
     */
    public final synchronized void updateBubbles() {
        if(this.mainRouteVisible && this.backupRouteVisible) {
            // Map show mode 2 is treated as preview, which picks the fuller bubble layout and the
            // distance comparison.
            boolean isPreview = this.naviView.getMapShowMode() == 2;
            Iterator iterator = this.backupRouteOverLays.iterator();

            while(true) {
                while(iterator.hasNext()) {
                    BaseRouteOverLay routeOverLay = (BaseRouteOverLay)iterator.next();
                    // The overlay places the bubble for the current view size and returns null
                    // when there is none, in which case the overlay is skipped.
                    BubbleInfo bubbleInfo = routeOverLay.getBubbleInfo(this.naviView.getWidth(), this.naviView.getHeight());
                    if(bubbleInfo != null) {
                        this.fillBubbleInfo(bubbleInfo, routeOverLay.getAMapNaviPath(), isPreview);
                        MultiRouteBubble bubble = new MultiRouteBubble(this.context);
                        if(isPreview) {
                            // The bubble view takes the opposite of isFast. The bubble is then
                            // rendered to a bitmap and drawn as a marker at the map position and
                            // anchor the view provides.
                            bubble.setPreviewStateInfo(bubbleInfo.getBubblePositionScreen(), !bubbleInfo.isFast(), bubbleInfo.getTimeInfo(), bubbleInfo.isToll(), bubbleInfo.getDetailInfo(), bubbleInfo.getTrafficInfo());
                        } else {
                            bubble.setNaviStateInfo(bubbleInfo.getBubblePositionScreen(), !bubbleInfo.isFast(), bubbleInfo.getTimeInfo(), bubbleInfo.getDetailInfo());
                        }

                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(bubble);
                        routeOverLay.drawBubbleMarker(bubbleInfo.getBubblePosition(), bubble.anchor[0], bubble.anchor[1], bitmapDescriptor);
                    }
                }

                // The outer loop always ends here after one pass over the overlays.
                return;
            }
        }
    }

    /**
     * Re-reads every view option and applies it. Route visibility comes first, so the per-overlay
     * updates act on the right visibility state. Bitmap options are applied only when set, so a
     * bitmap cleared in the options stays on the map.
     */
    public final void applyViewOptions() {
        this.setRouteVisible(this.naviView.getViewOptions().isAutoDrawRoute());
        this.setBackupEnabled(this.naviView.getViewOptions().isDrawBackUpOverlay());
        this.updateLeaderLineColor();
        this.updateCameraBubbleVisibility();
        this.updateRouteOverlayOptions();
        this.updateNaviArrowVisibility();
        this.updatePassRouteVisibility();
        this.updateStartBitmap();
        this.updateEndBitmap();
        this.updateWayBitmap();
        this.updateMonitorBitmap();
        this.updateCarBitmap();
        this.updateFourCornersBitmap();
    }

    @Override
    public final void hideCross() {
        // Cross images are shown and hidden by the map view itself.
        this.naviView.hideCrossImage();
    }

    @Override
    public final void hideLaneInfo() {
        try {
            if(this.naviView != null) {
                this.naviView.hideLaneInfo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "hideLaneInfo");
        }

    }

    @Override
    public final void hideModeCross() {
        this.naviView.hideModelCross();
    }

    @Override
    public final void onArriveDestination() {
        this.notifyArrival();
    }

    @Override
    public final void onCalculateRouteFailure(int errorInfo) {}

    @Override
    public final void onCalculateRouteSuccess(int[] ids) {}

    @Override
    public final void onEndEmulatorNavi() {
        this.notifyArrival();
    }

    @Override
    public final void onGetNavigationText(int type, String text) {}

    /**
     * Replaces all per-path progress at once. If two entries share a path id, the later one wins.
     * A null array throws here, outside any catch.
     */
    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo[] infoList) {
        this.pathInfoMap.clear();
        int length = infoList.length;

        for(int i = 0; i < length; ++i) {
            InnerNaviInfo infoItem = infoList[i];
            this.pathInfoMap.put(infoItem.getPathId(), infoItem);
        }

    }

    @Override
    public final void onLocationChange(AMapNaviLocation location) {
        // Null locations are ignored, which keeps the previous car position.
        if(location == null) {
            return;
        }
        try {
            this.naviLocation = location;
            this.carLatLng = NaviUtil2.toLatLng(location.getCoord(), true);
            // The road bearing is used when the engine type isn't 0 and either the sensor option
            // is off or navigation started with type 2. In every other case the location's own
            // bearing is used.
            if(this.aMapNavi.getEngineType() != 0 && (!this.naviView.getViewOptions().isSensorEnable() || 2 == this.naviStartMode)) {
                this.carBearing = location.getRoadBearing();
            } else {
                this.carBearing = location.getBearing();
            }

            this.carOverlay.drawCar(this.carLatLng, this.carBearing);
            if(this.routeOverLay != null) {
                // Redraws the route relative to the new position, for example greying the part
                // already passed.
                this.routeOverLay.updatePolyline(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The car overlay uses the navigation bearing only when the engine type isn't 0, the
     * navigation type is 1 and the sensor option is on. In every other case it is turned off.
     */
    @Override
    public final void onStartNavi(int naviType) {
        try {
            this.naviStartMode = naviType;
            if(this.aMapNavi.getEngineType() == 0 || 1 != naviType || !this.naviView.getViewOptions().isSensorEnable()) {
                this.carOverlay.setUseNaviBearing(false);
                return;
            }

            this.carOverlay.setUseNaviBearing(true);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "onStartNavi()");
        }

    }

    /**
     * Ignores updates while there is no path or no traffic status. Otherwise it refreshes the
     * progress bars, then sets the path on the overlay again, adds it to the map and redraws it at
     * the last location so the traffic colours change.
     */
    @Override
    public final void onTrafficStatusUpdate() {
        try {
            AMapNaviPath naviPath = this.aMapNavi.getNaviPath();
            if(naviPath == null) {
                return;
            }
            List trafficStatuses = naviPath.getTrafficStatuses();
            if(trafficStatuses == null || trafficStatuses.isEmpty()) {
                return;
            }
            this.updateTrafficProgress();
            if(this.routeOverLay != null) {
                this.routeOverLay.setAMapNaviPath(naviPath);
                this.routeOverLay.addToMap();
                this.routeOverLay.updatePolyline(this.naviLocation);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "onTrafficStatusUpdate");
        }

    }

    /**
     * Path updates go through refreshRoute, which rebuilds the overlay only for a new path object.
     */
    @Override
    public final void onUpdateNaviPath() {
        this.refreshRoute();
    }

    @Override
    public final void showCross(AMapNaviCross aMapNaviCross) {
        // Cross images are shown and hidden by the map view itself.
        this.naviView.showCrossImage(aMapNaviCross);
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] laneInfoArray, byte[] laneImage, byte[] bLaneBackgroundImage) {}

    @Override
    public final void showModeCross(AMapModelCross modelCross) {
        this.naviView.showModelCross(modelCross);
    }

    /**
     * Rebuilds all backup overlays when a different array arrives. The old overlays are destroyed
     * and the list cleared first, so a null or empty array leaves no backup routes. Each path gets
     * an overlay with its independent segment ranges, fixed textures, all markers off and z-index
     * -2, and the visibility flags are applied at the end.
     */
    @Override
    public final void updateBackupPath(NaviPath[] paths) {
        if(this.backupPaths == paths) {
            return;
        }

        this.backupPaths = paths;
        Iterator i = this.backupRouteOverLays.iterator();

        BaseRouteOverLay routeOverLay;
        while(i.hasNext()) {
            routeOverLay = (BaseRouteOverLay)i.next();
            routeOverLay.destroy();
        }

        this.backupRouteOverLays.clear();
        if(paths == null || paths.length == 0) {
            return;
        }

        for(int pathIndex = 0; pathIndex < paths.length; ++pathIndex) {
            NaviPath naviPath = paths[pathIndex];
            routeOverLay = new RouteOverLay(this.aMap, naviPath.amapNaviPath, this.context);
            List independentInfoList = naviPath.getIndependentInfo();
            // When independent info exists, the main path's id is read here, so the engine must
            // have a main path, and nothing in this method catches a failure.
            if(!(independentInfoList == null || independentInfoList.size() <= 0)) {
                long mainPathId = this.aMapNavi.getNaviPath().getPathid();
                // The first backup path uses the independent segments of the entry whose path id
                // equals the main path's.
                if(pathIndex == 0) {
                    Iterator independentInfo_it2 = independentInfoList.iterator();

                    while(independentInfo_it2.hasNext()) {
                        IndependInfo info = (IndependInfo)independentInfo_it2.next();
                        if(mainPathId == info.getPathid()) {
                            routeOverLay.independentStepStartIndexList = info.getStartStepIndex();
                            routeOverLay.independentLinkStartIndexList = info.getStartLinkIndex();
                            routeOverLay.independentStepEndIndexList = info.getEndStepIndex();
                            routeOverLay.independentLinkEndIndexList = info.getEndLinkIndex();
                            break;
                        }
                    }
                } else if(independentInfoList.size() > 1) {
                    IndependInfo firstIndepentInfo = (IndependInfo)independentInfoList.get(0);
                    IndependInfo secondInfo = (IndependInfo)independentInfoList.get(1);
                    // A null entry in either position makes the code fall back to the other
                    // entry's ranges.
                    if(firstIndepentInfo != null && secondInfo != null) {
                        // 取两组独立路段的交集
                        List stepStartList = new ArrayList();
                        List linkStartList = new ArrayList();
                        List stepEndList = new ArrayList();
                        List linkEndList = new ArrayList();

                        for(int index = 0; index < firstIndepentInfo.getStartStepIndex().size(); ++index) {
                            int firstStartStep = ((Integer)firstIndepentInfo.getStartStepIndex().get(index)).intValue();
                            int firstStartLink = ((Integer)firstIndepentInfo.getStartLinkIndex().get(index)).intValue();
                            int firstEndStep = ((Integer)firstIndepentInfo.getEndStepIndex().get(index)).intValue();
                            int firstEndLink = ((Integer)firstIndepentInfo.getEndLinkIndex().get(index)).intValue();

                            for(int j = 0; j < secondInfo.getStartStepIndex().size(); ++j) {
                                int secondStartStep = ((Integer)secondInfo.getStartStepIndex().get(j)).intValue();
                                int secondStartLink = ((Integer)secondInfo.getStartLinkIndex().get(j)).intValue();
                                int secondEndStep = ((Integer)secondInfo.getEndStepIndex().get(j)).intValue();
                                int secondEndLink = ((Integer)secondInfo.getEndLinkIndex().get(j)).intValue();
                                // Ranges overlap when each starts no later than the other ends,
                                // judged by step. Example: first from step 2 link 1 to step 5 link
                                // 3, second from step 4 link 0 to step 7 link 2. The overlap
                                // starts at the later start (step 4, link 0) and ends at the
                                // earlier end (step 5, link 3). When the steps are equal, the
                                // larger start link and the smaller end link are used.
                                if(secondStartStep <= firstEndStep && firstStartStep <= secondEndStep) {
                                    int startStep = Math.max(firstStartStep, secondStartStep);
                                    int startLink;
                                    if(firstStartStep > secondStartStep) {
                                        startLink = firstStartLink;
                                    } else if(firstStartStep >= secondStartStep) {
                                        startLink = Math.max(firstStartLink, secondStartLink);
                                    } else {
                                        startLink = secondStartLink;
                                    }

                                    int endStep = Math.min(firstEndStep, secondEndStep);
                                    int endLink;
                                    if(firstEndStep > secondEndStep) {
                                        endLink = secondEndLink;
                                    } else if(firstEndStep < secondEndStep) {
                                        endLink = firstEndLink;
                                    } else {
                                        endLink = Math.min(secondEndLink, firstEndLink);
                                    }

                                    stepStartList.add(Integer.valueOf(startStep));
                                    linkStartList.add(Integer.valueOf(startLink));
                                    stepEndList.add(Integer.valueOf(endStep));
                                    linkEndList.add(Integer.valueOf(endLink));
                                }
                            }
                        }

                        routeOverLay.independentStepStartIndexList = stepStartList;
                        routeOverLay.independentLinkStartIndexList = linkStartList;
                        routeOverLay.independentStepEndIndexList = stepEndList;
                        routeOverLay.independentLinkEndIndexList = linkEndList;
                    } else if(firstIndepentInfo != null) {
                        routeOverLay.independentStepStartIndexList = firstIndepentInfo.getStartStepIndex();
                        routeOverLay.independentLinkStartIndexList = firstIndepentInfo.getStartLinkIndex();
                        routeOverLay.independentStepEndIndexList = firstIndepentInfo.getEndStepIndex();
                        routeOverLay.independentLinkEndIndexList = firstIndepentInfo.getEndLinkIndex();
                    } else if(secondInfo != null) {
                        routeOverLay.independentStepStartIndexList = secondInfo.getStartStepIndex();
                        routeOverLay.independentLinkStartIndexList = secondInfo.getStartLinkIndex();
                        routeOverLay.independentStepEndIndexList = secondInfo.getEndStepIndex();
                        routeOverLay.independentLinkEndIndexList = secondInfo.getEndLinkIndex();
                    }
                } else {
                    routeOverLay.independentStepStartIndexList = ((IndependInfo)independentInfoList.get(0)).getStartStepIndex();
                    routeOverLay.independentLinkStartIndexList = ((IndependInfo)independentInfoList.get(0)).getStartLinkIndex();
                    routeOverLay.independentStepEndIndexList = ((IndependInfo)independentInfoList.get(0)).getEndStepIndex();
                    routeOverLay.independentLinkEndIndexList = ((IndependInfo)independentInfoList.get(0)).getEndLinkIndex();
                }
            }

            // Backup overlays take only the line width from the view's route options. Their
            // textures are always the fixed ones decoded in the constructor.
            RouteOverlayOptions options = new RouteOverlayOptions();
            RouteOverlayOptions viewRouteOptions = this.naviView.getViewOptions().getRouteOverlayOptions();
            if(viewRouteOptions != null) {
                options.setLineWidth(viewRouteOptions.getLineWidth());
            }

            options.setSmoothTraffic(this.smoothTraffic.getBitmap());
            options.setJamTraffic(this.jamTraffic.getBitmap());
            options.setUnknownTraffic(this.unknownTraffic.getBitmap());
            // The normal-route texture reuses the unknown-traffic texture.
            options.setNormalRoute(this.unknownTraffic.getBitmap());
            options.setVeryJamTraffic(this.veryJamTraffic.getBitmap());
            options.setSlowTraffic(this.slowTraffic.getBitmap());
            options.setFairWayRes(this.fairWayTexture.getBitmap());
            routeOverLay.setRouteOverlayOptions(options);
            routeOverLay.showStartMarker(false);
            routeOverLay.showViaMarker(false);
            routeOverLay.showEndMarker(false);
            routeOverLay.showFootFerryMarker(false);
            routeOverLay.setLightsVisible(false);
            routeOverLay.setArrowOnRoute(false);
            routeOverLay.setNaviArrowVisible(false);
            routeOverLay.showRouteStart(false);
            routeOverLay.showRouteEnd(false);
            // The negative z-index keeps backup routes below the main route.
            routeOverLay.setZindex(-2);
            this.backupRouteOverLays.add(routeOverLay);
        }

        // Applying visibility at the end adds the new overlays to the map and draws their bubbles
        // if both flags allow it.
        this.setBackupRouteVisible(this.mainRouteVisible && this.backupRouteVisible);
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        try {
            // Draws the cameras. Whether they are visible is controlled separately by
            // updateCameraBubbleVisibility.
            this.cameraOverlay.draw(this.aMap, aMapNaviCameraInfos);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {}

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult calcRouteResult) {}

    /**
     * A new route makes the old progress invalid. Progress bars and bubbles fall back to
     * whole-path totals until the next update, the arrow is drawn again and the old cameras are
     * removed.
     */
    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult calcRouteResult) {
        try {
            this.innerNaviInfo = null;
            this.lastArrowStep = -1;
            if(this.cameraOverlay != null) {
                this.cameraOverlay.removeAllCamera();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "onCalculateRouteSuccess()");
        }
    }

    @Override
    public final void onGetNavigationText(String naviText) {}

    @Override
    public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        try {
            if(this.naviView != null) {
                this.naviView.showLaneInfo(aMapLaneInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "setMonitorBitmap");
        }

    }

    /**
     * Main per-update driver: stores the progress, then updates the progress bars or the car
     * bearing, the turn arrow, the auto zoom and the not-avoid state. The info is stored before
     * the null check, so a null update also clears innerNaviInfo.
     */
    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
        try {
            this.innerNaviInfo = innerNaviInfo;
            if(this.innerNaviInfo == null || this.aMapNavi == null || this.naviView == null) {
                return;
            }
            // Engine type 0 updates the progress bars. Otherwise, in navi mode 0 with navigation
            // type 1, the car bearing is taken from the geometry of the current link.
            if(this.aMapNavi.getEngineType() == 0) {
                this.updateTrafficProgress();
            } else if(this.naviView.getNaviMode() == 0 && this.aMapNavi.getNaviType() == 1) {
                // Step and link indexes from the info are used directly. If either is out of
                // range, the call throws and the catch logs it.
                AMapNaviStep step1 = (AMapNaviStep)this.aMapNavi.getNaviPath().getSteps().get(innerNaviInfo.getCurStep());
                AMapNaviLink currentLink = (AMapNaviLink)step1.getLinks().get(innerNaviInfo.getCurLink());
                List coordinates = currentLink.getCoords();
                float bearing = calcCarBearing(coordinates);
                this.carOverlay.setBearing(bearing);
            }

            // The arrow is only updated while the main route is shown. Because lastArrowStep is
            // not advanced meanwhile, the arrow is redrawn on the first update after the route
            // becomes visible.
            if(this.mainRouteVisible) {
                this.updateArrow(innerNaviInfo);
            }

            // Without a last location, the target is the view's current zoom. startZoomAnimation
            // only creates the task once and afterwards leaves the existing task to apply the new
            // step.
            if(this.naviView.getViewOptions().isAutoChangeZoom()) {
                this.setTargetZoom(this.naviLocation != null ? this.calcZoomForStep(this.naviLocation.getCoord(), innerNaviInfo.getCurStep(), innerNaviInfo.getCurLink()) : this.naviView.getCurrentZoom());
                this.startZoomAnimation();
            }

            AMapNotAvoidInfo currentNotAvoidInfo = innerNaviInfo.getNotAvoidInfo();
            // While the current info reports a non-zero forbid type or type, it is kept. Once the
            // condition clears, the previously kept info, which may be null, is passed to the
            // overlay and then dropped. Example: updates A (type 1), then B (type 0) call
            // handlePassLimitAndForbidden(A) when B arrives.
            if(currentNotAvoidInfo == null || currentNotAvoidInfo.forbidType == 0 && currentNotAvoidInfo.type == 0) {
                if(this.routeOverLay != null) {
                    this.routeOverLay.handlePassLimitAndForbidden(this.notAvoidInfo);
                }

                this.notAvoidInfo = null;
            } else {
                this.notAvoidInfo = currentNotAvoidInfo;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, "BaseNaviUIController", "onInnerNaviInfoUpdate()");
        }
    }

    /**
     * The engine callbacks from here to the end of the class are required by the listener
     * interface and ignored by this controller.
     */
    @Override
    public final void notifyParallelRoad(int parallelRoadType) {}

    @Override
    public final void onArrivedWayPoint(int wayID) {}

    @Override
    public final void onGpsOpenStatus(boolean enabled) {}

    @Override
    public final void onGpsSignalWeak(boolean isWeak) {}

    @Override
    public final void onInitNaviFailure() {}

    @Override
    public final void onInitNaviSuccess() {}

    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {}

    @Override
    public final void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {}

    @Override
    public final void onPlayRing(int type) {}

    @Override
    public final void onReCalculateRouteForTrafficJam() {}

    @Override
    public final void onReCalculateRouteForYaw() {}

    @Override
    public final void onSelectRouteId(int routeID) {}

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfo) {}

    @Override
    public final void onStopNavi() {}

    @Override
    public final void onSuggestChangePath(long suggestChangeTimeCost, long originalTimeCost, int changeDistance, String tips) {}

    @Override
    public final void onUpdateGpsSignalStrength(int signalStrength) {}

    @Override
    public final void onUpdateTmcStatus(NaviCongestionInfo congestionInfo) {}

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {}

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {}

    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {}
}
