/*
 * Runs the background half of a JSON route push for NaviEngine. It resolves the start, end and
 * waypoints through the engine's POI cache and search, and reports missing points through
 * notifyCalcResult. It continues only if the engine still holds the same request objects,
 * including the JSON. When the JSON has "merge" set to false, it decodes the Base64 "route" and
 * "guide" fields and pushes both buffers. In every other case it falls back to a normal drive
 * calculation.
 */
package com.amap.api.col.navi;

import android.util.Base64;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.model.search.PoiItem;

import java.util.List;

import org.json.JSONObject;


final class RouteSearchTask extends NetworkTask {

    final NaviEngine engine;
    final NaviPoi startPoi;
    final NaviPoi endPoi;
    final List wayPoints;
    final boolean allowNoStart;
    final int routeStrategy;
    final JSONObject pushDataJson;

    RouteSearchTask(NaviEngine engine2, final NaviPoi startpoi, final NaviPoi endpoi,
                    final List wayPois, final int routeType, JSONObject route) {
        engine = engine2;
        startPoi = startpoi;
        endPoi = endpoi;
        wayPoints = wayPois;
        // Always false here, so a start that cannot be resolved always ends with an error.
        allowNoStart = false;
        routeStrategy = routeType;
        pushDataJson = route;
    }

    @Override
    public final void runTask() {
        PoiItem startPoiItem;
        PoiItem endPoiItem;
        try {
            AMapCalcRouteResult error = engine.searchUncachedPois(startPoi, endPoi, wayPoints);
            endPoiItem = engine.getEndPoiItem(endPoi);
            if (endPoiItem == null) {
                AMapCalcRouteResult endResult = error;
                if (endResult == null) {
                    endResult = new AMapCalcRouteResult(6);
                    endResult.setErrorDescription("终点错误");
                }
                engine.notifyCalcResult(endResult);
                return;
            }

            float startAngle = 0.1111f;
            startPoiItem = engine.getStartPoiItem(startPoi);
            if (startPoiItem != null) {
                startAngle = engine.resolveBearing(new NaviLatLng(startPoiItem
                        .getLatLonPoint().getLatitude(), startPoiItem.getLatLonPoint()
                        .getLongitude()), startPoi.getDirection());
            } else if (!allowNoStart) {
                if (error == null) {
                    error = new AMapCalcRouteResult(3);
                    error.setErrorDescription("起点错误");
                }
                engine.notifyCalcResult(error);
                return;
            }
            List miditems = engine.getWayPoiItems(wayPoints);
            if (engine.startPoi == startPoi && engine.wayPois == wayPoints
                    && engine.endPoi == endPoi && engine.strategy == routeStrategy
                    && engine.pushDataJson == pushDataJson) {
                byte[] naviByte = null;
                byte[] gdGuideByte = null;
                boolean pushGuide = false;
                boolean deductionMerge = false;
                // With no "merge" key, or with merge true, neither buffer is set and the plain
                // calculation runs. A decode or lookup failure is printed and also falls back; a
                // null JSON throws here and ends as code 19.
                if (pushDataJson.has("merge")) {
                    try {
                        deductionMerge = pushDataJson.getBoolean("merge");
                        if (!deductionMerge) {
                            naviByte = Base64.decode(pushDataJson.getString("route")
                                    .getBytes("utf-8"), Base64.DEFAULT);
                            gdGuideByte = Base64.decode(pushDataJson.getString("guide")
                                    .getBytes("utf-8"), Base64.DEFAULT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (pushDataJson != null && naviByte != null && gdGuideByte != null) {
                    pushGuide = true;
                }
                boolean success = pushGuide ? engine.pushRouteGuideInternal(startPoiItem, endPoiItem, miditems, routeStrategy, startAngle, naviByte, gdGuideByte) : engine.calculateDriveRouteInternal(startPoiItem, endPoiItem, miditems, routeStrategy, startAngle);
                // Only a successful core call resets routeType to 0. A failed call notifies
                // nothing from here.
                if (success) {
                    engine.routeType = 0;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "A8C", "searchPoiIdInfoAndCalculateDriveRoute");
            AMapCalcRouteResult endResult = new AMapCalcRouteResult(19);
            endResult.setErrorDescription("引擎返回失败");
            engine.notifyCalcResult(endResult);

        }
    }
}
