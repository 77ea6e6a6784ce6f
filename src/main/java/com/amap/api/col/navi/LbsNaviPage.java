/*
 * Runs the full-screen navigation screen inside a route activity. On creation it reads flags from
 * the AmapNaviPage singleton, attaches the callback's custom views to the LbsNaviView, and then
 * either requests a route or starts guidance at once. Route results, arrival, way point, location
 * and voice-text events from the engine are forwarded to the singleton's INaviInfoCallback. A
 * failed first route request shows one reusable dialog, whose buttons lead back into onClick to
 * retry or close the screen. Lifecycle calls are passed on to the view, and creation and
 * destruction each upload a statistics event.
 */
package com.amap.api.col.navi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.LbsNaviView;

import java.util.List;

import org.json.JSONObject;

public final class LbsNaviPage extends NaviPageBase {
    /**
     * Chooses the route request in calculateRoute: 0 is drive, 1 is walk and 2 is ride. Any other
     * value sends no request. The value is also reported in the creation statistics event.
     */
    private int engineType = 0;
    /**
     * Set in onCreatePage only when naviMode is 1. onDestroyPage subtracts it from the current
     * time to report how long the screen was open.
     */
    private long startTime;
    /**
     * Set by onArriveDestination and cleared by onStartNavi. On destroy it is reported as isnavi
     * "1" or "0".
     */
    private boolean arrived = false;
    private LbsNaviView naviView;
    /**
     * When false, startNavigation starts guidance straight away. When true, guidance needs either
     * a route calculation or a path the engine already holds.
     */
    private boolean isNaviPage = false;
    /**
     * Created once in buildErrorDialog and then reused, with its content re-inflated on each
     * build. It is dismissed when a route succeeds and by either dialog button.
     */
    private Dialog exitDialog;
    /**
     * True while the first route request made by startNavigation is unanswered. It decides whether
     * a failure shows the modal dialog or only a toast.
     */
    private boolean routeCalculating = false;
    /**
     * Passed to startNavi. It is restored from saved state, and 1 is used when nothing was saved
     * or the saved value is -1.
     */
    private int naviMode;
    /**
     * When false on a navigation page, the engine's existing path is used and the retry button
     * does not recalculate.
     */
    private boolean needCalculateRoute = true;

    public LbsNaviPage(AmapRouteActivity activity) {
        super(activity);
    }

    /**
     * Handles a back request. Depending on the singleton setting, it either shows the view's exit
     * dialog or goes back directly. It always returns false and does nothing before the view
     * exists.
     */
    @Override
    public boolean isNaviActive() {
        if (this.naviView != null) {
            if (AmapNaviPage.getInstance().showExitNaviDialog()) {
                this.naviView.showExitDialog();
            } else {
                this.naviView.back();
            }
        }
        return false;
    }

