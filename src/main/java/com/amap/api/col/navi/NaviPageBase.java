/*
 * Base for the pages shown inside AmapRouteActivity; it ties each page's lifecycle to the AMapNavi
 * engine. The constructor fetches the engine; onCreatePage installs the view from
 * createContentView and registers the page as a navigation listener, and onDestroyPage unregisters
 * it. Every listener callback has a default here: most do nothing, while init failure and the
 * AMapCalcRouteResult success and failure events are forwarded to the INaviInfoCallback held by
 * AmapNaviPage. Subclasses override only the events and lifecycle steps they need.
 */
package com.amap.api.col.navi;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.INaviInfoCallback;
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

/**
 * 页面基类
 */
public abstract class NaviPageBase implements View.OnClickListener, AMapNaviListener {

    /**
     * Host activity; onCreatePage sets its content view.
     */
    protected AmapRouteActivity activity;

    /**
     * Null if getInstance threw in the constructor; every use in this class checks for null first.
     */
    protected AMapNavi naviEngine;

    protected View contentView;


    public NaviPageBase(AmapRouteActivity activity) {
        this.activity = activity;
        try {
            // The engine is obtained with the application context rather than the activity itself.
            naviEngine = AMapNavi.getInstance(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity生命周期事件
     */
    public void onStart() {
    }

    /**
     * A subclass that overrides this must call super; otherwise the page stays registered with the
     * engine and keeps receiving callbacks.
     */
    public void onDestroyPage() {

        if (naviEngine != null) {
            naviEngine.removeAMapNaviListener(this);
        }
        Log.e("AmapRouteActivity", "onDestroy: " + getClass().getSimpleName());
    }

    public void onCreatePage(Bundle savedInstanceState) {
        // createContentView is called once per onCreatePage, and its view is installed before the
        // page starts receiving engine callbacks.
        activity.setContentView(createContentView());

        if (naviEngine != null) {
            naviEngine.addAMapNaviListener(this);
        }

        // Registration follows setContentView, so an exception from createContentView leaves the
        // page unregistered.
        Log.e("AmapRouteActivity", "onCreate: [" + getClass().getSimpleName() + "]");
    }

    public void onSaveState(Bundle outState) {
    }

    abstract public View createContentView();


    /**
     * Resume and pause only log here; subclasses add their own handling.
     */
    public void onResumePage() {
        Log.e("AmapRouteActivity", "onResume: " + getClass().getSimpleName());
    }

    public void onPausePage() {
        Log.e("AmapRouteActivity", "onPause: " + getClass().getSimpleName());
    }

    abstract public boolean isNaviActive();

    /**
     *  AMapNaviListener默认实现
     */
    @Override
    public void onInitNaviFailure() {
        // Exceptions from looking up or calling the callback are printed and swallowed.
        try {
            INaviInfoCallback amapListener = AmapNaviPage.getInstance()
                    .getCallback();
            if (amapListener != null) {
                amapListener.onInitNaviFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    /**
     * The int overload does nothing; only the AMapCalcRouteResult overload below reports failures
     * to the callback.
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // Reports the route id first, then a recalculation when the type is non-zero: type 0 gives
        // a single onCalculateRouteSuccess call, while a non-zero type such as 1 also calls
        // onReCalculateRoute(1).
        try {
            INaviInfoCallback naviInfoCallback = AmapNaviPage
                    .getInstance().getCallback();

            if (naviInfoCallback != null) {
                naviInfoCallback.onCalculateRouteSuccess(
                        aMapCalcRouteResult.getRouteid());
                // 非0表示重新算路
                int calcRouteType = aMapCalcRouteResult.getCalcRouteType();
                if (calcRouteType != 0) {
                    naviInfoCallback.onReCalculateRoute(calcRouteType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        // Unlike the success handler, this has no try/catch, so an exception from the lookup or
        // from the callback propagates to whoever invoked this listener.
        INaviInfoCallback naviInfoCallback = AmapNaviPage
                .getInstance().getCallback();

        if (naviInfoCallback != null) {
            naviInfoCallback.onCalculateRouteFailure(
                    aMapCalcRouteResult.getErrorCode());
        }
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapCameraInfo, AMapNaviCameraInfo aMapCameraInfo1, int i) {

    }

    @Override
    public void onPlayRing(int type) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    /**
     * Empty; route success is reported only through the AMapCalcRouteResult overload.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

}
