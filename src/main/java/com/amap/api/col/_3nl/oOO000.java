/*
 * Builds and drives the built-in navigation screen laid over an AMapNaviView. The constructor
 * inflates the fragment layout, puts the map view (naviView) at its bottom, looks up the child
 * widgets and registers this object as click, view, navigation and parallel-road listener.
 * Navigation callbacks update a few shared state fields (crossImageShown, parallelRoadFlag,
 * mapCenterX/Y, notAvoidInfo, viewWidth/viewHeight) and then rerun layout and visibility helpers
 * that read those fields together with viewOptions and the map show mode. The host forwards its
 * lifecycle through onCreate3, onResume3, onPause3, onSaveInstanceState2 and onDestroy3, and
 * onDestroy3 undoes the registrations.
 */
package com.amap.api.col._3nl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NaviInfoLayout_L;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomButtonView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;
import com.amap.api.navi.view.statusbar.TimeChangeBroadcastReceiver;
import com.autonavi.amap.navicore.AMapNaviCoreManager;

import java.lang.ref.WeakReference;

/**
 * Implements every listener type it registers, so this one object receives clicks, view events,
 * navigation events and the time-change callback; many navigation callbacks are empty, and only
 * those that touch on-screen widgets do work.
 */
public final class oOO000 implements View.OnClickListener, AMapNaviViewListener, MyNaviListener, ParallelRoadListener, AbstractNaviView.OnViewChangeListener, TimeChangeBroadcastReceiver.OnTimeChangeCallBack {
    /**
     * Host listener from setNaviViewListener; it is asked first on back clicks and told about
     * cancel and settings presses. It is null until set, so each use here is null-checked.
     */
    private AMapNaviViewListener naviViewListener;
    /**
     * Latest valid not-avoided restriction from navigation info. A non-null value is one of the
     * conditions for showing forbiddenLayout, and an update without a valid restriction resets it
     * to null.
     */
    private AMapNotAvoidInfo notAvoidInfo;
    /**
     * Wall-clock time of the last manual recalculation; because it starts at 0, the first refresh
     * press always passes the six-second check in reCalculateRoute.
     */
    private long lastRecalculateTime;
    private DriveWayView driveWayView;
    private ZoomButtonView zoomButtonView;
    private TrafficProgressBar trafficProgressBar;
    /**
     * Host-supplied widgets from the set...Extra methods are kept apart from the built-in ones, so
     * the matching getters return only what the host gave, or null before that.
     */
    private DriveWayView customDriveWayView;
    private ZoomInIntersectionView zoomInIntersectionView;
    private ZoomInIntersectionView customZoomInIntersectionView;
    private TrafficProgressBar customTrafficProgressBar;
    private DirectionView directionView;
    private TrafficButtonView trafficButtonView;
    private DirectionView customDirectionView;
    private TrafficButtonView customTrafficButtonView;
    private NextTurnTipView nextTurnTipView;
    private NaviInfoLayout_L naviInfoLayoutLand;
    private OverviewButtonView overviewButtonView;
    private ZoomButtonView customZoomButtonView;
    private OverviewButtonView customOverviewButtonView;
    private NaviInfoLayout_P naviInfoLayoutPort;
    private NightModeLinearLayout naviInfoLayout;
    private NightModeLinearLayout naviInfoLayoutSim;
    private RelativeLayout footerLandContainer;
    private TextView keepOnNaviCaption;
    private LinearLayout remainingInfoLayout;
    private NightModeTextView remainingLabel;
    private NightModeTextView remainingDistanceText;
    private NightModeTextView expectDateText;
    private NightModeTextView remainingTimeText;
    private NightModeTextView trafficLightCountText;
    private NightModeTextView exitNaviPortrait;
    private NightModeImageView trafficLightImage;
    private NightModeTextView exitNaviLand;
    private RelativeLayout exitLayout;
    private NightModeTextView continueNaviText;
    private TextView speedModeText;
    private LinearLayout expectInfoLayout;
    /**
     * Shared receiver obtained in onCreate3; it stays null if onCreate3 never ran, which is why
     * onDestroy3 checks it before unregistering.
     */
    TimeChangeBroadcastReceiver timeChangeReceiver;
    private NightModeTextView exitNaviSim;
    private TextView naviSpeedText;
    private NightModeTextView cancelNaviText;
    private NightModeImageView footerLineEnd;
    private NightModeTextView settingsPortrait;
    private NightModeTextView settingsLand;
    private NightModeImageView elevateSwitch;
    private NightModeImageView roadSwitch;
    private RelativeLayout middleLayout;
    private NightModeTextView forbiddenLabelText;
    private LinearLayout forbiddenLayout;
    private RelativeLayout driveWayContainer;
    private NightModeImageView refreshButton;
    private NightModeLinearLayout alertLayout;
    private RelativeLayout roadNameContainer;
    private NightModeTextView roadNameText;
    private LinearLayout zoomAndPreviewLayout;
    private FrameLayout roadSwitchesContainer;
    private TextView forbiddenText;
    private NightModeTextView exitNaviText;
    /**
     * Scales X from 0 to 1 (and back for the hide variant) while Y stays at 1, pivoting at the
     * left edge of the view itself (pivot type 1 is Animation.RELATIVE_TO_SELF), so the exit bar
     * grows and shrinks horizontally from its left side.
     */
    private ScaleAnimation exitShowAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 0.0f, 1, 0.0f);
    private ScaleAnimation exitHideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.0f, 1, 0.0f);
    /**
     * Same horizontal scale but with pivot X at 1.0 of the view itself, so the info footers
     * collapse toward and grow from their right edge; the sim pair does the same for the
     * navi-type-2 footer.
     */
    private ScaleAnimation infoShowAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.0f);
    private ScaleAnimation infoHideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.0f);
    private ScaleAnimation simInfoShowAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.0f);
    private ScaleAnimation simInfoHideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.0f);
    /**
     * Last measured size of naviView; both start at 0, so the first layout pass with a real size
     * counts as a change in onLayoutChanged.
     */
    private int viewHeight = 0;
    private int viewWidth = 0;
    /**
     * Fractional lock centre of the car on screen, recomputed by updateLockCenter; these starting
     * values hold only until the first recompute. mapCenterX also feeds the landscape left margins
     * of the lane and road-name containers.
     */
    private double mapCenterX = 0.5d;
    private double mapCenterY = 0.75d;
    /**
     * Replaced only by a non-null object from the constructor or setViewOptions, so the layout
     * helpers that read it can rely on it not being null.
     */
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    /**
     * Sum of the parallel-road and elevated-road status flags from the last notifyParallelRoad; a
     * non-zero sum moves the map logo further right in updateLogoMargin.
     */
    private int parallelRoadFlag = 0;
    /**
     * Changed only inside the runnable that showOrHideCrossImage posts; most layout helpers branch
     * on it to shrink the info panels and move other widgets while a cross image shows.
     */
    private boolean crossImageShown = false;
    /**
     * Interval segment state and its height, truncated from the float given to
     * speedViewShowOrHideIntervalSegment, used to push forbiddenLayout down.
     */
    private boolean intervalSegmentShown = false;
    private int intervalSegmentHeight = 0;
    /**
     * Emulator speed step 1, 2 or 3, cycled by switchEmulatorSpeed; it starts at 2.
     */
    private int emulatorSpeedLevel = 2;
    /**
     * Pause state for navi type 2, so the settings and continue buttons alternate between
     * pauseNavi and resumeNavi.
     */
    private boolean naviRunning = true;
    /**
     * Cached copies of option flags; checkViewOptions compares each with viewOptions and pushes
     * only changed values to the navigation engine, so options that keep these at true cause no
     * engine calls.
     */
    private boolean screenAlwaysBright = true;
    private boolean trafficInfoUpdateEnabled = true;
    private boolean cameraInfoUpdateEnabled = true;
    private boolean cameraBubbleShow = true;
    /**
     * Most recent inner navigation info, kept so onUpdate can rebuild the arrival-time text
     * without waiting for a new navigation update.
     */
    InnerNaviInfo lastNaviInfo = null;
    private Context context;
    private Activity activity;
    private AMapNavi aMapNavi;
    /**
     * Main-looper handler used for the delayed overview switch and for posting layout work from
     * navigation callbacks.
     */
    private NaviViewHandler handler;
    private AbstractNaviView naviView;
    private RelativeLayout rootLayout;
    private AMap aMap;

    /**
     * Build order matters: naviView must exist before the layout receives it, findView must fill
     * the widget fields before initListener attaches click listeners, and a throw at any step
     * skips the steps after it, leaving later fields null; the throwable is printed and passed to
     * i0.OooOOo.
     */
    public oOO000(AMapNaviView aMapNaviView, AMapNaviViewOptions aMapNaviViewOptions) {
        try {
            if (aMapNaviViewOptions != null) {
                this.viewOptions = aMapNaviViewOptions;
            }
            Context context = aMapNaviView.getContext();
            // When the view's context is an oO0OO0O wrapper, its base context is used instead, so
            // the activity lookup, the AMapNavi instance and the inflated layout all come from the
            // unwrapped context.
            if (context instanceof oO0OO0O) {
                this.context = ((oO0OO0O) context).getBaseContext();
            } else {
                this.context = context;
            }
            this.activity = ooo0o.OooOoo(this.context);
            this.aMapNavi = AMapNavi.getInstance(this.context);
            this.handler = new NaviViewHandler(this);
            this.naviView = new ii(this.context);
            this.rootLayout = (RelativeLayout) oO0oO000.OooO0OO(this.context, R.layout.amap_navi_api_navi_fragment, null);
            // Index 0 places the map beneath every child of the inflated layout, so the overlay
            // widgets draw over it.
            this.rootLayout.addView(this.naviView, 0);
            aMapNaviView.addView(this.rootLayout);
            this.aMap = this.naviView.getMap();
            initAnimations();
            findView();
            initListener();
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "init()");
        }
    }

    /**
     * Lets naviView place the enlarged intersection view for the current orientation and cached
     * size; nothing happens while the built-in layout is hidden.
     */
    private void layoutIntersection() {
        if (!this.viewOptions.isLayoutVisible()) {
            return;
        }
        this.naviView.layoutIntersectionView(this.naviView.isOrientationLandscape(), this.viewWidth, this.viewHeight);
    }

    /**
     * All six transitions last 300 ms; duration is the one setting the field initialisers leave
     * out.
     */
    private void initAnimations() {
        this.exitShowAnimation.setDuration(300L);
        this.exitHideAnimation.setDuration(300L);
        this.infoShowAnimation.setDuration(300L);
        this.infoHideAnimation.setDuration(300L);
        this.simInfoShowAnimation.setDuration(300L);
        this.simInfoHideAnimation.setDuration(300L);
    }

    /**
     * Needs findView to have run first, because the click targets are the fields it fills. Clicks
     * from all these views, including the land panel's continue and sim-speed buttons, arrive in
     * onClick, which tells them apart by id.
     */
    private void initListener() {
        try {
            this.naviView.addAMapNaviViewListener(this);
            this.naviView.setNaviViewChangeListener(this);
            this.aMapNavi.addAMapNaviListener(this);
            this.aMapNavi.addParallelRoadListener(this);
            this.exitNaviPortrait.setOnClickListener(this);
            this.exitNaviLand.setOnClickListener(this);
            this.exitNaviText.setOnClickListener(this);
            this.cancelNaviText.setOnClickListener(this);
            this.keepOnNaviCaption.setOnClickListener(this);
            this.settingsPortrait.setOnClickListener(this);
            this.settingsLand.setOnClickListener(this);
            this.roadSwitch.setOnClickListener(this);
            this.elevateSwitch.setOnClickListener(this);
            this.refreshButton.setOnClickListener(this);
            this.exitNaviSim.setOnClickListener(this);
            this.continueNaviText.setOnClickListener(this);
            this.speedModeText.setOnClickListener(this);
            this.naviInfoLayoutLand.getContinueButton().setOnClickListener(this);
            this.naviInfoLayoutLand.getSimSpeedButton().setOnClickListener(this);
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "initListener()");
        }
    }

    /**
     * Fetches each widget from the inflated layout by id, seeds the GPS indicator of both info
     * panels from the core's current strength, and registers the built-in widgets with naviView
     * with the flag true, whereas the set...Extra methods register host widgets with false.
     */
    private void findView() {
        try {
            this.zoomInIntersectionView = (ZoomInIntersectionView) this.rootLayout.findViewById(R.id.navi_sdk_enlarge_road_layout);
            this.directionView = (DirectionView) this.rootLayout.findViewById(R.id.navi_sdk_directionView);
            this.driveWayContainer = (RelativeLayout) this.rootLayout.findViewById(R.id.drive_way_container);
            this.driveWayView = (DriveWayView) this.rootLayout.findViewById(R.id.navi_sdk_drive_way);
            this.naviInfoLayoutLand = (NaviInfoLayout_L) this.rootLayout.findViewById(R.id.navi_sdk_info_expand_land);
            this.naviInfoLayoutPort = (NaviInfoLayout_P) this.rootLayout.findViewById(R.id.navi_sdk_info_expand_port);
            hc gpsStrength = hc.a(AMapNaviCoreManager.getCurrentGpsStrength());
            this.naviInfoLayoutLand.updateGpsStatus(gpsStrength);
            this.naviInfoLayoutPort.updateGpsStatus(gpsStrength);
            this.naviSpeedText = (TextView) this.rootLayout.findViewById(R.id.navi_sdk_navi_speed);
            this.naviInfoLayout = (NightModeLinearLayout) this.rootLayout.findViewById(R.id.navigation_info_layout);
            this.naviInfoLayoutSim = (NightModeLinearLayout) this.rootLayout.findViewById(R.id.navigation_info_layout_sim);
            this.footerLandContainer = (RelativeLayout) this.rootLayout.findViewById(R.id.navigation_footer_land_container);
            this.keepOnNaviCaption = (TextView) this.rootLayout.findViewById(R.id.keep_on_navigation_caption_portrait);
            this.expectInfoLayout = (LinearLayout) this.rootLayout.findViewById(R.id.expect_info_portrait);
            this.exitNaviPortrait = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navigation_portrait);
            this.exitNaviLand = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navigation_land);
            this.exitLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.exit_layout);
            this.alertLayout = (NightModeLinearLayout) this.rootLayout.findViewById(R.id.navi_alert_layout);
            this.exitNaviText = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navi_tv);
            this.cancelNaviText = (NightModeTextView) this.rootLayout.findViewById(R.id.cancel_navi_tv);
            this.footerLineEnd = (NightModeImageView) this.rootLayout.findViewById(R.id.navi_footer_line_end);
            this.settingsPortrait = (NightModeTextView) this.rootLayout.findViewById(R.id.navigation_settings_portrait);
            this.settingsLand = (NightModeTextView) this.rootLayout.findViewById(R.id.navigation_settings_land);
            this.remainingInfoLayout = (LinearLayout) this.rootLayout.findViewById(R.id.remaining_info_portrait);
            this.remainingDistanceText = (NightModeTextView) this.rootLayout.findViewById(R.id.remaining_distance_portrait);
            this.expectDateText = (NightModeTextView) this.rootLayout.findViewById(R.id.expect_date_portrait);
            this.remainingTimeText = (NightModeTextView) this.rootLayout.findViewById(R.id.remaining_time_portrait);
            this.trafficLightCountText = (NightModeTextView) this.rootLayout.findViewById(R.id.traffic_light_count_portrait);
            this.trafficLightImage = (NightModeImageView) this.rootLayout.findViewById(R.id.traffic_light);
            this.roadSwitchesContainer = (FrameLayout) this.rootLayout.findViewById(R.id.navigation_road_switches_container);
            this.roadSwitch = (NightModeImageView) this.rootLayout.findViewById(R.id.navigation_road_switches);
            this.elevateSwitch = (NightModeImageView) this.rootLayout.findViewById(R.id.navigation_elevate_switches);
            this.trafficButtonView = (TrafficButtonView) this.rootLayout.findViewById(R.id.navi_sdk_lbs_navi_route_tmc);
            this.zoomAndPreviewLayout = (LinearLayout) this.rootLayout.findViewById(R.id.navi_sdk_autonavi_zoom_and_preview_view);
            this.zoomButtonView = (ZoomButtonView) this.rootLayout.findViewById(R.id.navi_sdk_zoom_button_view);
            this.overviewButtonView = (OverviewButtonView) this.rootLayout.findViewById(R.id.navi_sdk_autonavi_btn_preview);
            this.trafficProgressBar = (TrafficProgressBar) this.rootLayout.findViewById(R.id.navi_traffic_bar);
            this.roadNameContainer = (RelativeLayout) this.rootLayout.findViewById(R.id.road_name_container);
            this.roadNameText = (NightModeTextView) this.rootLayout.findViewById(R.id.navi_road_name);
            this.middleLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.navi_sdk_lbs_navi_middle_layout);
            this.refreshButton = (NightModeImageView) this.rootLayout.findViewById(R.id.navi_sdk_refresh);
            this.forbiddenLayout = (LinearLayout) this.rootLayout.findViewById(R.id.navi_sdk_forbidden);
            this.forbiddenText = (TextView) this.rootLayout.findViewById(R.id.navi_sdk_text_forbidden);
            this.forbiddenLabelText = (NightModeTextView) this.rootLayout.findViewById(R.id.navi_sdk_text_forbidden_label);
            this.exitNaviSim = (NightModeTextView) this.rootLayout.findViewById(R.id.exit_navigation_sim);
            this.continueNaviText = (NightModeTextView) this.rootLayout.findViewById(R.id.autonavi_continue_navi);
            this.speedModeText = (TextView) this.rootLayout.findViewById(R.id.autonavi_speed_mode);
            // Horizontal padding of the road name is set to the value ooo0o.OooO0OO gives for 15
            // on both sides; onMapTypeChanged sets it again after each night-mode change.
            this.roadNameText.setPadding(ooo0o.OooO0OO(this.context, 15), this.roadNameText.getPaddingTop(), ooo0o.OooO0OO(this.context, 15), this.roadNameText.getPaddingBottom());
            this.naviView.setZoomInIntersectionView(this.zoomInIntersectionView, true);
            this.naviView.setDirectionView(this.directionView, true);
            this.naviView.setDriveWayView(this.driveWayView, true);
            this.naviView.setTrafficButtonView(this.trafficButtonView, true);
            this.naviView.setOverviewButtonView(this.overviewButtonView, true);
            this.naviView.setZoomButtonView(this.zoomButtonView, true);
            this.naviView.setTrafficProgressBar(this.trafficProgressBar, true);
            this.naviView.setNaviSpeedView(this.naviSpeedText);
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "findView()");
        }
    }

    /**
     * A rect from the route overlay options always wins. Otherwise, in landscape the left side
     * adds 180 to 68, and 180 is the width updateCrossImageLayout gives the land panel without a
     * cross image; in portrait the top adds 114 to 68, and 114 is the portrait panel height. Each
     * number goes through ooo0o.OooO0OO.
     */
    private void updateMapViewPadding() {
        Rect rect;
        RouteOverlayOptions routeOverlayOptions = this.viewOptions.getRouteOverlayOptions();
        if (routeOverlayOptions != null && routeOverlayOptions.getRect() != null) {
            rect = routeOverlayOptions.getRect();
        } else if (this.naviView.isOrientationLandscape()) {
            rect = new Rect(ooo0o.OooO0OO(this.context, 180) + ooo0o.OooO0OO(this.context, 68), ooo0o.OooO0OO(this.context, 58), ooo0o.OooO0OO(this.context, 40), ooo0o.OooO0OO(this.context, 65));
        } else {
            rect = new Rect(ooo0o.OooO0OO(this.context, 65), ooo0o.OooO0OO(this.context, 114) + ooo0o.OooO0OO(this.context, 68), ooo0o.OooO0OO(this.context, 65), ooo0o.OooO0OO(this.context, 120));
        }
        this.naviView.setMapViewPadding(rect, this.viewWidth, this.viewHeight);
    }

    /**
     * Only an ik naviView gets the extended layoutSpeed call. The speed text's top margin is then
     * the ooo0o.OooO0OO value for 30 in landscape or for 5 in portrait.
     */
    private void layoutSpeed() {
        if (this.naviView instanceof ik) {
            this.naviView.layoutSpeed(this.crossImageShown, this.naviView.isOrientationLandscape(), this.viewWidth, this.viewHeight);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.naviSpeedText.getLayoutParams();
        if (this.naviView.isOrientationLandscape()) {
            layoutParams.topMargin = ooo0o.OooO0OO(this.context, 30);
        } else {
            layoutParams.topMargin = ooo0o.OooO0OO(this.context, 5);
        }
        this.naviSpeedText.setLayoutParams(layoutParams);
    }

    private void layoutTmc() {
        this.naviView.layoutTMC(this.naviView.isOrientationLandscape(), this.viewWidth, this.viewHeight);
    }

    /**
     * In landscape the lane container shifts right by viewWidth × (2·mapCenterX − 1): a width of
     * 1000 with mapCenterX 0.65 gives (int)(1000 × 0.3) = 300, a cross image's 0.75 gives 500, and
     * 0.5 gives 0.
     */
    private void layoutDriveWay() {
        boolean isOrientationLandscape = this.naviView.isOrientationLandscape();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.driveWayContainer.getLayoutParams();
        if (isOrientationLandscape) {
            layoutParams.topMargin = ooo0o.OooO0OO(this.context, 20);
            layoutParams.leftMargin = (int) (this.viewWidth * ((this.mapCenterX * 2.0d) - 1.0d));
        } else {
            // Portrait with a cross image puts the lanes at 4/10 of the height in integer steps,
            // so a height of 1920 gives 1920/10×4 = 768, plus the value for 46 minus the value for
            // 51; without a cross image a fixed value for 140 is used.
            if (this.crossImageShown) {
                layoutParams.topMargin = (ooo0o.OooO0OO(this.context, 46) + ((this.viewHeight / 10) * 4)) - ooo0o.OooO0OO(this.context, 51);
            } else {
                layoutParams.topMargin = ooo0o.OooO0OO(this.context, 140);
            }
            layoutParams.leftMargin = 0;
        }
        this.driveWayContainer.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same landscape shift as the lane container, so the road name follows the car
     * centre. In portrait the bottom margin drops from the 64 value to the 10 value while a cross
     * image shows, since updateFooterVisibility hides the footer then.
     */
    private void layoutRoadName() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.roadNameContainer.getLayoutParams();
        if (this.naviView.isOrientationLandscape()) {
            layoutParams.leftMargin = (int) (this.viewWidth * ((this.mapCenterX * 2.0d) - 1.0d));
            layoutParams.bottomMargin = ooo0o.OooO0OO(this.context, 10);
        } else {
            if (this.crossImageShown) {
                layoutParams.bottomMargin = ooo0o.OooO0OO(this.context, 10);
            } else {
                layoutParams.bottomMargin = ooo0o.OooO0OO(this.context, 64);
            }
            layoutParams.leftMargin = 0;
        }
        this.roadNameContainer.setLayoutParams(layoutParams);
    }

    /**
     * Exactly one of the two info panels is VISIBLE (0) while the built-in layout is on, chosen by
     * orientation; both are GONE (8) when it is off.
     */
    private void updateNaviInfoLayoutVisibility() {
        boolean isOrientationLandscape = this.naviView.isOrientationLandscape();
        this.naviInfoLayoutLand.setVisibility((this.viewOptions.isLayoutVisible() && isOrientationLandscape) ? 0 : 8);
        this.naviInfoLayoutPort.setVisibility((!this.viewOptions.isLayoutVisible() || isOrientationLandscape) ? 8 : 0);
    }

    /**
     * Reads exitLayout.isShown(), so callers must change exitLayout's visibility before calling
     * this, as showExitLayout and hideExitLayout do. Portrait shows naviInfoLayout for navi types
     * other than 2 and naviInfoLayoutSim for type 2, neither while the exit bar is up; landscape
     * shows only footerLandContainer. A hidden layout or a cross image hides all three.
     */
    private void updateFooterVisibility() {
        if (!this.viewOptions.isLayoutVisible() || this.crossImageShown) {
            this.naviInfoLayout.setVisibility(8);
            this.naviInfoLayoutSim.setVisibility(8);
            this.footerLandContainer.setVisibility(8);
            return;
        }
        boolean isOrientationLandscape = this.naviView.isOrientationLandscape();
        this.naviInfoLayout.setVisibility((!isOrientationLandscape && !this.exitLayout.isShown() && this.aMapNavi.getNaviType() != 2) ? 0 : 8);
        this.naviInfoLayoutSim.setVisibility((!isOrientationLandscape && !this.exitLayout.isShown() && this.aMapNavi.getNaviType() == 2) ? 0 : 8);
        this.footerLandContainer.setVisibility(isOrientationLandscape ? 0 : 8);
    }

    /**
     * Keeps the core manager's next-road setting and the portrait panel's second-action display in
     * step with the same option.
     */
    private void updateSecondActionVisible() {
        AMapNaviCoreManager.setOpenNextRoadInfo(this.viewOptions.isSecondActionVisible());
        if (this.naviInfoLayoutPort != null) {
            this.naviInfoLayoutPort.setSecondActionVisible(this.viewOptions.isSecondActionVisible());
        }
    }

    /**
     * The built-in overview button shows only while the layout is visible, the route-list button
     * option is on and the show mode is not 3.
     */
    private void updateOverviewButtonVisibility() {
        View view = this.overviewButtonView;
        if (view != null) {
            view.setVisibility((this.viewOptions.isLayoutVisible() && this.viewOptions.isRouteListButtonShow() && this.naviView.getMapShowMode() != 3) ? 0 : 8);
        }
    }

    /**
     * The road switches container is hidden while a cross image shows or the layout is off; the
     * individual switches inside it are set by notifyParallelRoad.
     */
    private void updateRoadSwitchesVisibility() {
        View view = this.roadSwitchesContainer;
        if (view != null) {
            view.setVisibility((this.viewOptions.isLayoutVisible() && !this.crossImageShown) ? 0 : 8);
        }
    }

    /**
     * The traffic button depends only on the traffic layer option and on show mode 3, not on
     * layout visibility, so it can appear with the built-in layout hidden.
     */
    private void updateTrafficButtonVisibility() {
        View view = this.trafficButtonView;
        if (view != null) {
            view.setVisibility((this.viewOptions.isTrafficLayerEnabled() && this.naviView.getMapShowMode() == 3) ? 0 : 8);
        }
    }

    /**
     * The speed view shows only for engine type 0 with navi type 1 and outside show mode 3.
     */
    private void updateSpeedViewVisibility() {
        this.naviView.setSpeedViewVisibility((this.aMapNavi.getEngineType() == 0 && this.aMapNavi.getNaviType() == 1 && this.naviView.getMapShowMode() != 3) ? 0 : 8);
    }

    /**
     * Applies the whole options object: changed engine flags first, then widget visibility and
     * button backgrounds, then the layout helpers, with updateMapViewPadding last. It runs from
     * setViewOptions and when naviView reports it has loaded; a throw skips the remaining steps.
     */
    private void checkViewOptions() {
        try {
            if (this.cameraBubbleShow != this.viewOptions.isCameraBubbleShow()) {
                this.cameraBubbleShow = this.viewOptions.isCameraBubbleShow();
                this.viewOptions.getRouteOverlayOptions().setOnRouteCameShow(this.cameraBubbleShow);
            }
            if (this.screenAlwaysBright != this.viewOptions.isScreenAlwaysBright()) {
                this.screenAlwaysBright = this.viewOptions.isScreenAlwaysBright();
                this.aMapNavi.getNaviSetting().setScreenAlwaysBright(this.screenAlwaysBright);
            }
            if (this.trafficInfoUpdateEnabled != this.viewOptions.isTrafficInfoUpdateEnabled()) {
                this.trafficInfoUpdateEnabled = this.viewOptions.isTrafficInfoUpdateEnabled();
                this.aMapNavi.setTrafficInfoUpdateEnabled(this.trafficInfoUpdateEnabled);
            }
            if (this.cameraInfoUpdateEnabled != this.viewOptions.isCameraInfoUpdateEnabled()) {
                this.cameraInfoUpdateEnabled = this.viewOptions.isCameraInfoUpdateEnabled();
                this.aMapNavi.setCameraInfoUpdateEnabled(this.cameraInfoUpdateEnabled);
            }
            boolean isSettingMenuEnabled = this.viewOptions.isSettingMenuEnabled();
            this.footerLineEnd.setVisibility(isSettingMenuEnabled ? 0 : 8);
            this.settingsPortrait.setVisibility(isSettingMenuEnabled ? 0 : 8);
            // The landscape settings button also acts as the pause button for navi type 2, so it
            // stays visible then even with the settings menu disabled.
            this.settingsLand.setVisibility((isSettingMenuEnabled || this.aMapNavi.getNaviType() == 2) ? 0 : 8);
            OverviewButtonView overviewButtonView = this.overviewButtonView;
            if (overviewButtonView != null) {
                overviewButtonView.reDrawBackground(this.viewOptions.getDefaultOverBitmap(), this.viewOptions.getPressedOverBitmap());
            }
            TrafficButtonView trafficButtonView = this.trafficButtonView;
            if (trafficButtonView != null) {
                trafficButtonView.reDrawBackground(this.viewOptions.getDefaultTrafficBitmap(), this.viewOptions.getPressedTrafficBitmap());
            }
            // The zoom/preview column and the middle layout follow layout visibility alone.
            this.zoomAndPreviewLayout.setVisibility(this.viewOptions.isLayoutVisible() ? 0 : 8);
            this.middleLayout.setVisibility(this.viewOptions.isLayoutVisible() ? 0 : 8);
            layoutIntersection();
            updateOverviewButtonVisibility();
            updateTrafficButtonVisibility();
            updateRoadSwitchesVisibility();
            updateFooterVisibility();
            updateNaviInfoLayoutVisibility();
            updateRoadNameVisibility();
            updateLogoMargin();
            setTrafficLine(this.viewOptions.isTrafficLine());
            updateLockCenter();
            updateSecondActionVisible();
            updateMapViewPadding();
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "checkViewOptions()");
        }
    }

    /**
     * Reapplies the current lock centre at once for the new size; updateCrossImageLayout then
     * recomputes it through updateLockCenter and lays out the widgets that depend on it. The
     * zoom/preview column keeps its other padding and gets a bottom padding of the value for 3 in
     * landscape or the navi_below_margin_footer dimension in portrait.
     */
    private void onViewSizeChanged() {
        this.naviView.setCustomizedLockCenter(this.mapCenterX, this.mapCenterY);
        int bottomPadding = this.naviView.isOrientationLandscape() ? ooo0o.OooO0OO(this.context, 3) : (int) oO0oO000.OooOO0(this.context).getDimension(R.dimen.navi_below_margin_footer);
        this.zoomAndPreviewLayout.setPadding(this.zoomAndPreviewLayout.getPaddingLeft(), this.zoomAndPreviewLayout.getPaddingTop(), this.zoomAndPreviewLayout.getPaddingRight(), bottomPadding);
        updateCrossImageLayout();
        updateMapViewPadding();
        updateNaviInfoLayoutVisibility();
        layoutTmc();
        layoutIntersection();
        updateLogoMargin();
    }

    /**
     * Picks the map logo margins from five cases: layout hidden (12 bottom, 5 left); a cross image
     * in landscape, where left is half the view width plus 12, beside the panel that
     * updateCrossImageLayout sizes to half the width; a cross image in portrait; and plain
     * landscape or portrait, where a non-zero parallelRoadFlag adds 60 to the left value (192 to
     * 252, or 5 to 65). Numbers go through ooo0o.OooO0OO except the half width, taken straight
     * from viewWidth.
     */
    private void updateLogoMargin() {
        int bottomMargin;
        int leftMargin;
        if (!this.viewOptions.isLayoutVisible()) {
            bottomMargin = ooo0o.OooO0OO(this.context, 12);
            leftMargin = ooo0o.OooO0OO(this.context, 5);
        } else if (this.crossImageShown) {
            if (this.naviView.isOrientationLandscape()) {
                bottomMargin = ooo0o.OooO0OO(this.context, 12);
                leftMargin = (this.viewWidth / 2) + ooo0o.OooO0OO(this.context, 12);
            } else {
                bottomMargin = ooo0o.OooO0OO(this.context, 10);
                leftMargin = ooo0o.OooO0OO(this.context, 5);
            }
        } else if (this.naviView.isOrientationLandscape()) {
            leftMargin = this.parallelRoadFlag == 0 ? ooo0o.OooO0OO(this.context, 192) : ooo0o.OooO0OO(this.context, 252);
            bottomMargin = ooo0o.OooO0OO(this.context, 72);
        } else {
            leftMargin = this.parallelRoadFlag == 0 ? ooo0o.OooO0OO(this.context, 5) : ooo0o.OooO0OO(this.context, 65);
            bottomMargin = ooo0o.OooO0OO(this.context, 70);
        }
        // Margins are applied only once the map exists.
        AMap aMap = this.aMap;
        if (aMap != null) {
            aMap.getUiSettings().setLogoBottomMargin(bottomMargin);
            this.aMap.getUiSettings().setLogoLeftMargin(leftMargin);
        }
    }

    /**
     * Sets the bar GONE before updateFooterVisibility, so that method sees the bar gone and brings
     * back the matching footer; then both footers play their grow animation.
     */
    private void hideExitLayout() {
        this.exitLayout.setVisibility(8);
        this.exitLayout.startAnimation(this.exitHideAnimation);
        updateFooterVisibility();
        this.naviInfoLayout.startAnimation(this.infoShowAnimation);
        this.naviInfoLayoutSim.startAnimation(this.simInfoShowAnimation);
    }

    /**
     * Resizes the info panel for the current orientation and reruns the helpers that read
     * crossImageShown. In landscape with a cross image, the width is half the view and the height
     * is the 74 value; without one, the width is the 180 value and the height is MATCH_PARENT
     * (-1). In portrait the height is the 40 value with a cross image and the 114 value without.
     * Both panels get expandNaviInfo(!crossImageShown) whatever the orientation.
     */
    private void updateCrossImageLayout() {
        this.naviInfoLayoutLand.expandNaviInfo(!this.crossImageShown);
        this.naviInfoLayoutPort.expandNaviInfo(!this.crossImageShown);
        if (this.naviView.isOrientationLandscape()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.naviInfoLayoutLand.getLayoutParams();
            if (this.crossImageShown) {
                layoutParams.width = this.viewWidth / 2;
                layoutParams.height = ooo0o.OooO0OO(this.context, 74);
            } else {
                layoutParams.width = ooo0o.OooO0OO(this.context, 180);
                layoutParams.height = -1;
            }
            this.naviInfoLayoutLand.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.naviInfoLayoutPort.getLayoutParams();
            if (this.crossImageShown) {
                layoutParams2.height = ooo0o.OooO0OO(this.context, 40);
            } else {
                layoutParams2.height = ooo0o.OooO0OO(this.context, 114);
            }
            this.naviInfoLayoutPort.setLayoutParams(layoutParams2);
        }
        // updateLockCenter runs before the lane and road-name layout because both read the
        // mapCenterX it sets.
        updateLockCenter();
        layoutDriveWay();
        layoutRoadName();
        layoutSpeed();
        updateFooterVisibility();
        updateForbiddenVisibility();
        updateOverviewButtonVisibility();
        updateRoadSwitchesVisibility();
        updateLogoMargin();
    }

    /**
     * Refreshes the widgets that depend on navi type; it runs from onCreate3 and at each
     * navigation start. For type 2 the landscape settings button reads 暂停 (pause) and stays
     * visible, and the GPS views are hidden; the refresh button needs type 1 and show mode 3.
     */
    private void updateNaviTypeViews() {
        int naviType = this.aMapNavi.getNaviType();
        this.refreshButton.setVisibility((this.naviView.getMapShowMode() == 3 && naviType == 1) ? 0 : 8);
        this.settingsLand.setText(naviType == 2 ? "暂停" : "设置");
        this.settingsLand.setVisibility((this.viewOptions.isSettingMenuEnabled() || naviType == 2) ? 0 : 8);
        this.naviInfoLayoutLand.updateEmulatorInfo(this.emulatorSpeedLevel);
        this.naviInfoLayoutLand.updateLandContinueLayout(this.naviView.getMapShowMode() != 3, naviType);
        this.naviInfoLayoutLand.setGPSViewVisible(naviType != 2);
        this.naviInfoLayoutPort.setGPSViewVisible(naviType != 2);
        this.expectInfoLayout.setVisibility(0);
        updateFooterVisibility();
        updateSpeedViewVisibility();
    }

    /**
     * A positive option value always wins, so 0 or below means not set. Otherwise X is 0.75 in
     * landscape with a cross image, 0.65 in landscape without, and 0.5 in portrait. Y is 0.75 for
     * navi mode 0, 0.7 in portrait with a cross image, and 0.5 otherwise. Example: portrait, navi
     * mode 1, cross image shown, no option values gives (0.5, 0.7).
     */
    private void updateLockCenter() {
        if (this.viewOptions.getMapCenter_X() > 0.0d) {
            this.mapCenterX = this.viewOptions.getMapCenter_X();
        } else if (this.naviView.isOrientationLandscape()) {
            if (this.crossImageShown) {
                this.mapCenterX = 0.75d;
            } else {
                this.mapCenterX = 0.65d;
            }
        } else {
            this.mapCenterX = 0.5d;
        }
        if (this.viewOptions.getMapCenter_Y() > 0.0d) {
            this.mapCenterY = this.viewOptions.getMapCenter_Y();
        } else if (this.naviView.getNaviMode() == 0) {
            this.mapCenterY = 0.75d;
        } else if (this.crossImageShown && !this.naviView.isOrientationLandscape()) {
            this.mapCenterY = 0.7d;
        } else {
            this.mapCenterY = 0.5d;
        }
        this.naviView.setCustomizedLockCenter(this.mapCenterX, this.mapCenterY);
    }

    /**
     * Cycles the level 1 → 2 → 3 → 1, setting 80, 120 and 40 and the matching label. A level
     * outside 1 to 3 changes nothing but is still passed to updateEmulatorInfo. From the default
     * level 2, the first press sets 120 and level 3.
     */
    private void switchEmulatorSpeed() {
        switch (this.emulatorSpeedLevel) {
            case 1:
                this.aMapNavi.setEmulatorNaviSpeed(80);
                this.emulatorSpeedLevel = 2;
                this.speedModeText.setText("中速");
                break;
            case 2:
                this.aMapNavi.setEmulatorNaviSpeed(120);
                this.emulatorSpeedLevel = 3;
                this.speedModeText.setText("高速");
                break;
            case 3:
                this.aMapNavi.setEmulatorNaviSpeed(40);
                this.emulatorSpeedLevel = 1;
                this.speedModeText.setText("低速");
                break;
        }
        this.naviInfoLayoutLand.updateEmulatorInfo(this.emulatorSpeedLevel);
    }

    /**
     * Mirrors overview state (show mode 2) onto the built-in overview button and onto a host
     * button if one was set.
     */
    private void updateOverviewButtonChecked() {
        try {
            boolean z = this.naviView.getMapShowMode() == 2;
            OverviewButtonView overviewButtonView = this.overviewButtonView;
            if (overviewButtonView != null) {
                overviewButtonView.setChecked(z);
            }
            OverviewButtonView customOverviewButtonView = this.customOverviewButtonView;
            if (customOverviewButtonView != null) {
                customOverviewButtonView.setChecked(z);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Mirror of hideExitLayout: the bar becomes VISIBLE first, so updateFooterVisibility, which
     * reads exitLayout.isShown(), hides the portrait footers before their shrink animations start.
     */
    private void showExitLayout() {
        this.exitLayout.setVisibility(0);
        this.exitLayout.startAnimation(this.exitShowAnimation);
        updateFooterVisibility();
        this.naviInfoLayout.startAnimation(this.infoHideAnimation);
        this.naviInfoLayoutSim.startAnimation(this.simInfoHideAnimation);
    }

    /**
     * Returns the first via-point entry, or null when the info or its array is missing or empty;
     * callers use null to mean "report the whole remaining path".
     */
    private static AMapNaviToViaInfo getFirstViaInfo(NaviInfo naviInfo) {
        if (naviInfo == null || naviInfo.getToViaInfo() == null || naviInfo.getToViaInfo().length <= 0) {
            return null;
        }
        return naviInfo.getToViaInfo()[0];
    }

    /**
     * Builds the arrival-time text from pathRetainTime with three ooo0o helpers, honouring the
     * system 24-hour setting, and skips the middle piece when it is null. The text is hidden
     * instead when ETA show mode 1 has a via point or the show mode is 3. Both
     * onInnerNaviInfoUpdate and onUpdate call it, and it is synchronized on this object.
     */
    private synchronized void updateExpectDate(InnerNaviInfo innerNaviInfo) {
        if (innerNaviInfo == null) {
            return;
        }
        try {
            AMapNaviToViaInfo viaInfo = getFirstViaInfo(innerNaviInfo);
            if (AMapNavi.getInstance(this.context).getNaviSetting().getEtaShowMode() == 1 && viaInfo != null) {
                this.expectDateText.setVisibility(8);
                return;
            }
            if (this.naviView.getMapShowMode() == 3) {
                this.expectDateText.setVisibility(8);
                return;
            }
            boolean is24HourFormat = DateFormat.is24HourFormat(this.context);
            StringBuffer buffer = new StringBuffer();
            buffer.append(ooo0o.OooOOO0(innerNaviInfo.getPathRetainTime()));
            String period = ooo0o.OooOOo0(is24HourFormat, innerNaviInfo.getPathRetainTime());
            if (period != null) {
                buffer.append(period);
            }
            buffer.append(ooo0o.OooOOO(innerNaviInfo.getPathRetainTime(), is24HourFormat));
            this.expectDateText.setVisibility(0);
            this.expectDateText.setText(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the road name when the layout is off, the text is empty or reads 无名道路 (unnamed road),
     * or the show mode is 3. It reads the text already set, so callers set the text first.
     */
    private void updateRoadNameVisibility() {
        if (this.viewOptions.isLayoutVisible() && !TextUtils.isEmpty(this.roadNameText.getText().toString()) && !"无名道路".equals(this.roadNameText.getText().toString()) && this.naviView.getMapShowMode() != 3) {
            this.roadNameText.setVisibility(0);
            return;
        }
        this.roadNameText.setVisibility(8);
    }

    /**
     * forbiddenLayout shows only when all of these hold: show mode is not 3, no cross image, not
     * arrived, and a restriction is stored.
     */
    private void updateForbiddenVisibility() {
        if (this.naviView.getMapShowMode() != 3 && !this.crossImageShown && !this.naviView.isArrivedEnd() && this.notAvoidInfo != null) {
            this.forbiddenLayout.setVisibility(0);
            return;
        }
        this.forbiddenLayout.setVisibility(8);
    }

    /**
     * Offsets forbiddenLayout below the interval segment: a stored height of 32 gives the
     * ooo0o.OooO0OO value for 40, and no segment gives the value for 8.
     */
    private void updateForbiddenMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.forbiddenLayout.getLayoutParams();
        if (this.intervalSegmentShown) {
            layoutParams.topMargin = ooo0o.OooO0OO(this.context, this.intervalSegmentHeight + 8);
        } else {
            layoutParams.topMargin = ooo0o.OooO0OO(this.context, 8);
        }
        this.forbiddenLayout.setLayoutParams(layoutParams);
    }

    /**
     * Uses the first via point's time, distance and light count when ETA show mode is 1 and a via
     * point exists, otherwise those of the whole remaining path, then renders them with shared
     * text sizes.
     */
    private void updateRemainingInfo(NaviInfo naviInfo) {
        try {
            AMapNaviToViaInfo viaInfo = getFirstViaInfo(naviInfo);
            int time;
            int distance;
            int trafficLightNum;
            if (AMapNavi.getInstance(this.context).getNaviSetting().getEtaShowMode() == 1 && viaInfo != null) {
                time = viaInfo.getTime();
                distance = viaInfo.getDistance();
                trafficLightNum = viaInfo.getTrafficlightNum();
            } else {
                time = naviInfo.getPathRetainTime();
                distance = naviInfo.getPathRetainDistance();
                trafficLightNum = naviInfo.getRouteRemainLightCount();
            }
            String timeText = ooo0o.OooOoO(time);
            // shrink the text when time and distance together get long
            int length = timeText.length() + String.valueOf(distance).length();
            int sizeReduction;
            // 15 or more characters subtract 4, 14 subtracts 2, and 13 or fewer subtract nothing;
            // for example a 9-character time with distance 12345 gives 14, so the texts use sizes
            // 21 and 13.
            if (length >= 15) {
                sizeReduction = 4;
            } else if (length > 13) {
                sizeReduction = 2;
            } else {
                sizeReduction = 0;
            }
            if (this.remainingLabel != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("剩余");
                int labelSize = 15 - sizeReduction;
                // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE; the span covers the two label
                // characters with a size in dip (true).
                builder.setSpan(new AbsoluteSizeSpan(labelSize, true), 0, 2, 17);
                this.remainingLabel.setTextSize(labelSize);
                this.remainingLabel.setText(builder);
            }
            if (this.remainingDistanceText != null) {
                this.remainingDistanceText.setText(ooo0o.OooO0Oo(distance, 23 - sizeReduction, 15 - sizeReduction));
            }
            if (this.remainingTimeText != null) {
                this.remainingTimeText.setText(ooo0o.OooO0o0(timeText, 23 - sizeReduction, 15 - sizeReduction));
            }
            View view = this.trafficLightCountText;
            if (view != null) {
                // The light count shows only when it is positive and the distance is under 100000;
                // the icon is made square at the value for the text size minus 4, e.g. 19 with no
                // reduction.
                if (trafficLightNum > 0 && distance < 100000) {
                    view.setVisibility(0);
                    this.trafficLightImage.setVisibility(0);
                    ViewGroup.LayoutParams layoutParams = this.trafficLightImage.getLayoutParams();
                    int textSize = 23 - sizeReduction;
                    layoutParams.width = layoutParams.height = ooo0o.OooO0OO(this.context, textSize - 4);
                    this.trafficLightImage.setLayoutParams(layoutParams);
                    this.trafficLightCountText.setText(ooo0o.OooO0o(String.valueOf(trafficLightNum), textSize, "", 0));
                    return;
                }
                view.setVisibility(8);
                this.trafficLightImage.setVisibility(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A valid restriction replaces notAvoidInfo. Its limit text overwrites forbiddenText only when
     * non-empty, so an empty lookup keeps the earlier text, and the distance label shows only for
     * a positive distToCar. Visibility is recomputed in every case.
     */
    private void updateNotAvoidInfo(NaviInfo naviInfo) {
        if (naviInfo != null && naviInfo.getNotAvoidInfo() != null && naviInfo.getNotAvoidInfo().isValid()) {
            this.notAvoidInfo = naviInfo.getNotAvoidInfo();
            String limitText = AMapNotAvoidInfo.getLimitText(this.notAvoidInfo.type);
            if (!TextUtils.isEmpty(limitText)) {
                this.forbiddenText.setText(limitText);
            }
            if (this.notAvoidInfo.distToCar > 0) {
                this.forbiddenLabelText.setVisibility(0);
                this.forbiddenLabelText.setText(ooo0o.OooOO0o(this.notAvoidInfo.distToCar));
            } else {
                this.forbiddenLabelText.setVisibility(8);
            }
        } else {
            this.notAvoidInfo = null;
        }
        updateForbiddenVisibility();
    }

    /**
     * Refuses after arrival with the 已到达目的地 message and acts only when
     * ooOOOOoo.OooO00o(activity).OooO0Oo() is 0. A press at 10000 ms after one at 5000 ms gives a
     * gap of 5000, not over 6000, so instead of recalculating it passes 当前为最优路线 to oO0Oo.OooO0O0.
     */
    private void reCalculateRoute(int strategy) {
        if (this.naviView.isArrivedEnd()) {
            oO0Oo.OooO0O0(this.context, "已到达目的地");
            return;
        }
        if (ooOOOOoo.OooO00o(this.activity).OooO0Oo() == 0) {
            // at most one manual recalculation every six seconds
            if (System.currentTimeMillis() - this.lastRecalculateTime > 6000L) {
                // ooo0o.OooOOo is called before the request, and both route result callbacks later
                // call ooo0o.OooOoOO.
                ooo0o.OooOOo(this.activity);
                this.aMapNavi.reCalculateRoute(strategy);
                this.lastRecalculateTime = System.currentTimeMillis();
                return;
            }
            oO0Oo.OooO0O0(this.context, "当前为最优路线");
        }
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    public final double getMapCenterX() {
        return this.mapCenterX;
    }

    /**
     * Lock zoom, lock tilt and navi mode are held by naviView; this class only passes them
     * through.
     */
    public final void setLockZoom(int i) {
        this.naviView.setLockZoom(i);
    }

    /**
     * Forwards creation to naviView, gives it viewOptions, refreshes the navi-type widgets and
     * registers for time-change callbacks, which onDestroy3 removes.
     */
    public final void onCreate3(Bundle bundle) {
        try {
            this.naviView.onCreate(bundle);
            this.naviView.setViewOptions(this.viewOptions);
            updateNaviTypeViews();
            this.timeChangeReceiver = TimeChangeBroadcastReceiver.getInstance();
            this.timeChangeReceiver.addOnTimeChangeCallBack(this.context, this);
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "onCreate(Bundle bundle)");
        }
    }

    /**
     * Null is ignored, so a tip view once set cannot be cleared here; onInnerNaviInfoUpdate then
     * feeds it icons.
     */
    public final void setNextTurnTipView(NextTurnTipView nextTurnTipView) {
        if (nextTurnTipView == null) {
            return;
        }
        this.nextTurnTipView = nextTurnTipView;
    }

    public final void setOnMarkerClickListener(AMap.OnMarkerClickListener onMarkerClickListener) {
        this.naviView.setOnMarkerClickListener(onMarkerClickListener);
    }

    public final void setOnCameraChangeListener(AMap.OnCameraChangeListener onCameraChangeListener) {
        this.naviView.setOnCameraChangeListener(onCameraChangeListener);
    }

    public final void setOnMapLoadedListener(AMap.OnMapLoadedListener onMapLoadedListener) {
        this.naviView.setOnMapLoadedListener(onMapLoadedListener);
    }

    public final void setOnMapTouchListener(AMap.OnMapTouchListener onMapTouchListener) {
        this.naviView.setOnMapTouchListener(onMapTouchListener);
    }

    public final void setOnPolylineClickListener(AMap.OnPolylineClickListener onPolylineClickListener) {
        this.naviView.setOnPolylineClickListener(onPolylineClickListener);
    }

    /**
     * The listener is added to naviView and also stored here for back, cancel and settings clicks;
     * null is ignored, and a later call replaces only the stored reference.
     */
    public final void setNaviViewListener(AMapNaviViewListener aMapNaviViewListener) {
        if (aMapNaviViewListener == null) {
            return;
        }
        this.naviView.addAMapNaviViewListener(aMapNaviViewListener);
        this.naviViewListener = aMapNaviViewListener;
    }

    /**
     * Null is ignored. The new options are applied here through checkViewOptions before naviView
     * receives them.
     */
    public final void setViewOptions(AMapNaviViewOptions aMapNaviViewOptions) {
        if (aMapNaviViewOptions == null) {
            return;
        }
        this.viewOptions = aMapNaviViewOptions;
        checkViewOptions();
        this.naviView.setViewOptions(aMapNaviViewOptions);
    }

    /**
     * Host widgets are registered with naviView with the flag false, unlike the built-ins
     * registered with true in findView, and kept for the matching getter; null is ignored.
     */
    public final void setDirectionViewExtra(DirectionView directionView) {
        if (directionView == null) {
            return;
        }
        this.customDirectionView = directionView;
        this.naviView.setDirectionView(directionView, false);
    }

    public final void setDriveWayViewExtra(DriveWayView driveWayView) {
        if (driveWayView == null) {
            return;
        }
        this.customDriveWayView = driveWayView;
        this.naviView.setDriveWayView(driveWayView, false);
    }

    public final void setZoomButtonViewExtra(ZoomButtonView zoomButtonView) {
        if (zoomButtonView == null) {
            return;
        }
        this.customZoomButtonView = zoomButtonView;
        this.naviView.setZoomButtonView(zoomButtonView, false);
    }

    public final void setTrafficButtonViewExtra(TrafficButtonView trafficButtonView) {
        if (trafficButtonView == null) {
            return;
        }
        this.customTrafficButtonView = trafficButtonView;
        this.naviView.setTrafficButtonView(trafficButtonView, false);
    }

    public final void setOverviewButtonViewExtra(OverviewButtonView overviewButtonView) {
        if (overviewButtonView == null) {
            return;
        }
        this.customOverviewButtonView = overviewButtonView;
        this.naviView.setOverviewButtonView(overviewButtonView, false);
    }

    public final void setTrafficProgressBarExtra(TrafficProgressBar trafficProgressBar) {
        if (trafficProgressBar == null) {
            return;
        }
        this.customTrafficProgressBar = trafficProgressBar;
        this.naviView.setTrafficProgressBar(trafficProgressBar, false);
    }

    /**
     * Same pattern for the enlarged intersection view; getZoomInIntersectionView returns only this
     * host view, null until set.
     */
    public final void setZoomInIntersectionView(ZoomInIntersectionView zoomInIntersectionView) {
        if (zoomInIntersectionView == null) {
            return;
        }
        this.customZoomInIntersectionView = zoomInIntersectionView;
        this.naviView.setZoomInIntersectionView(zoomInIntersectionView, false);
    }

    public final void setRouteMarkerVisible(boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        this.naviView.setRouteMarkerVisible(z, z2, z3, z4, z5);
    }

    public final double getMapCenterY() {
        return this.mapCenterY;
    }

    public final void setLockTilt(int i) {
        this.naviView.setLockTilt(i);
    }

    public final void onSaveInstanceState2(Bundle bundle) {
        try {
            this.naviView.onSaveInstanceState(bundle);
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "onSaveInstanceState(android.os.Bundle paramBundle)");
        }
    }

    public final int getLockZoom() {
        return this.naviView.getLockZoom();
    }

    public final void setCarOverlayVisible(boolean z) {
        this.naviView.setCarOverlayVisible(z);
    }

    public final void setNaviMode(int i) {
        this.naviView.setNaviMode(i);
    }

    @Override
    public final void notifyParallelRoad(int i) {
    }

    public final ZoomInIntersectionView getZoomInIntersectionView() {
        return this.customZoomInIntersectionView;
    }

    public final boolean isOrientationLandscape() {
        return this.naviView.isOrientationLandscape();
    }

    /**
     * Relayouts only when naviView's size differs from the cached one, so repeated passes at the
     * same size do nothing; the first pass with a real size always qualifies because the cache
     * starts at 0.
     */
    public final void onLayoutChanged() {
        try {
            if (this.viewHeight != this.naviView.getHeight() || this.viewWidth != this.naviView.getWidth()) {
                this.viewHeight = this.naviView.getHeight();
                this.viewWidth = this.naviView.getWidth();
                onViewSizeChanged();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "onLayout(boolean changed, int left, int top, int right,\n                            int bottom)");
        }
    }

    public final DriveWayView getDriveWayViewExtra() {
        return this.customDriveWayView;
    }

    public final DirectionView getDirectionViewExtra() {
        return this.customDirectionView;
    }

    public final TrafficProgressBar getTrafficProgressBarExtra() {
        return this.customTrafficProgressBar;
    }

    public final TrafficButtonView getTrafficButtonViewExtra() {
        return this.customTrafficButtonView;
    }

    public final NextTurnTipView getNextTurnTipView() {
        return this.nextTurnTipView;
    }

    public final void zoomIn() {
        this.naviView.zoomIn();
    }

    /**
     * Overview is show mode 2, the mode that setOverviewMode and the handler's message 8 switch
     * to.
     */
    public final boolean isOverviewMode() {
        return this.naviView.getMapShowMode() == 2;
    }

    public final void zoomOut() {
        this.naviView.zoomOut();
    }

    public final boolean isCrossImageShown() {
        return this.crossImageShown;
    }

    public final void setTrafficLine(boolean z) {
        this.naviView.setTrafficLine(z);
    }

    public final int getLockTilt() {
        return this.naviView.getLockTilt();
    }

    /**
     * Show mode changes go through naviView, which reports them back through onNaviViewShowMode,
     * where the widgets are updated.
     */
    public final void updateMapShowMode(int i) {
        this.naviView.updateMapShowMode(i);
    }

    public final int getNaviMode() {
        return this.naviView.getNaviMode();
    }

    public final boolean isAutoChangeZoom() {
        return this.viewOptions.isAutoChangeZoom();
    }

    public final boolean isTrafficLine() {
        return this.naviView.isTrafficLine();
    }

    public final void setOverviewMode() {
        this.naviView.updateMapShowMode(2);
    }

    public final void onPause3() {
        try {
            this.naviView.onPause();
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "onPause()");
        }
    }

    /**
     * Undoes setup: calls ooo0o.OooOoOO, unregisters the time callback and both navigation
     * listeners, drops queued handler messages so a pending overview switch cannot run, detaches
     * the overlay views and destroys naviView. A throw partway skips the remaining steps.
     */
    public final void onDestroy3() {
        try {
            ooo0o.OooOoOO(this.activity);
            if (this.timeChangeReceiver != null) {
                this.timeChangeReceiver.removeOnTimeChangeCallBack(this.context, this);
            }
            this.aMapNavi.removeAMapNaviListener(this);
            this.aMapNavi.removeParallelRoadListener(this);
            this.handler.removeCallbacksAndMessages(null);
            this.rootLayout.removeAllViews();
            this.naviView.onDestroy();
            oO0oO000.OooO0oO();
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "onDestroy()");
        }
    }

    public final void setTrafficLightsVisible(boolean z) {
        this.naviView.setTrafficLightsVisible(z);
    }

    public final AMapNaviViewOptions getViewOptions() {
        return this.viewOptions;
    }

    public final AMap getMap() {
        return this.aMap;
    }

    public final void onResume3() {
        try {
            this.naviView.onResume();
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "onResume()");
        }
    }

    /**
     * Hides the continue caption and the expected-arrival block, then lets naviView handle
     * arrival.
     */
    @Override
    public final void onArriveDestination() {
        this.keepOnNaviCaption.setVisibility(8);
        this.expectInfoLayout.setVisibility(8);
        this.naviView.onArrivedEnd();
    }

    @Override
    public final void onCalculateRouteFailure(int i) {
    }

    @Override
    public final void onCalculateRouteSuccess(int[] iArr) {
    }

    /**
     * The ids of the two continue controls fall through to the end and switch the map to show mode
     * 1; every other handled id returns from its own branch, and unknown ids do nothing.
     */
    @Override
    public final void onClick(View view) {
        try {
            if (R.id.navi_sdk_lbs_naviinfo_land_navi_continue != view.getId() && R.id.keep_on_navigation_caption_portrait != view.getId()) {
                if (R.id.exit_navigation_portrait == view.getId() || R.id.exit_navigation_land == view.getId() || R.id.exit_navigation_sim == view.getId()) {
                    // A host listener returning true from onNaviBackClick takes the back click
                    // over, and the exit bar is not shown.
                    if (this.naviViewListener == null || !this.naviViewListener.onNaviBackClick()) {
                        showExitLayout();
                    }
                    return;
                } else if (R.id.exit_navi_tv == view.getId()) {
                    // Navigation stops before the bar hides and before the host hears
                    // onNaviCancel.
                    oO0o0o.OooO0Oo("AMapNaviView", "action:stopNavi");
                    this.aMapNavi.stopNavi();
                    hideExitLayout();
                    if (this.naviViewListener != null) {
                        this.naviViewListener.onNaviCancel();
                    }
                    return;
                } else if (R.id.cancel_navi_tv == view.getId()) {
                    hideExitLayout();
                    return;
                } else if (R.id.navigation_settings_portrait == view.getId() || R.id.navigation_settings_land == view.getId() || R.id.autonavi_continue_navi == view.getId()) {
                    if (this.aMapNavi.getNaviType() == 2) {
                        // emulator navigation: the button toggles pause and resume
                        if (this.naviRunning) {
                            this.settingsLand.setText("开始");
                            this.continueNaviText.setText("开始");
                            this.aMapNavi.pauseNavi();
                            this.naviRunning = false;
                            return;
                        }
                        this.settingsLand.setText("暂停");
                        this.continueNaviText.setText("暂停");
                        this.aMapNavi.resumeNavi();
                        this.naviRunning = true;
                        return;
                    }
                    // For other navi types the button only forwards to the host's onNaviSetting,
                    // when a listener is set.
                    if (this.naviViewListener != null) {
                        this.naviViewListener.onNaviSetting();
                    }
                    return;
                } else if (R.id.navigation_road_switches == view.getId()) {
                    // The road switch passes 1 and the elevated switch 2 to switchParallelRoad.
                    this.aMapNavi.switchParallelRoad(1);
                    return;
                } else if (R.id.navigation_elevate_switches == view.getId()) {
                    this.aMapNavi.switchParallelRoad(2);
                    return;
                } else if (R.id.navi_sdk_refresh == view.getId()) {
                    // The strategy passed to the throttled recalculation comes from
                    // oO000Oo0.OooO0o().
                    reCalculateRoute(oO000Oo0.OooO0o());
                    return;
                } else if (R.id.autonavi_speed_mode == view.getId() || R.id.sim_speed == view.getId()) {
                    switchEmulatorSpeed();
                    return;
                } else {
                    return;
                }
            }
            this.naviView.updateMapShowMode(1);
        } catch (Throwable th) {
            th.printStackTrace();
            i0.OooOOo(th, "AMapNaviView", "onClick(View v)");
        }
    }

    @Override
    public final void onGetNavigationText(int i, String str) {
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfoArr) {
    }

    /**
     * Location type 1 shows -- instead of a number; otherwise the speed is truncated, so 42.9
     * shows 42.
     */
    @Override
    public final void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        try {
            if (1 == aMapNaviLocation.getLocationType()) {
                this.naviView.setSpeed("--");
            } else {
                this.naviView.setSpeed(String.valueOf((int) aMapNaviLocation.getSpeed()));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Map type 6 calls processNightMode(true) on each listed widget and any other type passes
     * false. Each widget is null-checked, since findView may have stopped early.
     */
    @Override
    public final void onMapTypeChanged(int i) {
        boolean z = i == 6;
        if (this.trafficButtonView != null) {
            this.trafficButtonView.processNightMode(z);
        }
        if (this.settingsPortrait != null) {
            this.settingsPortrait.processNightMode(z);
        }
        if (this.settingsLand != null) {
            this.settingsLand.processNightMode(z);
        }
        if (this.exitNaviPortrait != null) {
            this.exitNaviPortrait.processNightMode(z);
        }
        if (this.exitNaviLand != null) {
            this.exitNaviLand.processNightMode(z);
        }
        if (this.remainingTimeText != null) {
            this.remainingTimeText.processNightMode(z);
        }
        if (this.trafficLightCountText != null) {
            this.trafficLightCountText.processNightMode(z);
        }
        if (this.trafficLightImage != null) {
            this.trafficLightImage.processNightMode(z);
        }
        if (this.remainingDistanceText != null) {
            this.remainingDistanceText.processNightMode(z);
        }
        if (this.remainingLabel != null) {
            this.remainingLabel.processNightMode(z);
        }
        if (this.exitNaviText != null) {
            this.exitNaviText.processNightMode(z);
        }
        if (this.cancelNaviText != null) {
            this.cancelNaviText.processNightMode(z);
        }
        if (this.overviewButtonView != null) {
            this.overviewButtonView.processNightMode(z);
        }
        if (this.zoomButtonView != null) {
            this.zoomButtonView.processNightMode(z);
        }
        if (this.roadNameText != null) {
            this.roadNameText.processNightMode(z);
            this.roadNameText.setPadding(ooo0o.OooO0OO(this.context, 15), this.roadNameText.getPaddingTop(), ooo0o.OooO0OO(this.context, 15), this.roadNameText.getPaddingBottom());
        }
        if (this.refreshButton != null) {
            this.refreshButton.processNightMode(z);
        }
        if (this.naviInfoLayout != null) {
            this.naviInfoLayout.processNightMode(z);
        }
        if (this.naviInfoLayoutSim != null) {
            this.naviInfoLayoutSim.processNightMode(z);
        }
        if (this.alertLayout != null) {
            this.alertLayout.processNightMode(z);
        }
        if (this.roadSwitch != null) {
            this.roadSwitch.processNightMode(z);
        }
        if (this.elevateSwitch != null) {
            this.elevateSwitch.processNightMode(z);
        }
        if (this.forbiddenLabelText != null) {
            this.forbiddenLabelText.processNightMode(z);
        }
        if (this.continueNaviText != null) {
            this.continueNaviText.processNightMode(z);
        }
        if (this.exitNaviSim != null) {
            this.exitNaviSim.processNightMode(z);
        }
    }

    /**
     * Only the not-avoided restriction comes from this callback; the remaining figures come from
     * onInnerNaviInfoUpdate.
     */
    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {
        updateNotAvoidInfo(naviInfo);
    }

    /**
     * Lock centre Y depends on the navi mode, so a mode change recomputes it.
     */
    @Override
    public final void onNaviMapMode(int i) {
        updateLockCenter();
    }

    /**
     * Options given before the map view loaded are applied once it reports it is loaded.
     */
    @Override
    public final void onNaviViewLoaded() {
        checkViewOptions();
    }

    /**
     * Show mode 3 shows the continue caption, the zoom buttons and the map scale and hides the
     * remaining-info and expected-info blocks; other modes do the reverse. The refresh button
     * needs mode 3 and navi type 1.
     */
    @Override
    public final void onNaviViewShowMode(int i) {
        updateOverviewButtonChecked();
        updateTrafficButtonVisibility();
        updateRoadNameVisibility();
        updateSpeedViewVisibility();
        updateOverviewButtonVisibility();
        this.naviInfoLayoutLand.updateLandContinueLayout(i != 3, this.aMapNavi.getNaviType());
        this.keepOnNaviCaption.setVisibility(i != 3 ? 8 : 0);
        this.remainingInfoLayout.setVisibility(i != 3 ? 0 : 8);
        this.zoomButtonView.setVisibility(i == 3 ? 0 : 8);
        this.refreshButton.setVisibility((i == 3 && this.aMapNavi.getNaviType() == 1) ? 0 : 8);
        this.expectInfoLayout.setVisibility(i != 3 ? 0 : 8);
        AMap aMap = this.aMap;
        if (aMap != null) {
            aMap.getUiSettings().setScaleControlsEnabled(i == 3);
        }
    }

    /**
     * Automatic recalculations make the same ooo0o.OooOOo call as a manual refresh, under the same
     * condition but without the six-second limit.
     */
    @Override
    public final void onReCalculateRouteForTrafficJam() {
        if (ooOOOOoo.OooO00o(this.activity).OooO0Oo() == 0) {
            ooo0o.OooOOo(this.activity);
        }
    }

    @Override
    public final void onReCalculateRouteForYaw() {
        if (ooOOOOoo.OooO00o(this.activity).OooO0Oo() == 0) {
            ooo0o.OooOOo(this.activity);
        }
    }

    /**
     * Navi type is read again at start, because the type-dependent widgets set in onCreate3 may no
     * longer match.
     */
    @Override
    public final void onStartNavi(int i) {
        this.naviView.onNaviStart();
        updateNaviTypeViews();
    }

    /**
     * Rebuilds the arrival-time text from the stored info, so it follows clock changes between
     * navigation updates; nothing happens before the first update, since updateExpectDate returns
     * on null.
     */
    @Override
    public final void onUpdate() {
        updateExpectDate(this.lastNaviInfo);
    }

    @Override
    public final void onUpdateGpsSignalStrength(int i) {
        hc gpsStrength = hc.a(i);
        this.naviInfoLayoutLand.updateGpsStatus(gpsStrength);
        this.naviInfoLayoutPort.updateGpsStatus(gpsStrength);
    }

    /**
     * Each path update cancels a pending message 8 and queues a new one 1000 ms out, so a burst of
     * updates gives one overview switch a second after the last; this happens only while auto
     * overview is enabled.
     */
    @Override
    public final void onUpdateNaviPath() {
        if (this.viewOptions.isAutoDisplayOverview()) {
            this.handler.removeMessages(8);
            this.handler.sendEmptyMessageDelayed(8, 1000L);
        }
    }

    public final void updateMapShowModeToNormal() {
        this.naviView.updateMapShowMode(1);
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
    }

    /**
     * Posted to the main-looper handler, so the state change and relayout run on the UI thread in
     * arrival order. The GPS indicators are hidden while a cross image shows or for navi type 2.
     */
    @Override
    public final void showOrHideCrossImage(final boolean z) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    oOO000.this.crossImageShown = z;
                    oOO000.this.updateCrossImageLayout();
                    oOO000.this.naviInfoLayoutLand.setGPSViewVisible(2 != oOO000.this.aMapNavi.getNaviType() && !oOO000.this.crossImageShown);
                    oOO000.this.naviInfoLayoutPort.setGPSViewVisible(2 != oOO000.this.aMapNavi.getNaviType() && !oOO000.this.crossImageShown);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when the shown state changes; the height is stored truncated, and the margin
     * update is posted only if forbiddenLayout is showing at that moment.
     */
    @Override
    public final void speedViewShowOrHideIntervalSegment(boolean z, float f) {
        if (this.intervalSegmentShown != z) {
            this.intervalSegmentShown = z;
            this.intervalSegmentHeight = (int) f;
            if (this.forbiddenLayout.isShown()) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            oOO000.this.updateForbiddenMargin();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfoArr) {
    }

    /**
     * Null is ignored. For navi type 2 both switches hide and the flag and logo are left
     * unchanged. Otherwise a zero sum hides both; else each switch shows when its own flag is
     * non-zero, selected for 1 and unselected for 2, and any other non-zero value keeps its
     * earlier selection. The elevated switch hides with INVISIBLE (4), keeping its space; the road
     * switch hides with GONE (8).
     */
    @Override
    public final void notifyParallelRoad(AMapNaviParallelRoadStatus aMapNaviParallelRoadStatus) {
        if (aMapNaviParallelRoadStatus == null) {
            return;
        }
        try {
            if (this.aMapNavi.getNaviType() == 2) {
                this.roadSwitch.setVisibility(8);
                this.elevateSwitch.setVisibility(4);
                return;
            }
            this.parallelRoadFlag = aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() + aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag();
            if (this.parallelRoadFlag == 0) {
                this.roadSwitch.setVisibility(8);
                this.elevateSwitch.setVisibility(4);
            } else {
                if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() != 0) {
                    this.roadSwitch.setVisibility(0);
                    if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 1) {
                        this.roadSwitch.setSelected(true);
                    }
                    if (aMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 2) {
                        this.roadSwitch.setSelected(false);
                    }
                } else {
                    this.roadSwitch.setVisibility(8);
                }
                if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() != 0) {
                    this.elevateSwitch.setVisibility(0);
                    if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 1) {
                        this.elevateSwitch.setSelected(true);
                    }
                    if (aMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 2) {
                        this.elevateSwitch.setSelected(false);
                    }
                } else {
                    this.elevateSwitch.setVisibility(4);
                }
            }
            // Logo margin depends on parallelRoadFlag, so it is refreshed after each new flag.
            updateLogoMargin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both result callbacks call ooo0o.OooOoOO, pairing with the ooo0o.OooOOo calls made when a
     * recalculation starts.
     */
    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        ooo0o.OooOoOO(this.activity);
    }

    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        ooo0o.OooOoOO(this.activity);
    }

    @Override
    public final void onGetNavigationText(String str) {
    }

    /**
     * Main per-update path: stores the info for onUpdate, refreshes the remaining figures and both
     * panels, uses the icon bitmap for the next-turn tip when present and the icon type otherwise,
     * sets the road name before recomputing its visibility, and finally updates the arrival time.
     */
    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
        if (innerNaviInfo == null) {
            return;
        }
        try {
            this.lastNaviInfo = innerNaviInfo;
            updateRemainingInfo(innerNaviInfo);
            this.naviInfoLayoutLand.updateNaviInfo(innerNaviInfo);
            this.naviInfoLayoutPort.updateNaviInfo(innerNaviInfo);
            if (this.nextTurnTipView != null) {
                if (innerNaviInfo.getIconBitmap() != null) {
                    this.nextTurnTipView.setIconBitmap(innerNaviInfo.getIconBitmap());
                } else {
                    this.nextTurnTipView.setIconType(innerNaviInfo.getIconType());
                }
            }
            if (this.roadNameText != null) {
                this.roadNameText.setText(innerNaviInfo.getCurrentRoadName());
                updateRoadNameVisibility();
            }
            updateExpectDate(innerNaviInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] aMapLaneInfoArr, byte[] bArr, byte[] bArr2) {
    }

    @Override
    public final void hideCross() {
    }

    @Override
    public final void hideLaneInfo() {
    }

    @Override
    public final void hideModeCross() {
    }

    @Override
    public final void onArrivedWayPoint(int i) {
    }

    @Override
    public final void onEndEmulatorNavi() {
    }

    @Override
    public final void onGpsOpenStatus(boolean z) {
    }

    @Override
    public final void onGpsSignalWeak(boolean z) {
    }

    @Override
    public final void onInitNaviFailure() {
    }

    @Override
    public final void onInitNaviSuccess() {
    }

    @Override
    public final void onLockMap(boolean z) {
    }

    /**
     * Always returns false, so this object does not claim the back click for itself.
     */
    @Override
    public final boolean onNaviBackClick() {
        return false;
    }

    @Override
    public final void onNaviCancel() {
    }

    @Override
    public final void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
    }

    @Override
    public final void onNaviSetting() {
    }

    @Override
    public final void onNaviTurnClick() {
    }

    @Override
    public final void onNextRoadClick() {
    }

    @Override
    public final void onPlayRing(int i) {
    }

    @Override
    public final void onScanViewButtonClick() {
    }

    @Override
    public final void onSelectRouteId(int i) {
    }

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfoArr) {
    }

    @Override
    public final void onStopNavi() {
    }

    @Override
    public final void onSuggestChangePath(long j, long j2, int i, String str) {
    }

    @Override
    public final void onTrafficStatusUpdate() {
    }

    @Override
    public final void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {
    }

    @Override
    public final void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public final void showModeCross(AMapModelCross aMapModelCross) {
    }

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public final void updateBackupPath(NaviPath[] naviPathArr) {
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfoArr) {
    }

    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {
    }

    /**
     * Bound to the main looper and holding the controller only through a WeakReference, so queued
     * messages do not keep it reachable; once the reference is cleared, messages are ignored.
     */
    static final class NaviViewHandler extends Handler {
        private WeakReference<oOO000> controllerRef;

        NaviViewHandler(oOO000 controller) {
            super(Looper.getMainLooper());
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                // Messages other than 8 reach no action.
                oOO000 controller = this.controllerRef.get();
                if (controller == null) {
                    return;
                }
                // message 8: show the route overview after the path was updated
                if (message.what == 8) {
                    controller.setOverviewMode();
                }
            } catch (Throwable th) {
                th.printStackTrace();
                i0.OooOOo(th, "AMapNaviView", "NaviViewHandler.handleMessage(android.os.Message msg) ");
            }
        }
    }
}