    @Override
    public void onCreatePage(Bundle savedInstanceState) {
        super.onCreatePage(savedInstanceState);
        if (this.activity.orientation != 999) {
            this.activity.setRequestedOrientation(this.activity.orientation);
        }
        NaviUtil.setFullScreen(this.activity);
        // All three flags must be read before startNavigation runs, because it branches on them.
        this.isNaviPage = AmapNaviPage.getInstance().isNaviPage();
        this.needCalculateRoute = AmapNaviPage.getInstance().needCalculateRoute();
        this.engineType = AmapNaviPage.getInstance().getEngineType();
        // This depends on contentView, which createContentView sets.
        this.naviView = (LbsNaviView) this.contentView.findViewById(R.id.navi_sdk_navi_view);

        this.naviView.onCreate(this.activity, savedInstanceState);

        // A custom view is attached only when the callback returns one, so the view keeps its
        // default for each slot left null.
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (callback != null) {
            View customNaviView = callback.getCustomNaviView();
            if (customNaviView != null) {
                this.naviView.setCustomNaviView(customNaviView);
            }

            View customNaviBottomView = callback.getCustomNaviBottomView();
            if (customNaviBottomView != null) {
                this.naviView.setCustomNaviBottomView(customNaviBottomView);
            }

            View customMiddleView = callback.getCustomMiddleView();
            if (customMiddleView != null) {
                this.naviView.setCustomMiddleView(customMiddleView);
            }

        }

        // Example: a fresh start and a saved value of -1 both give naviMode 1, and only mode 1
        // records startTime for the duration statistic.
        this.naviMode = savedInstanceState != null ? savedInstanceState.getInt("navi_mode", 1) : 1;
        if (this.naviMode == -1) {
            this.naviMode = 1;
        }

        if (this.naviMode == 1) {
            this.startTime = System.currentTimeMillis();
        }

        this.startNavigation();

        // JSONObject.put throws a checked exception, so the upload is wrapped and any failure is
        // printed without interrupting page creation.
        try {
            Context context = this.activity.getApplicationContext();
            NaviStatEvent statEvent = new NaviStatEvent(context, "navi", "10.0.800", "O008");
            JSONObject statContent = new JSONObject();
            statContent.put("amap_navi_component", "1");
            statContent.put("amap_navi_type", String.valueOf(this.engineType));
            statEvent.setContent(statContent.toString());
            StatEventUploader.upload(statEvent, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any Throwable, including one caused by a null view, is swallowed.
     */
    @Override
    public void onSaveState(Bundle savedInstanceState) {
        try {
            this.naviView.onSaveInstanceState(savedInstanceState);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public void onResumePage() {
        try {
            super.onResumePage();
            this.naviView.onResume();
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public void onPausePage() {
        try {
            super.onPausePage();
            this.naviView.onPause();
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public void onDestroyPage() {
        // The loading dialog is hidden before the view is torn down, so none stays open after the
        // screen closes.
        try {
            NaviUtil2.hideLoadingDialog(this.activity);
            super.onDestroyPage();
            this.naviView.onDestroy();
            // The engine is stopped when the singleton asks for teardown on exit, or when this is
            // not a navigation page.
            if (AmapNaviPage.getInstance().needDestroyManagerOnExit() || !AmapNaviPage.getInstance().isNaviPage()) {
                FullLinkLog.logWithTag("composite", "action:stopNavi");
                this.naviEngine.stopNavi();
            }

            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onExitPage(1);
            }

            // Example: a screen created at 1000 ms and destroyed at 61000 ms after arriving sends
            // time 60000 with isnavi "1".
            if (this.naviMode == 1) {
                NaviStatEvent statEvent = new NaviStatEvent(this.activity, "navi", "10.0.800", "O001");
                JSONObject object = new JSONObject();
                object.put("time", System.currentTimeMillis() - this.startTime);
                object.put("isnavi", this.arrived ? "1" : "0");
                statEvent.setContent(object.toString());
                StatEventUploader.upload(statEvent, this.activity.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marker requests are dropped while the view is null, that is, before onCreatePage has run.
     */
    public void addPositionMarker(AMapNaviMarkerOptions markerOptions) {
        if (this.naviView != null) {
            this.naviView.addPositionMarker(markerOptions);
        }

    }

    public void removePositionMarker(AMapNaviMarkerOptions markerOptions) {
        if (this.naviView != null) {
            this.naviView.removePositionMarker(markerOptions);
        }

    }

    public void updateMarkerPosition(AMapNaviMarkerOptions markerOptions) {
        if (this.naviView != null) {
            this.naviView.updateMarkerPosition(markerOptions);
        }

    }

    @Override
    public View createContentView() {
        // The inflated layout holds the view that onCreatePage looks up by id.
        this.contentView = ResourcesUtil.selfInflate2(this.activity, R.layout.amap_navi_lbs_activity_navi, null);
        return this.contentView;
    }

    /**
     * Exceptions thrown by the callback are printed and not propagated.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        try {
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onLocationChange(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onArriveDestination() {
        try {
            // The arrived flag is set before the callback runs, so the destroy statistic counts
            // the arrival even if the callback throws.
            this.arrived = true;
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onArriveDestination(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
        try {
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onArrivedWayPoint(wayPointIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGetNavigationText(String s) {
        try {
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onGetNavigationText(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An emulated run that ends is reported as arrival with true, but arrived is left unchanged,
     * so the destroy statistic sends "0" unless onArriveDestination also ran.
     */
    @Override
    public void onEndEmulatorNavi() {
        try {
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onArriveDestination(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStartNavi(int i) {
        try {
            // Clearing the flag lets each new guidance session start as not arrived.
            this.arrived = false;
            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
            if (callback != null) {
                callback.onStartNavi(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        super.onCalculateRouteSuccess(aMapCalcRouteResult);
        // This hides the loading dialog shown by calculateRoute or a recalculation. It also closes
        // an error dialog still showing from an earlier failure.
        NaviUtil2.hideLoadingDialog(this.activity);
        if (this.exitDialog != null && this.exitDialog.isShowing()) {
            this.exitDialog.dismiss();
        }

        // Guidance starts only on a navigation page whose first calculation is pending. The
        // pending flag is cleared so that later failures are shown as toasts.
        if (this.isNaviPage && this.routeCalculating) {
            // The logged type is naviMode minus one, so mode 1 logs type 0.
            FullLinkLog.logWithTag("composite", "action:startNavi,type:" + (this.naviMode - 1));
            this.naviEngine.startNavi(this.naviMode);
            this.routeCalculating = false;
        }

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        super.onCalculateRouteFailure(aMapCalcRouteResult);
        NaviUtil2.hideLoadingDialog(this.activity);
        // routeCalculating stays true here, so a retry from the dialog that then succeeds still
        // starts guidance in onCalculateRouteSuccess.
        if (this.isNaviPage && this.routeCalculating) {
            Dialog errorDialog = this.buildErrorDialog(this.activity, aMapCalcRouteResult);
            if (errorDialog != null) {
                errorDialog.show();
            }
        } else if (aMapCalcRouteResult.getCalcRouteType() == 3 || aMapCalcRouteResult.getCalcRouteType() == 12 || aMapCalcRouteResult.getCalcRouteType() == 0 || aMapCalcRouteResult.getCalcRouteType() == 1 || aMapCalcRouteResult.getCalcRouteType() == 4) {
            String errorDesc = aMapCalcRouteResult.getErrorDescription();
            // When no description is given, the fixed failure prefix is joined with the error
            // detail.
            if (TextUtils.isEmpty(errorDesc)) {
                errorDesc = "算路失败，" + aMapCalcRouteResult.getErrorDetail();
            }

            ToastUtil.showText(this.activity, errorDesc);
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {
        // The loading dialog appears only when the recalculation mode is 0. The next route success
        // or failure hides it.
        if (NaviConfigProvider.getConfig(this.activity.getApplicationContext()).getRecalcMode() == 0) {
            NaviUtil2.showLoadingDialog(this.activity);
        }
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        if (NaviConfigProvider.getConfig(this.activity.getApplicationContext()).getRecalcMode() == 0) {
            NaviUtil2.showLoadingDialog(this.activity);
        }
    }

    /**
     * The dialog is created once with no title bar, and each call inflates a fresh layout for it.
     * The title is set to the error text, cancel exits and ok retries, and both buttons report to
     * onClick. It is not cancelable, so the user must pick a button. It returns exitDialog even if
     * building failed partway, and returns null only if the first construction threw.
     */
    private Dialog buildErrorDialog(Context context, AMapCalcRouteResult errorInfo) {
        try {
            if (this.exitDialog == null) {
                this.exitDialog = new Dialog(context);
                this.exitDialog.requestWindowFeature(1);
                Window window = this.exitDialog.getWindow();
                window.setBackgroundDrawableResource(17170445);
            }

            View dialogView = ResourcesUtil.selfInflate2(this.activity, R.layout.amap_navi_lbs_exit_dialog, null);
            TextView title = (TextView) dialogView.findViewById(R.id.navi_sdk_strategy_select_title);
            TextView cancel = (TextView) dialogView.findViewById(R.id.navi_sdk_lbs_dialog_cancle);
            TextView ok = (TextView) dialogView.findViewById(R.id.navi_sdk_lbs_dialog_ok);
            View buttonLine = dialogView.findViewById(R.id.navi_sdk_view_split_line);
            String errorInfoString = errorInfo.getErrorDescription();
            if (TextUtils.isEmpty(errorInfoString)) {
                errorInfoString = "算路失败，" + errorInfo.getErrorDetail();
            }

            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
            title.setText(errorInfoString);
            cancel.setText("退出导航");
            ok.setText("重试");
            this.exitDialog.setContentView(dialogView);
            this.exitDialog.setCancelable(false);
            // Code 28 is what startNavigation uses for a missing path. A retry cannot supply a
            // path, so the retry button and its divider are hidden and only exit remains.
            if (errorInfo.getErrorCode() == 28) {
                ok.setVisibility(View.GONE);
                buttonLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.exitDialog;
    }

    /**
     * Start, end, way points and strategy come from the activity's search result. Way points and
     * strategy are used only for driving, while walk and ride use TravelStrategy.SINGLE. The
     * loading dialog shown here is hidden by the route success or failure callback.
     */
    private void calculateRoute() {
        NaviPoi start = this.activity.getSearchResult().getStartPoi();
        NaviPoi end = this.activity.getSearchResult().getEndPoi();
        List wayPointList = this.activity.getSearchResult().getWayPoints();
        int naviStrategy = NaviStrategy.getNaviStrategy(this.activity);
        FullLinkLog.logWithTag("composite", "action:calculate");
        NaviUtil2.showLoadingDialog(this.activity);
        if (this.engineType == 0) {
            this.naviEngine.calculateDriveRoute(start, end, wayPointList, naviStrategy);
        } else if (this.engineType == 1) {
            this.naviEngine.calculateWalkRoute(start, end, TravelStrategy.SINGLE);
        } else if (this.engineType == 2) {
            this.naviEngine.calculateRideRoute(start, end, TravelStrategy.SINGLE);
        }

    }

    /**
     * There are three outcomes on a navigation page: calculate a route (with car info set first
     * when present), start on the engine's existing path, or show the code-28 dialog. Example:
     * needCalculateRoute false with no path gives a dialog offering only exit. Other pages start
     * guidance directly.
     */
    private void startNavigation() {
        if (this.isNaviPage) {
            if (this.needCalculateRoute) {
                AMapCarInfo carInfo = this.activity.getSearchResult().getCarInfo();
                if (carInfo != null) {
                    this.naviEngine.setCarInfo(carInfo);
                }

                this.calculateRoute();
                this.routeCalculating = true;
            } else if (this.naviEngine.getNaviPath() != null) {
                FullLinkLog.logWithTag("composite", "action:startNavi,type:" + (this.naviMode - 1));
                this.naviEngine.startNavi(this.naviMode);
            } else {
                AMapCalcRouteResult routeResult = new AMapCalcRouteResult(28);
                routeResult.setErrorDescription("参数错误，缺失有效的导航路径，无法开始导航");
                Dialog errorDialog = this.buildErrorDialog(this.activity, routeResult);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            }
        } else {
            FullLinkLog.logWithTag("composite", "action:startNavi,type:" + (this.naviMode - 1));
            this.naviEngine.startNavi(this.naviMode);
        }

    }

    /**
     * Retry dismisses the dialog and recalculates only when needCalculateRoute is set.
     * routeCalculating is left untouched, so the result is still handled as the first request.
     * Cancel dismisses the dialog and closes the screen.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.navi_sdk_lbs_dialog_ok) {
                this.exitDialog.dismiss();
                if (this.needCalculateRoute) {
                    this.calculateRoute();
                }
            } else if (view.getId() == R.id.navi_sdk_lbs_dialog_cancle) {
                this.exitDialog.dismiss();
                this.activity.closeScr();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
