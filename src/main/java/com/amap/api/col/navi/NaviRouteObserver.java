/*
 * Receives route-calculation results from the navigation engine, turns them into SDK objects, and
 * delivers them to an AMapNaviIndependentRouteListener on the main thread. For each success or
 * failure callback, conversion or error mapping runs first on the engine's thread. A Runnable
 * posted through MainThreadPoster then calls the listener. Afterwards a statistics entry
 * describing the outcome and navigation type is uploaded. The listener is checked for null only
 * inside the posted Runnable, so conversion and statistics happen even without a listener.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.CalcRouteInfo;
import com.autonavi.ae.route.Route;
import com.autonavi.ae.route.TravelRoute;
import com.autonavi.amap.navicore.IndependentRouteObserver;

import org.json.JSONObject;

public final class NaviRouteObserver implements IndependentRouteObserver {
    private Context context;
    private AMapNaviIndependentRouteListener listener;

    public NaviRouteObserver(Context applicationContext, AMapNaviIndependentRouteListener listener) {
        this.context = applicationContext;
        this.listener = listener;
    }

    @Override
    public void onNewDriveRouteSuccess(final Route[] routes, final long id) {
        if ((null == routes) || (routes.length == 0)) {
            return;
        }

        final NaviPath[] paths = new NaviPath[routes.length];
        for (int i = 0; i < routes.length; i++) {
            paths[i] = new NaviPath();

            // The loop index is passed along, so each path carries its position in the result.
            RouteConverter.setupRoutePath(routes[i], paths[i], i);
        }

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    AMapNaviPathGroup group = new AMapNaviPathGroup(paths, id);

                    listener.onIndependentCalculateSuccess(group);
                }
            }
        });

        // amap_navi_type is fixed at "0" for driving routes. A JSON or upload error is printed but
        // does not affect the already posted listener call.
        try {
            JSONObject sendStatusJson = new JSONObject();
            sendStatusJson.put("amap_navi_calculation", "1");
            sendStatusJson.put("amap_navi_type", "0");
            sendStatusJson.put("amap_navi_calculation_type", "1");

            StatEntry entry = new StatEntry(context, "navi", "10.0.800", "O006");
            entry.setPayload(sendStatusJson.toString());

            StatUploader.upload(entry, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewTravelRouteSuccess(final TravelRoute[] routes, final long id) {
        if ((null == routes) || (routes.length == 0)) {
            return;
        }

        final NaviPath[] paths = new NaviPath[routes.length];
        for (int i = 0; i < routes.length; i++) {
            paths[i] = new NaviPath();

            RouteConverter.setupTravelPath(routes[i], paths[i]);
        }

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    AMapNaviPathGroup group = new AMapNaviPathGroup(paths, id);

                    listener.onIndependentCalculateSuccess(group);
                }
            }
        });

        try {
            // Only the first route's type sets the statistics navigation type: route type 3 gives
            // 1, 2 gives 2, 4 gives 3, and anything else gives 0. Example: getRouteType() of 4
            // sends "amap_navi_type":"3".
            int calcType = 0;
            if (routes[0].getRouteType() == 3) {
                calcType = 1;
            } else if (routes[0].getRouteType() == 2) {
                calcType = 2;
            } else if (routes[0].getRouteType() == 4) {
                calcType = 3;
            }

            JSONObject sendStatusJson = new JSONObject();
            sendStatusJson.put("amap_navi_calculation", "1");
            sendStatusJson.put("amap_navi_type", String.valueOf(calcType));
            sendStatusJson.put("amap_navi_calculation_type", "1");

            StatEntry entry = new StatEntry(context, "navi", "10.0.800", "O006");
            entry.setPayload(sendStatusJson.toString());

            StatUploader.upload(entry, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewRouteError(CalcRouteInfo info) {
        // A REST server error uses its infoCode mapped by RestErrorCodeMapper. Otherwise engine
        // state 13 becomes 19, 19 becomes 20, and any other state passes through unchanged.
        // Example: state 13 reports error code 19.
        int amap_error_code = 0;
        String errorText = info.stateText;
        int rest_error_code = 0;

        if (info.errorInfo.isRestServerError) {
            rest_error_code = Integer.parseInt(info.errorInfo.infoCode);

            amap_error_code = com.amap.api.navi.core.network.RestErrorCodeMapper.toNaviErrorCode(rest_error_code);
        } else {
            if (info.state == 13) {
                amap_error_code = 19;
            } else  if (info.state == 19) {
                amap_error_code = 20;
            } else {
                amap_error_code = info.state;
            }
        }

        final AMapCalcRouteResult result = new AMapCalcRouteResult();
        result.setCalcRouteType(NaviSettings.mapStatusType(info.type));
        result.setErrorCode(amap_error_code);
        result.setErrorDescription(errorText);

        // The detail text records the raw route type, the engine error code and the state, plus
        // the REST code when one exists.
        StringBuilder errorDetail = new StringBuilder();
        errorDetail.append("原始算路类型为：");
        errorDetail.append(info.type);
        errorDetail.append(" 原始引擎错误码为：");
        errorDetail.append(info.errorCode);
        errorDetail.append(" 开平错误码为：");
        errorDetail.append(info.state);

        if (info.errorInfo.isRestServerError) {
            errorDetail.append(" rest服务错误码: ");
            errorDetail.append(info.errorInfo.infoCode);
        }

        result.setErrorDetail(errorDetail.toString());

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onIndependentCalculateFail(result);
                }
            }
        });

        try {
            // The REST check comes first, so a REST error is type 2 even if its mapped code is 19.
            // Otherwise mapped codes 19 or 2 give type 1, and all else gives type 3.
            int errorType = 0;
            int daohang_type = 0;

            if (info.errorInfo.isRestServerError) {
                errorType = 2;
            } else if ((19 == amap_error_code) || (2 == amap_error_code)){
                errorType = 1;
            } else {
                errorType = 3;
            }

            // Uses the same mode-to-type mapping as the travel success path: 2 gives 2, 3 gives 1,
            // 4 gives 3, and anything else gives 0.
            if (info.mode == 2) {
                daohang_type = 2;
            } else if (info.mode == 3) {
                daohang_type = 1;
            } else if (info.mode == 4) {
                daohang_type = 3;
            } else {
                daohang_type = 0;
            }

            JSONObject sendStatusJson = new JSONObject();
            sendStatusJson.put("amap_navi_calculation", "0");
            sendStatusJson.put("amap_navi_type", String.valueOf(daohang_type));
            sendStatusJson.put("amap_navi_calculation_fail_type", String.valueOf(errorType));
            sendStatusJson.put("amap_navi_calculation_fail_code", String.valueOf(amap_error_code));
            // Sends the raw info.type, not the converted value set on the result.
            sendStatusJson.put("amap_navi_calculation_type", String.valueOf(info.type));

            StatEntry entry = new StatEntry(context, "navi", "10.0.800", "O006");
            entry.setPayload(sendStatusJson.toString());

            StatUploader.upload(entry, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
