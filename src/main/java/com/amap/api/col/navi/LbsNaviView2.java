/*
 * Builds and drives the navigation screen's overlay UI around an AbstractNaviView map view.
 * onCreate2 inflates the layout into the given container, picks the map view implementation, looks
 * up the widgets and wires clicks, and initMapOptions then fills the view options from stored
 * preferences. Navigation data arrives through the public update methods (navi info, speed,
 * service areas, parallel-road status, route notices) and is drawn into text, icons and popups.
 * Size, orientation and cross-image changes relayout through refreshLayout and
 * updateLayoutForOrientation, and those depend on shared flags (landscape, crossImageShown,
 * hasViewOptions, naviType, map show mode). A main-looper handler runs the strategy popup
 * countdown and the exit panel auto-hide, and onDestroy2 releases popups, markers, receivers and
 * the map view.
 */
package com.amap.api.col.navi;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.MyNaviViewListener;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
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
import com.amap.api.navi.view.nightmode.NightModeView;
import com.amap.api.navi.view.statusbar.NavigationStatusBarView;
import com.amap.api.navi.view.statusbar.TimeChangeBroadcastReceiver;
import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.amap.navicore.AMapNaviCoreManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final public class LbsNaviView2 implements View.OnClickListener, View.OnLongClickListener, MyNaviViewListener, AbstractNaviView.OnViewChangeListener, TimeChangeBroadcastReceiver.OnTimeChangeCallBack {

    /**
     * Pixel sizes shared by every instance. initDimensions overwrites landPanelWidth,
     * landInfoHeight, portHeaderHeight and portInfoHeight from dp and dimension resources,
     * readScreenMetrics overwrites landHeight, and onNaviViewLoaded sets portInfoWidth. The
     * literal values here only hold until those run.
     */
    public static int landPanelWidth = 540;
    public static int portHeaderHeight = 342;
    public static int portInfoWidth = 0;
    public static int portInfoHeight = 120;
    public static int landHeight = 500;
    public static int landInfoHeight = 220;

    /**
     * Main-looper handler for timed UI work. Message 1 ticks the strategy popup countdown once a
     * second, message 2 stops that countdown, and message 3 hides the exit panel. It keeps only a
     * weak reference, so queued messages do not keep the view object alive; once it is collected,
     * messages are dropped.
     */
    private static final class NaviHandler extends Handler {

        private WeakReference viewRef;

        NaviHandler(LbsNaviView2 naviView) {
            // Bound to the main looper, so every message below runs on the UI thread.
            super(Looper.getMainLooper());
            viewRef = new WeakReference(naviView);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                LbsNaviView2 naviView = (LbsNaviView2) viewRef.get();
                if (naviView == null) {
                    return;
                }

                switch (message.what) {
                    case 1:
                        // Each tick lowers the popup's countdown. At zero all pending messages are
                        // cleared and the popup is dismissed, which triggers the dismiss listener
                        // set in showScrPopup; that listener posts message 2.
                        RouteStrategyPopup.countDown();
                        if (RouteStrategyPopup.getCountdown() == 0) {
                            removeCallbacksAndMessages(null);
                            naviView.compositePopup.dismiss();
                        }
                        // Re-arms itself one second later only while routeRecalcEnabled is true.
                        // Message 2 clears that flag, which ends the loop.
                        if (naviView.routeRecalcEnabled) {
                            sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    case 2:
                        RouteStrategyPopup.resetCountdown();
                        naviView.routeRecalcEnabled = false;
                        break;
                    case 3:
                        // Posted ten seconds after showExitPanel. hideExitPanel removes any
                        // pending copy before hiding the panel itself.
                        naviView.hideExitPanel();
                        break;
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private Resources resources;
    private ViewGroup parentContainer;
    private Activity activity;
    private Context context;
    /**
     * Navigation type, read from AMapNavi in onCreate2 and replaced in onNaviStart. In type 2 the
     * settings/continue buttons pause and resume, the simulated footer is shown, and GPS views are
     * hidden. Only type 1 shows the refresh button, the speed view and the road name.
     */
    int naviType = 1;
    /**
     * Options pushed into naviView. onCreate2 creates a default instance when none was supplied,
     * so later code reads it without null checks.
     */
    private AMapNaviViewOptions viewOptions = null;
    /**
     * Orientation cached from naviView.isOrientationLandscape(). It is refreshed in
     * onConfigurationChanged2, onNaviViewLoaded, onLayout2 and refreshLayout, and most layout
     * helpers read it.
     */
    private boolean landscape = false;
    /**
     * Pause state for type 2 navigation, flipped by onContinueClick.
     */
    private boolean naviPlaying = true;
    /**
     * True only after setViewOptions. It must be set before onCreate2 to affect the loading
     * dialog, the map view model and whether the status bar view is created.
     */
    private boolean hasViewOptions = false;
    /**
     * True once addCustomView has put a caller view into timeAndKmContainer. It hides the road
     * name, lets updateRemainingPanel toggle the container, and makes onDestroy2 empty it.
     */
    private boolean hasCustomContainer;
    /**
     * Whether the intersection (cross) image is showing, set by showOrHideCrossImage. While it is
     * true, most panels shrink or hide and several margins move down.
     */
    private boolean crossImageShown = false;
    /**
     * Last state reported by speedViewShowOrHideIntervalSegment. It filters out repeated reports
     * and adds tipMarginOffset to the forbidden tip's top margin.
     */
    private boolean speedTipShown = false;
    /**
     * Keeps the strategy popup countdown ticking. showScrPopup sets it and handler message 2
     * clears it.
     */
    private boolean routeRecalcEnabled = true;
    /**
     * Real values come from readScreenMetrics; these defaults apply only before it first runs.
     */
    private int screenWidth = 480;
    private int screenHeight = 800;
    /**
     * Last measured map view size. onLayout2 compares against it to skip relayout when the size
     * has not changed, and padding and TMC layout read it.
     */
    private int mapViewHeight = 0;
    private int mapViewWidth = 0;
    /**
     * Simulated speed level 1, 2 or 3, cycled by switchEmulatorSpeed; it starts at 2.
     */
    private int emulatorSpeedLevel = 2;
    /**
     * Route strategy last applied. When the strategy popup closes, it is compared with the stored
     * preference to decide whether to recalculate.
     */
    private int strategy;
    /**
     * Caller TMC bar bounds from setTmcRouteLayout. A value of -1 means unset, and refreshLayout
     * applies the bounds only when all four are non-negative.
     */
    private int tmcLeft = -1;
    private int tmcTop = -1;
    private int tmcRight = -1;
    private int tmcBottom = -1;
    /**
     * Time of the last recalculateRoute call in milliseconds. onRefreshClick uses it to allow at
     * most one refresh every six seconds.
     */
    private long lastRecalcTime;
    /**
     * Extra dp offset reported with the speed interval segment. It is added to the forbidden tip's
     * top margin while speedTipShown is true.
     */
    private int tipMarginOffset = 0;

    private RelativeLayout naviContainer;

    private NightModeTextView trafficLightCountText;
    private NightModeImageView trafficLightIcon;
    private NightModeTextView remainingDistanceText;
    private NightModeTextView remainingTimeText;
    private TextView speedText;
    private TextView keepOnCaptionText;
    private LinearLayout remainingInfoLayout;
    private LinearLayout expectInfoLayout;
    private NightModeTextView expectTimeText;

    private TextView forbiddenText;
    private NightModeTextView forbiddenDistanceText;
    private LinearLayout forbiddenLayout;
    private TrafficProgressBar trafficBar;

    private NightModeImageView broadcastButton;
    private NightModeImageView tmcButton;
    private NightModeImageView previewButton;
    private FrameLayout roadSwitchesContainer;
    private NightModeImageView parallelRoadSwitchButton;
    private NightModeImageView elevateSwitchButton;
    private NightModeImageView silenceButton;
    private NightModeImageView detailButton;
    private NightModeImageView conciseButton;

    private NaviInfoLayout_P navInfoLayoutPort;
    private NaviInfoLayout_L navInfoLayoutLand;
    private NavigationStatusBarView statusBarView;

    private LinearLayout zoomLayout;
    private NightModeImageView zoomOutButton;
    private NightModeImageView zoomInButton;

    private NightModeLinearLayout navInfoLayout;
    private RelativeLayout footerLandContainer;
    private NightModeLinearLayout navInfoLayoutSim;
    private LinearLayout bottomLayout;

    private RelativeLayout exitLayout;
    private NightModeTextView exitPortraitText;
    private NightModeTextView settingsPortraitText;
    private TextView speedModeText;
    private NightModeTextView exitLandText;
    private NightModeTextView settingsLandText;
    private NightModeTextView continueNaviText;
    private NightModeTextView exitNaviText;
    private NightModeTextView cancelNaviText;
    private NightModeTextView exitSimText;

    private RelativeLayout roadNameContainer;
    private NightModeTextView roadNameText;
    private FrameLayout timeAndKmContainer;
    private FrameLayout middleContainer;
    private FrameLayout customBottomContainer;

    private NightModeLinearLayout alertLayout;
    private RelativeLayout topLayer;
    private NightModeLinearLayout broadcastGroup;
    private NightModeView broadcastDivider1;
    private NightModeView broadcastDivider2;
    private NightModeImageView refreshButton;

    private FrameLayout serviceAreaLayout, serviceAreaMoreLayout;
    /**
     * Facility icons indexed by bit position of AMapServiceAreaInfo.getDetail(), in the order
     * findViews assigns them: petrol, catering, toilet, repair, shopping, hotel. serviceIcons
     * belong to the second (smaller) panel and serviceMoreIcons to the first.
     */
    ImageView[] serviceIcons = new ImageView[6];
    ImageView[] serviceMoreIcons = new ImageView[6];
    LinearLayout serviceIconLayout, serviceMoreIconLayout;

    TextView serviceNameMore, serviceNameText;
    TextView serviceDistanceText;
    LinearLayout restFrontInfoMore, restFrontInfo, restFrontInfoInner, restFrontInfoInnerMore;
    LinearLayout serviceContainer;
    /**
     * Panel backgrounds. Blue variants are used for type 1 entries; otherwise the plain pair is
     * used on the first panel and the light pair on the second.
     */
    Drawable corner, cornerSmall, cornerLight, cornerSmallLight, cornerBlue, cornerSmallBlue;
    Drawable restIcon, serviceFeeIcon;

    private RelativeLayout driveWayContainer;
    private DriveWayView driveWayView;
    private DirectionView directionView;
    private TrafficButtonView trafficButtonView;
    private OverviewButtonView overviewButtonView;
    private ZoomInIntersectionView zoomInView;
    private NextTurnTipView nextTurnTipView;
    private DriveWayView driveWayViewRef;
    private DirectionView directionViewRef;

    private AMapNaviViewListener viewListener;
    private View rootView;
    private NaviHandler handler;
    private TimeChangeBroadcastReceiver timeChangeReceiver;
    private NaviSoundListener naviSound;
    private AbstractNaviView naviView;

    private AMapNavi aMapNavi;

    private RouteStrategyPopup compositePopup;
    private RouteNotifyPopup routeNotifyPopup;
    private SuggestPathPopup suggestChangePopup;
    private AMapNotAvoidInfo notAvoidInfo;
    private AMap aMap;

    /**
     * Lock-center position as fractions of the map width and height, recomputed by updateMapCenter
     * and sent to naviView.setCustomizedLockCenter. The defaults 0.5 and 0.75 put the car centered
     * horizontally and three quarters of the way down.
     */
    private double mapCenterX = 0.5d;
    private double mapCenterY = 0.75d;
    /**
     * Passed by closeRouteActivity in its result bundle under the route_id key.
     */
    public int defaultZoom = 12;
    /**
     * Sum of the parallel-road and elevated-road flags from the last status. Zero means neither
     * switch is shown. Any other value hides the service panels and makes updateLogoMargin add the
     * switch width to the logo margin.
     */
    private int etaMode = 0;

    /**
     * Horizontal scale animations whose pivots are relative to the view itself (the 1 arguments).
     * The exit panel grows from and shrinks toward its left edge; the info bar and the broadcast
     * group grow from or shrink toward their right edge. initDimensions sets each to 300 ms.
     */
    private ScaleAnimation exitShowAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 0.0f, 1, 0.0f);
    private ScaleAnimation navHideAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.0f);
    private ScaleAnimation exitHideAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 0.0f, 1, 0.0f);
    private ScaleAnimation navShowAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.0f);
    private ScaleAnimation broadcastShowAnim = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 1.0f, 1, 0.0f);

    /**
     * Added markers keyed by the options object the caller passed to addMarker. updateMarker and
     * removeMarker must pass the same key to find them.
     */
    private Map markerMap = new HashMap();
    /**
     * Last navigation info received, kept so onUpdate can recompute the arrival time text from it.
     */
    InnerNaviInfo innerNaviInfo = null;


    /**
     * Only captures the container, its context and resources. No views exist until onCreate2, so
     * any method that touches naviView or widgets needs onCreate2 to have run.
     */
    public LbsNaviView2(ViewGroup container) {
        parentContainer = container;
        context = container.getContext();
        resources = ResourcesUtil.getResources(context);
    }

    /**
     * Map show mode 2 counts as locked here; lockCar sets that mode and unlockCar returns to mode
     * 1.
     */
    public boolean isCarLocked() {
        return naviView.getMapShowMode() == 2;
    }

    public boolean hasCustomViewOptions() {
        return hasViewOptions;
    }

    public AMapNaviViewOptions getViewOptions() {
        return this.viewOptions;
    }

    /**
     * With custom options the mode goes straight to the map view. Otherwise the stored preference
     * value is translated: 1 stays 1, 2 becomes 0, and other values leave the mode unchanged. Map
     * padding is recomputed after any call.
     */
    public void applyNaviMode(int mode) {
        if (hasViewOptions) {
            this.naviView.setNaviMode(mode);
        } else if (mode == 1) {
            this.naviView.setNaviMode(1);
        } else if (mode == 2) {
            this.naviView.setNaviMode(0);
        }

        updateMapPadding();
    }

    /**
     * Values are always stored so refreshLayout can reapply them after layout changes. They reach
     * naviView immediately only in custom mode and only when all four are non-negative.
     */
    public void setTmcRouteLayout(int left, int top, int right, int bottom) {
        tmcLeft = left;
        tmcTop = top;
        tmcRight = right;
        tmcBottom = bottom;
        if (hasViewOptions && left >= 0 && top >= 0 && right >= 0 && bottom >= 0) {
            naviView.setTMCRouteLayout(left, top, right, bottom);
        }
    }

    public void setMapTouchListener(AMap.OnMapTouchListener listener) {
        this.naviView.setOnMapTouchListener(listener);
    }

    /**
     * Delegates state saving to the map view; failures are printed and reported rather than
     * thrown.
     */
    public void saveInstanceState(Bundle bundle) {
        try {
            this.naviView.onSaveInstanceState(bundle);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "LbsNaviView", "onSaveInstanceState(android.os.Bundle paramBundle)");
        }
    }

    public void setTmcRouteColors(int txtColor, int slowColor, int congestedColor, int severeColor,
    int selectTxtColor, int selectColor) {
        naviView.setTMCRouteColor(txtColor, slowColor, congestedColor, severeColor,
                selectTxtColor, selectColor);
    }

    /**
     * Shows the faster-route suggestion unless the old length is zero or equals the new length.
     * The message is a fixed prefix plus the minutes formatted by NaviUtil2. The popup is created
     * once and reused, and showing it dismisses the route notice popup so only one of the two sits
     * above the bottom bar.
     */
    public void showSuggestChangePath(long length, long newLength, int time, String routeName) {
        if (length == 0L || length == newLength) {
            return;
        }

        try {
            String messageText = "新路线大约节省" + NaviUtil2.formatMinutes(time);
            if (suggestChangePopup == null) {
                suggestChangePopup = new SuggestPathPopup(context);
                suggestChangePopup.setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
            }

            suggestChangePopup.updatePath(routeName, messageText, length);
            showPopupAboveBottom(suggestChangePopup);
            if (routeNotifyPopup != null) {
                routeNotifyPopup.dismiss();
            }

            FullLinkLog.logWithTag("composite", "action:suggestChangePath");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before anything that touches views or naviView, and the order matters. The layout
     * is inflated and attached before the map view is inserted. The handler exists before
     * findViews, which hands it to the long-press helper. Widgets are found before listeners are
     * set and before initMapOptions updates the broadcast buttons, and aMap is read from naviView
     * before traffic and logo settings use it.
     */
    public void onCreate2(Activity activity, Bundle bundle){
        try {
            if (null != activity) {
                this.activity = activity;
            } else {
                // Without an activity argument, one is derived from the container's context.
                this.activity = NaviUtil2.getActivity(this.context);
            }

            // Only the built-in page shows a loading dialog here; onNaviViewLoaded and onDestroy2
            // hide it in that case.
            if (!hasViewOptions) {
                NaviUtil2.showLoadingDialog(this.activity);
            }

            if (viewOptions == null) {
                viewOptions = new AMapNaviViewOptions();
            }

            aMapNavi = AMapNavi.getInstance(context);
            naviType = aMapNavi.getNaviType();

            rootView = ResourcesUtil.selfInflate2(context, R.layout.amap_navi_lbs_navi_fragment_textture, null);

            parentContainer.addView(rootView);

            boolean viewable = PreferenceStore.getBoolean3(context, "eyrie_view_able", true);

            // The Eyrie map view is chosen only when the stored eyrie_view_able preference
            // (default true) is on and the page engine type is 0; otherwise NaviMapView is used.
            // Later code branches on which class was chosen, for traffic textures, padding and
            // eagle mode.
            boolean isEngine2 = AmapNaviPage.getInstance().getEngineType() == 0;
            if (viewable && isEngine2) {
                naviView = new EyrieNaviView(this.activity.getApplicationContext());
                naviView.setNaviViewModel(hasViewOptions);
            } else {
                naviView = new NaviMapView(context);
            }

            naviContainer = (RelativeLayout) rootView.findViewById(R.id.navi_sdk_navi_container);
            // Index 0 places the map beneath every overlay widget already in the container.
            naviContainer.addView(naviView, 0);

            naviView.onCreate(bundle);
            naviView.addAMapNaviViewListener(this);
            naviView.setNaviViewChangeListener(this);
            naviSound = new NaviSoundListener(context, this);
            handler = new NaviHandler(this);

            initDimensions();
            findViews();
            setClickListeners();

            aMap = naviView.getMap();
            // The map's own zoom and scale controls are disabled here; the layout's zoom buttons
            // stand in for zooming, and onNaviViewShowMode turns scale controls back on in show
            // mode 3.
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setGestureScaleByMapCenter(true);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            setTrafficEnabled(AmapNaviPage.getInstance().isTrafficEnable());

            // Mute state is a static shared with the route activity, loaded from the
            // SCALE_MUTA_CHANGE preference (default false). With the built-in voice it also starts
            // or stops speech immediately.
            AmapRouteActivity.isMuteMode = NaviPrefs.getBoolSettingOr(context, "SCALE_MUTA_CHANGE", false);

            if (aMapNavi.getIsUseInnerVoice()) {
                if (AmapRouteActivity.isMuteMode) {
                    aMapNavi.stopSpeak();
                } else {
                    aMapNavi.startSpeak();
                }
            }

            compositePopup = new RouteStrategyPopup(context, true);
            compositePopup.setOnComplexPopClickListener(strategyListener);
            updateNaviViewState();
            initMapOptions();

            // Uploads a usage statistic recording this view type and whether the Eyrie preference
            // was on.
            NaviStatEvent event = new NaviStatEvent(context, "navi", "10.0.800", "O011");
            JSONObject jsStat = new JSONObject();
            jsStat.put("amap_navi_viewType", "2");
            jsStat.put("amap_navi_eyrie", viewable ? "1" : "0");
            event.setContent(jsStat.toString());
            StatEventUploader.upload(event, context);

            // Registers with a shared time-change receiver; onDestroy2 removes this registration.
            timeChangeReceiver = TimeChangeBroadcastReceiver.getInstance();
            timeChangeReceiver.addOnTimeChangeCallBack(context, this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.reportError(throwable, "LbsNaviView", "onCreate(Bundle bundle)");
        }
    }

    /**
     * A null view or a missing container clears hasCustomContainer. A successful add fills the
     * container, which then hides the road name and follows the cross image's visibility.
     */
    public void addCustomView(View view) {
        try {
            if (view == null || timeAndKmContainer == null) {
                hasCustomContainer = false;
            } else {
                hasCustomContainer = true;
                this.timeAndKmContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        this.naviView.setOnCameraChangeListener(listener);
    }

    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        this.naviView.setOnMapLoadedListener(listener);
    }

    /**
     * Null listeners are ignored. The listener is registered on the map view and also stored as
     * the single viewListener that back, cancel, setting and overview clicks are forwarded to; a
     * later call replaces the stored one.
     */
    public void addNaviViewListener(AMapNaviViewListener listener) {
        if (listener == null) {
            return;
        }

        naviView.addAMapNaviViewListener(listener);
        viewListener = listener;
    }

    public void setOnPolylineClickListener(AMap.OnPolylineClickListener listener) {
        this.naviView.setOnPolylineClickListener(listener);
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        this.naviView.setOnMarkerClickListener(listener);
    }

    /**
     * Builds a map marker from the options' position, icon, z-index and title and stores it under
     * the options object. A null position or any other failure is printed, and nothing is stored.
     */
    public void addMarker(AMapNaviMarkerOptions markerOptions) {
        if (markerOptions == null) {
            return;
        }

        try {
            Marker marker = aMap.addMarker((new MarkerOptions())
                    .position(new LatLng(markerOptions.getPosition().getLatitude(),
                            markerOptions.getPosition().getLongitude()))
                    .icon(markerOptions.getBitmapDescriptor())
                    .zIndex(markerOptions.getzIndex())
                    .title(markerOptions.getTitle()));
            markerMap.put(markerOptions, marker);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the view as caller-configured. The flag is read throughout, so call this before
     * onCreate2.
     */
    public void setViewOptions(AMapNaviViewOptions options) {
        this.viewOptions = options;
        this.hasViewOptions = true;
    }

    /**
     * Location type 1 shows "--" instead of a number. Otherwise the speed is cast to int, which
     * truncates it, so 59.9 displays as 59.
     */
    public void updateSpeed(AMapNaviLocation location) {
        try {
            if (1 == location.getLocationType()) {
                naviView.setSpeed("--");
            } else {
                naviView.setSpeed(String.valueOf((int) location.getSpeed()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the route notice popup on first use, fills it and shows it above the bottom area,
     * then dismisses the faster-route suggestion so the two never stack.
     */
    public void showRouteNotify(AMapNaviRouteNotifyData notifyData) {
        if (routeNotifyPopup == null) {
            routeNotifyPopup = new RouteNotifyPopup(context);
            routeNotifyPopup.setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
        }

        routeNotifyPopup.setNotifyData(notifyData);
        showPopupAboveBottom(routeNotifyPopup);
        if (suggestChangePopup != null) {
            suggestChangePopup.dismiss();
        }
    }

    /**
     * Stores the info for onUpdate, then refreshes the remaining distance, time and light text,
     * both orientation panels, the road name and its visibility, and the arrival time. In custom
     * mode, a caller-set next-turn view gets the icon bitmap when one exists and the icon type
     * otherwise.
     */
    public void updateNaviInfo(InnerNaviInfo info) {
        if (info == null) {
            return;
        }

        try {
            this.innerNaviInfo = info;
            updateNaviInfoText2(info);

            navInfoLayoutLand.updateNaviInfo(info);
            navInfoLayoutPort.updateNaviInfo(info);

            roadNameText.setText(info.getCurrentRoadName());
            updateRoadNameVisibility();
            updateEtaText(info);

            if (hasViewOptions && nextTurnTipView != null) {
                if (info.getIconBitmap() != null) {
                    nextTurnTipView.setIconBitmap(info.getIconBitmap());
                } else {
                    nextTurnTipView.setIconType(info.getIconType());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A valid not-avoidable restriction is remembered, and its limit text is shown when non-empty.
     * The distance label appears only when the distance to the car is positive. Anything else
     * clears notAvoidInfo, which makes updateTurnTipVisibility hide the tip.
     */
    public void updateNotAvoidInfo(NaviInfo info) {
        try {
            if (info != null && info.getNotAvoidInfo() != null && info.getNotAvoidInfo().isValid()) {
                notAvoidInfo = info.getNotAvoidInfo();
                String text = AMapNotAvoidInfo.getLimitText(notAvoidInfo.type);
                if (!TextUtils.isEmpty(text)) {
                    forbiddenText.setText(text);
                }

                if (notAvoidInfo.distToCar > 0) {
                    forbiddenDistanceText.setVisibility(View.VISIBLE);
                    forbiddenDistanceText.setText(NaviUtil2.formatDistance(notAvoidInfo.distToCar));
                } else {
                    forbiddenDistanceText.setVisibility(View.GONE);
                }
            } else {
                notAvoidInfo = null;
            }

            updateTurnTipVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller-provided widgets are registered with false, while findViews registers the built-in
     * ones with true. Null arguments are ignored by this and the following setters.
     */
    public void setDirectionView(DirectionView view) {
        if (view == null) {
            return;
        }
        directionViewRef = view;
        this.naviView.setDirectionView(view, false);
    }

    public void setDriveWayView(DriveWayView view) {
        if (view == null) {
            return;
        }
        driveWayViewRef = view;
        this.naviView.setDriveWayView(view, false);
    }

    public void setNextTurnTipView(NextTurnTipView view) {
        if (view == null) {
            return;
        }
        nextTurnTipView = view;
    }

    public void setOverviewButtonView(OverviewButtonView view) {
        if (view == null) {
            return;
        }
        this.overviewButtonView = view;
        naviView.setOverviewButtonView(view, false);
    }

    public void setTrafficButtonView(TrafficButtonView view) {
        if (view == null) {
            return;
        }
        this.trafficButtonView = view;
        naviView.setTrafficButtonView(view, false);
    }

    public void setZoomButtonView(ZoomButtonView view) {
        if (view == null) {
            return;
        }
        this.naviView.setZoomButtonView(view, false);
    }

    public void setTrafficProgressBar(TrafficProgressBar bar) {
        if (bar == null) {
            return;
        }
        this.naviView.setTrafficProgressBar(bar, false);
    }

    /**
     * Also mirrors the state on the traffic button's selected flag. This needs onCreate2 to have
     * run, because aMap is assigned there.
     */
    public void setTrafficEnabled(boolean enable) {
        this.aMap.setTrafficEnabled(enable);
        View button = this.tmcButton;
        if (button != null) {
            button.setSelected(enable);
        }

    }

    public void setRouteMarkerVisible(boolean startMarker, boolean wayMarker, boolean endMarker,
            boolean footFerryMarker, boolean forbiddenMarker) {
        this.naviView.setRouteMarkerVisible(startMarker, wayMarker, endMarker, footFerryMarker, forbiddenMarker);
    }

    /**
     * Called at navigation start. It records the type, starts the map view, forces show mode 1 on
     * the built-in page, refreshes the type-dependent widgets and shows one voice-related toast.
     */
    public void onNaviStart(int type) {
        try {
            this.naviType = type;
            this.naviView.onNaviStart();
            if (!this.hasViewOptions) {
                this.naviView.updateMapShowMode(1);
            }

            this.updateNaviViewState();
            this.showVoiceToast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetMapShowMode() {
        if (!this.hasViewOptions) {
            this.naviView.updateMapShowMode(1);
        }
    }

    /**
     * The caller view is wrapped to its content size. updateFrameVisibility later hides the
     * container in landscape or while the cross image shows.
     */
    public void addBottomView(View view) {
        if (view != null && this.middleContainer != null) {
            this.middleContainer.addView(view, new FrameLayout.LayoutParams(-2, -2));
        }
    }

    /**
     * Only fields that carry a value are changed: a null position, a zero z-index or a null icon
     * leave the marker's current value. Options that were never added are ignored.
     */
    public void updateMarker(AMapNaviMarkerOptions option) {
        if (option == null) {
            return;
        }

        Marker marker = (Marker) markerMap.get(option);
        if (marker == null) {
            return;
        }

        if (option.getPosition() != null) {
            marker.setPosition(new LatLng(option.getPosition().getLatitude(), option.getPosition().getLongitude()));
        }

        if (option.getzIndex() != 0.0F) {
            marker.setZIndex(option.getzIndex());
        }

        if (option.getBitmapDescriptor() != null) {
            marker.setIcon(option.getBitmapDescriptor());
        }

    }

    /**
     * Replaces the options and always refreshes the traffic, next-road, route list, switch and
     * compass widgets. The block guarded by hasViewOptions (center, padding, screen brightness,
     * cross display filter, settings and zoom visibility, panels, logo) runs only in custom mode.
     * The landscape settings text also stays visible for type 2, where it serves as pause/resume.
     */
    public void applyViewOptions(AMapNaviViewOptions options) {
        if (options == null) {
            return;
        }

        viewOptions = options;
        naviView.setViewOptions(options);
        updateTrafficButton();
        syncNextRoadInfo();
        updateRouteListButton();
        updateSwitchesVisibility();
        updateCompassVisibility();

        try {
            if (hasViewOptions) {
                updateMapCenter();
                updateMapPadding();
                AMapNavi.getInstance(context).getNaviSetting().setScreenAlwaysBright(viewOptions.isScreenAlwaysBright());
                AMapNavi.getInstance(context).getNaviSetting().SetFilterShowCrossMessageStatus(viewOptions.isEyrieCrossDisplay());
                boolean isVisible = viewOptions.isSettingMenuEnabled();
                settingsPortraitText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                settingsLandText.setVisibility(isVisible || AMapNavi.getInstance(context).getNaviType() == 2 ? View.VISIBLE : View.GONE);
                if (!viewOptions.isLayoutVisible()) {
                    zoomLayout.setVisibility(View.GONE);
                }
                middleContainer.setVisibility(viewOptions.isLayoutVisible() ? View.VISIBLE : View.GONE);
                updateNaviInfoLayouts();
                updateFooterVisibility();
                updateLogoMargin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the map entry first, then removes and destroys the marker. Options that were never
     * added are ignored.
     */
    public void removeMarker(AMapNaviMarkerOptions option) {
        if (option == null) {
            return;
        }

        Marker marker = (Marker) markerMap.remove(option);
        if (marker == null) {
            return;
        }

        marker.remove();
        marker.destroy();
    }

    /**
     * Rereads orientation and screen size, updates the popup orientation and padding, and hides
     * the service panels in landscape; updateServiceArea(null) always hides both. A landscape flag
     * with a taller-than-wide screen is only logged.
     */
    public void onConfigurationChanged2(){
        try {
            landscape = naviView.isOrientationLandscape();
            naviView.setIsLandscapeScreen(landscape);
            if (compositePopup != null) {
                compositePopup.setLandscape(landscape);
            }

            readScreenMetrics();
            updateMapPadding();
            if (landscape) {
                updateServiceArea(null);
            }

            if (landscape && screenHeight > screenWidth) {
                FullLinkLog.logWithTag("layoutErr", "onConfigurationChanged err");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.reportError(throwable, "LbsNaviView", "onConfigurationChanged(Configuration newConfig)");
        }

    }

    public void setLockZoom(int zoom) {
        this.naviView.setLockZoom(zoom);
    }

    public void onResume2(){
        try {
            naviView.onResume();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.reportError(throwable, "LbsNaviView", "onResume()");
        }
    }

    public void setShowDriveCongestion(boolean show) {
        this.naviView.setShowDriveCongestion(show);
    }

    public void onPause2() {
        try {
            this.naviView.onPause();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "LbsNaviView", "onPause()");
        }

    }

    public void setLockTilt(int tilt) {
        this.naviView.setLockTilt(tilt);
    }

    public void setCarOverlayVisible(boolean visible) {
        this.naviView.setCarOverlayVisible(visible);
    }

    public void setShowTrafficLightView(boolean show) {
        this.naviView.setShowTrafficLightView(show);
    }

    /**
     * Releases listeners and popups first, then clears handler messages so no countdown or exit
     * timer fires later, then sound, the status bar and the inflated views. The built-in page
     * stops speech, the page callback is told speaking stopped, and the map view is destroyed
     * last. Any failure is reported and ends the remaining steps.
     */
    public void onDestroy2() {
        try {
            if (!hasViewOptions) {
                NaviUtil2.hideLoadingDialog(activity);
            }

            if (timeChangeReceiver != null) {
                timeChangeReceiver.removeOnTimeChangeCallBack(context, this);
            }

            if (hasCustomContainer) {
                timeAndKmContainer.removeAllViews();
            }

            if (routeNotifyPopup != null) {
                routeNotifyPopup.destroy();
                routeNotifyPopup = null;
            }

            if (compositePopup != null) {
                compositePopup.dismiss();
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (suggestChangePopup != null) {
                suggestChangePopup.dismiss();
                suggestChangePopup = null;
            }

            if (naviSound != null) {
                naviSound.destroy();
            }

            if (statusBarView != null) {
                statusBarView.onDestroy();
            }

            if (parentContainer != null) {
                parentContainer.removeAllViews();
            }

            if (markerMap != null) {
                // A copy is iterated because removeMarker removes entries from markerMap, which
                // would otherwise break the iteration.
                for (AMapNaviMarkerOptions options : (Set<AMapNaviMarkerOptions>) new HashMap(markerMap).keySet()) {
                    removeMarker(options);
                }
                markerMap.clear();
            }

            if (!hasViewOptions && aMapNavi.getIsUseInnerVoice()) {
                aMapNavi.stopSpeak();
            }

            try {
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (null != callback) {
                    callback.onStopSpeaking();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            naviView.onDestroy();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.reportError(throwable, "LbsNaviView", "onDestroy()");
        }

    }

    public void updateMapShowMode(int mode) {
        this.naviView.updateMapShowMode(mode);
    }

    /**
     * The container takes the caller view's layout height; views without layout params are
     * ignored. showPopupAboveBottom adds this container's height to its popup offsets.
     */
    public void setCustomBottomView(View view) {
        try {
            if (view != null && view.getLayoutParams() != null && this.customBottomContainer != null) {
                this.customBottomContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, view.getLayoutParams().height));
                this.customBottomContainer.addView(view, new FrameLayout.LayoutParams(-1, view.getLayoutParams().height));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * In custom mode, both onStart and onStop hide any loading dialog.
     */
    public void onStop() {
        if (hasViewOptions) {
            NaviUtil2.hideLoadingDialog(activity);
        }

    }

    /**
     * The status code is converted once and pushed to both orientation panels.
     */
    public void setGpsStatus(int status) {
        GpsStrength strength = GpsStrength.fromValue(status);
        navInfoLayoutLand.updateGpsStatus(strength);
        navInfoLayoutPort.updateGpsStatus(strength);
    }

    public void onStart() {
        if (hasViewOptions) {
            NaviUtil2.hideLoadingDialog(activity);
        }

    }

    /**
     * On arrival, hides the continue caption, the traffic and broadcast buttons, the road name and
     * the remaining and arrival info. It then recomputes the forbidden tip, which stays hidden
     * once naviView reports arrival.
     */
    public void onArrivedEnd() {
        keepOnCaptionText.setVisibility(View.GONE);
        tmcButton.setVisibility(View.GONE);
        broadcastButton.setVisibility(View.GONE);
        roadNameText.setVisibility(View.GONE);
        remainingInfoLayout.setVisibility(View.GONE);
        expectInfoLayout.setVisibility(View.GONE);
        naviView.onArrivedEnd();
        updateTurnTipVisibility();
    }

    public boolean isLandscape() {
        return this.landscape;
    }

    public void closeRoute() {
        this.closeRouteActivity();
    }

    /**
     * Each exit button that is currently shown is clicked, so onClick's exit handling runs once
     * for each such button. Then any showing route notice or suggestion popup is dismissed.
     */
    public void dismissAllPopups() {
        if (this.exitPortraitText != null && this.exitPortraitText.isShown()) {
            this.exitPortraitText.performClick();
        }

        if (this.exitLandText != null && this.exitLandText.isShown()) {
            this.exitLandText.performClick();
        }

        if (this.exitSimText != null && this.exitSimText.isShown()) {
            this.exitSimText.performClick();
        }

        if (this.routeNotifyPopup != null && this.routeNotifyPopup.isShowing()) {
            this.routeNotifyPopup.dismiss();
        }

        if (this.suggestChangePopup != null && this.suggestChangePopup.isShowing()) {
            this.suggestChangePopup.dismiss();
        }

    }

    public double getMapCenterX() {
        return this.mapCenterX;
    }

    public void setTrafficLightsVisible(boolean visible) {
        this.naviView.setTrafficLightsVisible(visible);
    }

    public double getMapCenterY() {
        return this.mapCenterY;
    }

    /**
     * Relayouts only when the map view size differs from the last one seen, for example after
     * rotating from 1080x2000 to 2000x1080. The built-in page sizes the intersection view from
     * screen metrics; custom mode uses the map view size.
     */
    public void onLayout2() {
        try {
            if (this.mapViewHeight == this.naviView.getHeight() && this.mapViewWidth == this.naviView.getWidth()) {
                return;
            }

            this.mapViewHeight = this.naviView.getHeight();
            this.mapViewWidth = this.naviView.getWidth();
            this.refreshLayout();
            this.updateMapCenter();
            this.updateMapPadding();
            if (!this.hasViewOptions) {
                this.landscape = this.naviView.isOrientationLandscape();
                this.readScreenMetrics();
                this.naviView.layoutIntersectionView(this.landscape, this.screenWidth, this.screenHeight);
                return;
            }

            this.naviView.layoutIntersectionView(this.landscape, this.mapViewWidth, this.mapViewHeight);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "LbsNaviView", "onLayout(boolean changed, int left, int top, int right, int bottom)");
        }

    }

    public int getLockZoom() {
        return this.naviView.getLockZoom();
    }

    public int getLockTilt() {
        return this.naviView.getLockTilt();
    }

    public AMap getMap() {
        return this.aMap;
    }

    public boolean isTrafficEnabled() {
        return this.aMap.isTrafficEnabled();
    }

    public int getNaviMode() {
        return this.naviView.getNaviMode();
    }

    /**
     * Reads the flag from viewOptions, which initMapOptions set from the SCALE_AUTO_CHANGE
     * preference and setAutoZoom may change later.
     */
    public boolean isAutoChangeZoom() {
        return this.viewOptions.isAutoChangeZoom();
    }

    public void lockCar() {
        this.naviView.updateMapShowMode(2);
    }

    public void unlockCar() {
        this.naviView.updateMapShowMode(1);
    }

    public boolean isCrossImageShown() {
        return this.crossImageShown;
    }

    public void zoomIn() {
        this.naviView.zoomIn();
    }

    public void zoomOut() {
        this.naviView.zoomOut();
    }

    /**
     * Type 2 navigation always hides both switches. Otherwise each flag hides its button at 0,
     * shows it selected at 1 and shows it unselected at 2. For example, parallel 2 and elevated 0
     * give etaMode 2, a visible unselected parallel button and an invisible elevated one. Any
     * nonzero sum also hides the service panels.
     */
    public void updateParallelRoadStatus(AMapNaviParallelRoadStatus status) {
        if (status == null) {
            return;
        }

        try {
            if (this.naviType == 2) {
                this.parallelRoadSwitchButton.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the elevated button's space, and
                // updateLogoMargin and updateCustomViewPosition measure its width.
                this.elevateSwitchButton.setVisibility(View.INVISIBLE);
                return;
            }

            etaMode = status.getmParallelRoadStatusFlag() + status.getmElevatedRoadStatusFlag();
            if (etaMode == 0) {
                parallelRoadSwitchButton.setVisibility(View.GONE);
                elevateSwitchButton.setVisibility(View.INVISIBLE);
            } else {
                updateServiceArea(null);
                if (status.getmParallelRoadStatusFlag() != 0) {
                    parallelRoadSwitchButton.setVisibility(View.VISIBLE);
                    if (status.getmParallelRoadStatusFlag() == 1) {
                        parallelRoadSwitchButton.setSelected(true);
                    }
                    if (status.getmParallelRoadStatusFlag() == 2) {
                        parallelRoadSwitchButton.setSelected(false);
                    }
                } else {
                    parallelRoadSwitchButton.setVisibility(View.GONE);
                }
                if (status.getmElevatedRoadStatusFlag() != 0) {
                    elevateSwitchButton.setVisibility(View.VISIBLE);
                    if (status.getmElevatedRoadStatusFlag() == 1) {
                        elevateSwitchButton.setSelected(true);
                    }
                    if (status.getmElevatedRoadStatusFlag() == 2) {
                        elevateSwitchButton.setSelected(false);
                    }
                } else {
                    elevateSwitchButton.setVisibility(View.INVISIBLE);
                }
            }
            updateLogoMargin();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only custom mode forwards the overlay path; otherwise the method returns false.
     */
    public boolean setCommonOverlay(String path) {
        return hasViewOptions ? this.naviView.setCommonOverlayData(path) : false;
    }

    /**
     * Fills the two service panels from the first two entries. Both panels hide for null or empty
     * input, a nonzero etaMode, landscape, disabled service details, a show mode other than 1, or
     * a visible cross image. Callers pass null to force that hiding. Entry 0 fills the larger
     * panel with name, distance and icons; entry 1 fills the smaller panel.
     */
    public void updateServiceArea(AMapServiceAreaInfo[] areaInfos) {
        try {
            if (areaInfos == null || areaInfos.length == 0 || etaMode != 0 || landscape || !AMapNavi.getInstance(context)
                    .getServiceAreaDetailsEnable() || this.naviView.getMapShowMode() != 1 || crossImageShown) {

                serviceAreaMoreLayout.setVisibility(View.GONE);
                serviceAreaLayout.setVisibility(View.GONE);
                return;
            }

            int area, name, i;
            Drawable drawable;
            if (areaInfos.length > 0) {
                serviceAreaLayout.setVisibility(View.GONE);
                serviceAreaMoreLayout.setVisibility(View.VISIBLE);
                AMapServiceAreaInfo  info = areaInfos[0];
                // A missing name or a non-positive remaining distance hides the larger panel and
                // returns, so entry 1 is not shown either.
                if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                    serviceAreaMoreLayout.setVisibility(View.GONE);
                    return;
                }

                String serviceName = info.getName();
                // A name that is exactly the generic toll-station word or the generic service-area
                // word is kept as is. Any longer name has both words removed, leaving only the
                // specific part.
                if (!serviceName.equals("收费站") && !serviceName.equals("服务区")) {
                    serviceName = serviceName.replace("收费站", "");
                    serviceName = serviceName.replace("服务区", "");
                }

                // Type 1 entries get the blue backgrounds and the fee icon; other entries get the
                // plain backgrounds and the rest icon.
                drawable = info.getType() == 1 ? cornerBlue : corner;
                Drawable drawable2 = info.getType() == 1 ? cornerSmallBlue : cornerSmall;
                Drawable drawable3 = info.getType() == 1 ? serviceFeeIcon : restIcon;

                restFrontInfoMore.setBackground(drawable);
                restFrontInfoInnerMore.setBackground(drawable2);

                // Detail is a bit field in which bit n matches icon n, and at most three set bits
                // get icons. For detail 45 (binary 101101), bits 0, 2, 3 and 5 are set, so icons
                // 0, 2 and 3 show and icon 5 hides because it would be the fourth.
                area = info.getDetail();
                if (area > 0) {
                    serviceMoreIconLayout.setVisibility(View.VISIBLE);

                    int id = 0;
                    int index = 0;
                    while (id < 6) {
                        int i2 = 0;
                        if (((area >> id) & 1) == 1) {
                            i2 = 1;
                        }

                        if (i2 != 0) {

                            index++;
                        }

                        if (index > 3) {
                            serviceMoreIcons[id].setVisibility(View.GONE);
                        } else {
                            serviceMoreIcons[id].setVisibility(i2 != 0 ? View.VISIBLE : View.GONE);
                        }
                        id++;
                    }

                    serviceNameMore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // In Android Gravity constants, 85 is bottom plus right and 21 is vertical
                    // center plus right. With icons the name sits at the bottom right, and the
                    // panel is lifted 78 dp from the bottom.
                    serviceNameMore.setGravity(85);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) serviceNameMore.getLayoutParams();
                    lp.setMargins(lp.leftMargin, NaviUtil2.dipToPx(context, 5), lp.rightMargin, lp.bottomMargin);
                    serviceNameMore.setLayoutParams(lp);
                    serviceDistanceText.setGravity(21);

                    LinearLayout.LayoutParams p0 = (LinearLayout.LayoutParams) serviceContainer.getLayoutParams();
                    // This 4 is raw pixels, not dp.
                    p0.setMargins(0, 4, 0, 0);
                    serviceContainer.setLayoutParams(p0);

                    FrameLayout.LayoutParams p1 = (FrameLayout.LayoutParams) serviceAreaMoreLayout.getLayoutParams();
                    p1.setMargins(p1.leftMargin, p1.topMargin, p1.rightMargin, NaviUtil2.dipToPx(this.context, 78));
                    serviceAreaMoreLayout.setLayoutParams(p1);
                } else {
                    serviceMoreIconLayout.setVisibility(View.GONE);
                    serviceNameMore.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                    // Without icons, the type icon is drawn left of the name, the name is aligned
                    // top-right (53), and the panel sits 53 dp from the bottom.
                    serviceNameMore.setGravity(53);
                    LinearLayout.LayoutParams  p2 = (LinearLayout.LayoutParams) serviceNameMore.getLayoutParams();
                    p2.setMargins(p2.leftMargin, 0, p2.rightMargin, p2.bottomMargin);
                    serviceNameMore.setLayoutParams(p2);
                    serviceDistanceText.setGravity(21);

                    LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) serviceContainer.getLayoutParams();
                    p3.setMargins(0, 0, 0, 0);
                    serviceContainer.setLayoutParams(p3);

                    FrameLayout.LayoutParams p4 = (FrameLayout.LayoutParams) serviceAreaMoreLayout.getLayoutParams();
                    p4.setMargins(p4.leftMargin, p4.topMargin, p4.rightMargin, NaviUtil2.dipToPx(this.context, 53));
                    serviceAreaMoreLayout.setLayoutParams(p4);
                }

                serviceNameMore.setText(serviceName);
                // Remaining distance formatted by NaviUtil2 with span sizes 20 and 12.
                SpannableStringBuilder name2ss = NaviUtil2.formatDistanceSpan(info.getRemainDist(), 20, 12);
                serviceDistanceText.setText(name2ss);
            }

            // The smaller panel appears only when a second entry exists, and its name text shows
            // that entry's distance.
            if (areaInfos.length >= 2) {
                serviceAreaLayout.setVisibility(View.VISIBLE);
                AMapServiceAreaInfo info = areaInfos[1];
                if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                    serviceAreaLayout.setVisibility(View.GONE);
                }

                name = info.getType();
                i = info.getDetail();

                drawable = name == 1 ? cornerBlue : cornerLight;
                Drawable drawable2 = name == 1 ? cornerSmallBlue : cornerSmallLight;
                Drawable drawable3 = name == 1 ? serviceFeeIcon : restIcon;

                restFrontInfo.setBackground(drawable);
                restFrontInfoInner.setBackground(drawable2);
                // Same three-icon limit as the first panel, counted in the reused area variable.
                if (i > 0) {
                    area = 0;
                    int id = 0;
                    while (id < 6) {
                        int i3 = 0;
                        if (((i >> id) & 1) == 1) {
                            i3 = 1;
                        }

                        if (i3 != 0) {
                            area++;
                        }

                        if (area > 3) {
                            serviceIcons[id].setVisibility(View.GONE);
                        } else {
                            serviceIcons[id].setVisibility(i3 != 0 ? View.VISIBLE : View.GONE);
                        }
                        id++;
                    }

                    serviceIconLayout.setVisibility(View.VISIBLE);
                    serviceNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // Gravity 5 is right alone; 53 adds top.
                    serviceNameText.setGravity(5);
                } else {
                    serviceIconLayout.setVisibility(View.GONE);
                    serviceNameText.setCompoundDrawablesWithIntrinsicBounds(drawable3, null, null, null);
                    serviceNameText.setGravity(53);
                }

                SpannableStringBuilder name2ss = NaviUtil2.formatDistanceSpan(info.getRemainDist(), 20, 12);
                serviceNameText.setText(name2ss);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables zoom-in exactly at zoom 20 and zoom-out exactly at zoom 3, and re-enables both at
     * any other level. The test is exact float equality, so a zoom of 19.99 keeps both enabled.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        if (zoom == 20.0f) {
            zoomInButton.setEnabled(false);
        } else if (zoom == 3.0f) {
            zoomOutButton.setEnabled(false);
        } else {
            zoomInButton.setEnabled(true);
            zoomOutButton.setEnabled(true);
        }
    }

    /**
     * Routes every click registered in setClickListeners by view id. Road switch buttons ask
     * AMapNavi to switch (1 parallel, 2 elevated) unless the destination was reached. The continue
     * caption and the landscape continue button return to show mode 1. Settings and continue run
     * onContinueClick, exit buttons run the exit logic, and speed buttons cycle the emulator
     * speed. The remaining ids map to refresh, exit confirm or cancel, zoom, preview, traffic, the
     * broadcast panel and broadcast modes.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (R.id.navigation_road_switches == id) {
                if (naviView.isArrivedEnd()) {
                    ToastUtil.showText(context, "已到达目的地");
                    return;
                }

                aMapNavi.switchParallelRoad(1);
            } else if (R.id.navigation_elevate_switches == id) {
                if (naviView.isArrivedEnd()) {
                    ToastUtil.showText(context, "已到达目的地");
                    return;
                }

                aMapNavi.switchParallelRoad(2);
            } else if (R.id.keep_on_navigation_caption_portrait != id && R.id.navi_sdk_lbs_naviinfo_land_navi_continue != id) {
                if (R.id.navigation_settings_portrait != id &&
                        R.id.navigation_settings_land != id &&
                        R.id.autonavi_continue_navi != id) {
                    if (R.id.exit_navigation_portrait != id &&
                            R.id.exit_navigation_land != id &&
                            R.id.exit_navigation_sim != id) {
                        if (R.id.btn_port_navi_refresh == id) {
                            onRefreshClick();
                        } else if (R.id.autonavi_speed_mode != id && R.id.sim_speed != id) {
                            if (R.id.exit_navi_tv == id) {
                                // Confirming exit closes the route screen and, in custom mode,
                                // tells the listener navigation was cancelled.
                                closeRouteActivity();
                                if (hasViewOptions && viewListener != null) {
                                    viewListener.onNaviCancel();
                                }

                            } else if (R.id.cancel_navi_tv == id) {
                                hideExitPanel();
                            } else if (R.id.navigation_zoom_out == id) {
                                naviView.zoomOut();
                            } else if (R.id.navigation_zoom_in == id) {
                                naviView.zoomIn();
                            } else if (R.id.navigation_preview == id) {
                                toggleMapShowMode();
                            } else if (R.id.navi_sdk_lbs_navi_route_tmc == id) {
                                toggleTraffic();
                            } else if (R.id.navi_sdk_lbs_broadcast == id) {
                                showBroadcastPanel();
                            } else if (R.id.navi_lbs_silence == id ||
                                    R.id.navi_lbs_concise == id ||
                                    R.id.navi_lbs_detail == id) {
                                onBroadcastChanged(id);
                            }

                        } else {
                            switchEmulatorSpeed();
                        }
                    } else {

                        // In custom mode the listener can consume back by returning true;
                        // otherwise the exit panel appears. The built-in page toggles the panel
                        // when the type is not 2 and the page allows the exit dialog, and
                        // otherwise closes immediately.
                        if (hasViewOptions) {
                            if (viewListener == null || !viewListener.onNaviBackClick()) {
                                showExitPanel();
                            }
                        } else if (naviType != 2 && AmapNaviPage.getInstance().showExitNaviDialog()) {
                            if (exitLayout.getVisibility() == View.VISIBLE) {
                                hideExitPanel();
                            } else {
                                showExitPanel();
                            }
                        } else {
                            closeRouteActivity();
                        }
                    }
                } else {
                    onContinueClick();
                }
            } else {
                naviView.updateMapShowMode(1);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.reportError(throwable, "LbsNaviView", "onClick(View v)");
        }
    }

    /**
     * A long press on the preview button turns on NaviUtil2.debugTapEnabled and consumes the
     * event; long presses on other views are not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (previewButton == view) {
            NaviUtil2.debugTapEnabled = true;
            return true;
        }
        return false;
    }

    /**
     * Map type 6 is treated as night and any other type as day. Every night-aware widget that
     * exists switches style, the road name padding is reset, and the page callback receives the
     * new type.
     */
    @Override
    public void onMapTypeChanged(int i) {
        boolean isNight = (i == 6);
        if (statusBarView != null) {
            statusBarView.processNightMode(isNight);
        }
        if (tmcButton != null) {
            tmcButton.processNightMode(isNight);
        }
        if (broadcastButton != null) {
            broadcastButton.processNightMode(isNight);
        }
        if (settingsPortraitText != null) {
            settingsPortraitText.processNightMode(isNight);
        }
        if (exitPortraitText != null) {
            exitPortraitText.processNightMode(isNight);
        }
        if (remainingDistanceText != null) {
            remainingDistanceText.processNightMode(isNight);
        }
        if (trafficLightCountText != null) {
            trafficLightCountText.processNightMode(isNight);
        }
        if (trafficLightIcon != null) {
            trafficLightIcon.processNightMode(isNight);
        }
        if (remainingTimeText != null) {
            remainingTimeText.processNightMode(isNight);
        }
        if (exitLandText != null) {
            exitLandText.processNightMode(isNight);
        }
        if (settingsLandText != null) {
            settingsLandText.processNightMode(isNight);
        }
        if (continueNaviText != null) {
            continueNaviText.processNightMode(isNight);
        }
        if (exitSimText != null) {
            exitSimText.processNightMode(isNight);
        }
        if (exitNaviText != null) {
            exitNaviText.processNightMode(isNight);
        }
        if (cancelNaviText != null) {
            cancelNaviText.processNightMode(isNight);
        }
        if (roadNameText != null) {
            roadNameText.processNightMode(isNight);
            // Horizontal padding is reapplied at 15 dp on both sides after the night-mode switch.
            roadNameText.setPadding(NaviUtil2.dipToPx(context, 15),
                    roadNameText.getPaddingTop(),
                    NaviUtil2.dipToPx(context, 15),
                    roadNameText.getPaddingBottom());
        }
        if (compositePopup != null) {
            compositePopup.processNightMode(isNight);
        }

        if (zoomInButton != null) {
            zoomInButton.processNightMode(isNight);
        }
        if (zoomOutButton != null) {
            zoomOutButton.processNightMode(isNight);
        }
        if (refreshButton != null) {
            refreshButton.processNightMode(isNight);
        }
        if (previewButton != null) {
            previewButton.processNightMode(isNight);
        }
        if (alertLayout != null) {
            alertLayout.processNightMode(isNight);
        }
        if (navInfoLayout != null) {
            navInfoLayout.processNightMode(isNight);
        }
        if (navInfoLayoutSim != null) {
            navInfoLayoutSim.processNightMode(isNight);
        }
        if (parallelRoadSwitchButton != null) {
            parallelRoadSwitchButton.processNightMode(isNight);
        }
        if (elevateSwitchButton != null) {
            elevateSwitchButton.processNightMode(isNight);
        }

        if (forbiddenDistanceText != null) {
            forbiddenDistanceText.processNightMode(isNight);
        }
        if (broadcastGroup != null) {
            broadcastGroup.processNightMode(isNight);
        }
        if (conciseButton != null) {
            conciseButton.processNightMode(isNight);
        }
        if (detailButton != null) {
            detailButton.processNightMode(isNight);
        }
        if (silenceButton != null) {
            silenceButton.processNightMode(isNight);
        }
        if (broadcastDivider1 != null) {
            broadcastDivider1.processNightMode(isNight);
        }
        if (broadcastDivider2 != null) {
            broadcastDivider2.processNightMode(isNight);
        }

        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (null != callback) {
            callback.onMapTypeChanged(i);
        }

    }

    /**
     * A navi mode change can alter the vertical lock center (mode 0 uses 0.75), so the center is
     * recomputed.
     */
    @Override
    public void onNaviMapMode(int i){
        updateMapCenter();
    }

    /**
     * First layout of the map view. It hides the built-in loading dialog, records sizes and
     * orientation, and tells the strategy popup the orientation. It then sets padding and the
     * intersection view size from screen metrics.
     */
    @Override
    public void onNaviViewLoaded() {
        if (!hasViewOptions) {
            NaviUtil2.hideLoadingDialog(activity);
        }

        mapViewHeight = naviView.getHeight();
        mapViewWidth = naviView.getWidth();
        portInfoWidth = navInfoLayoutPort.getWidth();

        landscape = naviView.isOrientationLandscape();
        RouteStrategyPopup popup = compositePopup;
        if (popup != null) {
            popup.setLandscape(landscape);
        }

        readScreenMetrics();
        updateMapPadding();
        naviView.layoutIntersectionView(landscape, screenWidth, screenHeight);
    }

    /**
     * In show mode 3, the continue caption, the zoom and traffic buttons (when layout is visible),
     * refresh (type 1) and, on the built-in page, the broadcast button appear, while remaining
     * info and the speed view hide. Other modes reverse this and close the broadcast panel. Every
     * mode except 1 hides the service panels, and mode 2 recomputes padding because
     * updateMapPadding uses a caller route rect only in that mode.
     */
    @Override
    public void onNaviViewShowMode(int i) {
        try {
            previewButton.setSelected(i == 2);
            navInfoLayoutLand.updateLandContinueLayout(i != 3, naviType);
            zoomLayout.setVisibility((i != 3 || !viewOptions.isLayoutVisible())
                    ? View.GONE : View.VISIBLE);
            refreshButton.setVisibility((i != 3 || naviType != 1)
                    ? View.GONE : View.VISIBLE);
            if (i != 3 && naviType == 1) {
                naviView.setSpeedViewVisibility(View.VISIBLE);
            } else {
                naviView.setSpeedViewVisibility(View.GONE);
            }

            tmcButton.setVisibility((i != 3 || !viewOptions.isLayoutVisible())
                    ? View.GONE : View.VISIBLE);
            if (!hasViewOptions) {
                broadcastButton.setVisibility((i != 3) ? View.GONE : View.VISIBLE);
            }

            keepOnCaptionText.setVisibility((i != 3) ? View.GONE : View.VISIBLE);
            remainingInfoLayout.setVisibility((i != 3) ? View.VISIBLE : View.GONE);
            expectInfoLayout.setVisibility((i != 3) ? View.VISIBLE : View.GONE);

            if (i != 3) {
                hideBroadcastPanel();
            }

            updateRouteListButton();
            updateRoadNameVisibility();
            updateTurnTipVisibility();
            syncNextRoadInfo();

            aMap.getUiSettings().setScaleControlsEnabled(i == 3);
            if (i != 1) {
                updateServiceArea(null);
            }

            if (hasViewOptions && overviewButtonView != null) {
                overviewButtonView.setChecked(naviView.getMapShowMode() == 2);
            }

            if (i == 2) {
                updateMapPadding();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.reportError(e, "LbsNaviView", "setCarLock(boolean isLock, boolean autoRestore)");
        }

    }

    /**
     * This object does nothing itself for turn, next-road, scan, lock, setting or cancel events.
     * onNaviBackClick returns false, so back is not consumed here.
     */
    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean isLock) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {

    }

    /**
     * Recomputes the arrival time text from the last stored info so it follows clock changes; it
     * does nothing until info has arrived.
     */
    @Override
    public void onUpdate() {
        updateEtaText(innerNaviInfo);
    }

    /**
     * The state change and relayout are posted to the UI thread, so views are touched there
     * whatever thread calls this. GPS views stay hidden for type 2 and while the cross image
     * shows. Showing the image also hides the service panels, and padding is recomputed for it.
     */
    @Override
    public void showOrHideCrossImage(final boolean isShow) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                LbsNaviView2.this.crossImageShown = isShow;
                LbsNaviView2.this.updateLayoutForOrientation();
                LbsNaviView2.this.updateCompassVisibility();
                LbsNaviView2.this.navInfoLayoutLand.setGPSViewVisible(2 != LbsNaviView2.this.naviType && !LbsNaviView2.this.crossImageShown);
                LbsNaviView2.this.navInfoLayoutPort.setGPSViewVisible(2 != LbsNaviView2.this.naviType && !LbsNaviView2.this.crossImageShown);
                if (LbsNaviView2.this.crossImageShown) {
                    LbsNaviView2.this.updateServiceArea(null);
                }

                LbsNaviView2.this.updateMapPadding();
            }
        });
    }

    /**
     * Repeated reports of the same state are ignored. The margin is cast to int dp, and the tip is
     * repositioned only while it is shown.
     */
    @Override
    public void speedViewShowOrHideIntervalSegment(boolean show, float margin) {
        if (this.speedTipShown == show) {
            return;
        }

        this.speedTipShown = show;
        this.tipMarginOffset = (int) margin;
        if (this.forbiddenLayout.isShown()) {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    LbsNaviView2.this.updateRemainingTipMargin();
                }
            });
        }
    }

    /**
     * Landscape puts the lane view 20 dp from the top and shifts it by the lock-center offset:
     * mapCenterX 0.65 on a 2000 px wide screen gives (1.3 - 1) * 2000 = 600 px. Portrait with the
     * cross image places it at 41 dp plus 4/10 of the height minus 51 dp; for a 2340 px screen
     * that is 936 px plus the dp terms. Otherwise it sits at 140 dp.
     */
    private void updateDrivewayMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.driveWayContainer.getLayoutParams();
        if (landscape) {
            params.topMargin = NaviUtil2.dipToPx(context, 20);
            params.leftMargin = (int) ((mapCenterX * 2 - 1) * screenWidth);
        } else {
            if (crossImageShown) {
                params.topMargin = NaviUtil2.dipToPx(context, 41) + screenHeight / 10 * 4 -
                        NaviUtil2.dipToPx(context, 51);
            } else {
                params.topMargin = NaviUtil2.dipToPx(context, 140);
            }
            params.leftMargin = 0;
        }
        driveWayContainer.setLayoutParams(params);
    }

    /**
     * Re-places popups that are already open after a layout change. In landscape the strategy
     * popup sits right of the side panel with a 5 dp gap and is 22 dp shorter than the screen; in
     * portrait it fills the width below the header, minus 50 dp.
     */
    private void updatePopupWindows() {
        try {
            if (routeNotifyPopup != null && routeNotifyPopup.isShowing()) {
                showPopupAboveBottom(routeNotifyPopup);
            }

            if (suggestChangePopup != null && suggestChangePopup.isShowing()) {
                showPopupAboveBottom(suggestChangePopup);
            }

            if (compositePopup != null && compositePopup.isShowing()) {
                if (landscape) {
                    compositePopup.update(
                            landPanelWidth + NaviUtil2.dipToPx(context, 5), 0,
                            screenWidth - landPanelWidth - NaviUtil2.dipToPx(context, 5),
                            screenHeight - NaviUtil2.dipToPx(context, 22));
                } else {
                    compositePopup.update(0, 0, screenWidth,
                            screenHeight - portHeaderHeight - NaviUtil2.dipToPx(context, 50));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Starts from fresh route overlay options each time. The NaviMapView engine gets the packaged
     * traffic textures, the createPlaceholderBitmap start bitmap, and the end point and car
     * bitmaps. Every engine then receives preference-driven zoom, cross-image, traffic, map style
     * and broadcast settings. This needs findViews to have run, because setBroadcastMode touches
     * the broadcast buttons.
     */
    private void initMapOptions() {
        viewOptions.setRouteOverlayOptions(new RouteOverlayOptions());

        if (naviView instanceof NaviMapView) {
            RouteOverlayOptions routeOverlayOptions = this.viewOptions.getRouteOverlayOptions();
            routeOverlayOptions.setSmoothTraffic(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_lbs_custtexture_green));
            routeOverlayOptions.setUnknownTraffic(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_lbs_custtexture));
            routeOverlayOptions.setSlowTraffic(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_lbs_custtexture_slow));
            routeOverlayOptions.setJamTraffic(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_lbs_custtexture_bad));
            routeOverlayOptions.setVeryJamTraffic(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_lbs_custtexture_grayred));
            routeOverlayOptions.setPassRoute(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_lbs_pass_custtexture));
            this.viewOptions.setStartPointBitmap(ResourcesUtil.createPlaceholderBitmap());
            this.viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_end_point));
            this.viewOptions.setCarBitmap(BitmapFactory.decodeResource(this.resources,
                    R.drawable.amap_navi_lbs_navi_car));
        }

        // Stored preferences and their defaults: auto zoom on, day/night AUTO, broadcast detail
        // (2), direction mode 2. Mute overrides broadcast to silent (3).
        boolean autoZoom = NaviPrefs.getBoolSettingOr(context, "SCALE_AUTO_CHANGE", true);
        viewOptions.setAutoChangeZoom(autoZoom);
        boolean isShowCrossImage = AmapNaviPage.getInstance().isShowCrossImage();
        viewOptions.setRealCrossDisplayShow(isShowCrossImage);
        viewOptions.setModeCrossDisplayShow(isShowCrossImage);
        viewOptions.setEyrieCrossDisplay(isShowCrossImage);
        viewOptions.setTrafficLine(AmapNaviPage.getInstance().isTrafficEnable());
        viewOptions.setAutoLockCar(true);
        if (!hasViewOptions) {
            // Leader line color is opaque red in ARGB; it is set only on the built-in page.
            viewOptions.setLeaderLineEnabled(0xFFFF0000);
        }

        int mapStyle = NaviPrefs.getIntSetting(context, "DAY_NIGHT_MODE", MapStyle.AUTO.getValue());
        viewOptions.setMapStyle(MapStyle.getEnum(mapStyle), null);

        viewOptions.setAfterRouteAutoGray(true);
        viewOptions.setTilt(35);
        viewOptions.setDrawBackUpOverlay(AmapNaviPage.getInstance().isDrawBackUpOverlay());
        naviView.setViewOptions(viewOptions);
        naviView.showArrowOnRoute(false);

        int broadMode = AmapRouteActivity.isMuteMode ? 3 : NaviPrefs.getIntSetting(context, "SCALE_BROADCAST_CHANGE", 2);
        setBroadcastMode(broadMode);

        int carDirection = NaviPrefs.getIntSetting(context, "CAR_DIRECTION_MODE", 2);
        // On the built-in page, direction preference 2 becomes map navi mode 0 through
        // applyNaviMode.
        applyNaviMode(carDirection);

        // Reports each initial setting to the page callback. Each call has its own try block, so
        // one failing callback does not stop the rest.
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (null != callback) {
            try {
                callback.onScaleAutoChanged(autoZoom);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                callback.onDayAndNightModeChanged(mapStyle);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                callback.onNaviDirectionChanged(carDirection);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                callback.onBroadcastModeChanged(AmapRouteActivity.isMuteMode ? 3 : broadMode);
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            try {
                if (AmapRouteActivity.isMuteMode) {
                    callback.onStopSpeaking();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * Full relayout after a size change. Custom mode rereads orientation and updates the popup,
     * padding and service panels; the built-in page rereads metrics and re-lays out the status
     * bar. The TMC bar uses caller bounds in custom mode when all four are set, and the default
     * layout for the map size otherwise.
     */
    private void refreshLayout() {
        if (hasViewOptions) {
            try {
                landscape = naviView.isOrientationLandscape();
                naviView.setIsLandscapeScreen(landscape);
                RouteStrategyPopup renamePathPopup = compositePopup;
                if (renamePathPopup != null) {
                    renamePathPopup.setLandscape(landscape);
                }

                readScreenMetrics();
                updateMapPadding();

                if (landscape) {
                    updateServiceArea(null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            readScreenMetrics();
        }

        // Bottom padding is a smaller margin in landscape and a footer margin in portrait. The
        // same value is subtracted from the Eyrie screen height below, together with 15 px off the
        // width.
        int bottomLayoutBottomPadding = (int) this.resources.getDimension(landscape ? R.dimen.drive_common_margin_small :
                R.dimen.navi_below_margin_footer);
        bottomLayout.setPadding(
                bottomLayout.getPaddingLeft(),
                bottomLayout.getPaddingTop(),
                bottomLayout.getPaddingRight(),
                bottomLayoutBottomPadding);

        if (!hasViewOptions) {
            NavigationStatusBarView statusBarView = this.statusBarView;
            Context context = this.context;
            statusBarView.layoutView(context, NaviUtil2.getOrientation(context));
        }

        if (hasViewOptions && tmcLeft >= 0 && tmcTop >= 0 && tmcRight >= 0 && tmcBottom >= 0) {
            naviView.setTMCRouteLayout(tmcLeft, tmcTop, tmcRight, tmcBottom);
        } else {
            naviView.layoutTMC(landscape, mapViewWidth, mapViewHeight);
        }

        if (naviView instanceof EyrieNaviView) {
            CoreMapViewPadding mapViewPadding = new CoreMapViewPadding();
            mapViewPadding.screenWidth = mapViewWidth;
            mapViewPadding.screenHeight = mapViewHeight;
            ((EyrieNaviView) naviView).applyMapPadding(mapViewPadding);
            ((EyrieNaviView) naviView).setScreenSize(mapViewWidth - 15, mapViewHeight - bottomLayoutBottomPadding);
        }

        updateCustomViewPosition();
        updatePopupWindows();
        updateLayoutForOrientation();
        if (hasViewOptions) {
            updateLogoMargin();
            updateNaviInfoLayouts();
        }
    }

    /**
     * Converts the static panel sizes to pixels for this display and reads the saved strategy that
     * showScrPopup later compares against.
     */
    private void initDimensions() {
        strategy = NaviStrategy.getNaviStrategy(context);
        landPanelWidth = NaviUtil2.dipToPx(context, 180);
        landInfoHeight = NaviUtil2.dipToPx(context, 74);
        portHeaderHeight = (int) resources.getDimension(R.dimen.navi_header_height_p);
        portInfoHeight = NaviUtil2.dipToPx(context, 40);

        exitShowAnim.setDuration(300);
        navHideAnim.setDuration(300);
        exitHideAnim.setDuration(300);
        navShowAnim.setDuration(300);
        broadcastShowAnim.setDuration(300);
    }

    /**
     * The cross image, or a hidden layout in custom mode, hides all three footers. Otherwise
     * portrait shows the regular footer (or the simulated one for type 2) unless the exit panel is
     * shown, and landscape shows only the landscape footer.
     */
    private void updateFooterVisibility() {
        if (crossImageShown) {
            navInfoLayout.setVisibility(View.GONE);
            navInfoLayoutSim.setVisibility(View.GONE);
            footerLandContainer.setVisibility(View.GONE);
            return;
        }

        if (hasViewOptions && !viewOptions.isLayoutVisible()) {
            navInfoLayout.setVisibility(View.GONE);
            navInfoLayoutSim.setVisibility(View.GONE);
            footerLandContainer.setVisibility(View.GONE);
            return;
        }

        navInfoLayout.setVisibility(!landscape && !exitLayout.isShown()
                && naviType != 2 ? View.VISIBLE : View.GONE);

        navInfoLayoutSim.setVisibility(!landscape && !exitLayout.isShown()
                && naviType == 2 ? View.VISIBLE : View.GONE);

        footerLandContainer.setVisibility(this.landscape ? View.VISIBLE : View.GONE);
    }

    /**
     * The road name sits 10 dp above the bottom in landscape (shifted by the lock-center offset,
     * like the lane view) and in portrait with the cross image; otherwise it sits 64 dp above.
     */
    private void updateRoadNameLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roadNameContainer.getLayoutParams();

        if (landscape) {
            params.leftMargin = (int) ((mapCenterX * 2 - 1) * screenWidth);
            params.bottomMargin = NaviUtil2.dipToPx(context, 10);
        } else {
            if (crossImageShown) {
                params.bottomMargin = NaviUtil2.dipToPx(context, 10);
            } else {
                params.bottomMargin = NaviUtil2.dipToPx(context, 64);
            }

            params.leftMargin = 0;
        }

        roadNameContainer.setLayoutParams(params);
    }

    /**
     * Reads the display size in pixels. landHeight is 4/10 of the height after integer division,
     * so 2345 gives 234 * 4 = 936. updateMapPadding adds it to the top inset while the cross image
     * shows.
     */
    private void readScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        landHeight = screenHeight / 10 * 4;
    }

    /**
     * Every button routes to onClick. If any widget is missing, the exception is reported and the
     * listeners after it stay unset.
     */
    private void setClickListeners() {
        try {
            keepOnCaptionText.setOnClickListener(this);
            settingsPortraitText.setOnClickListener(this);
            settingsLandText.setOnClickListener(this);
            exitPortraitText.setOnClickListener(this);
            exitLandText.setOnClickListener(this);
            exitSimText.setOnClickListener(this);
            continueNaviText.setOnClickListener(this);
            parallelRoadSwitchButton.setOnClickListener(this);
            elevateSwitchButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);
            exitNaviText.setOnClickListener(this);
            cancelNaviText.setOnClickListener(this);
            speedModeText.setOnClickListener(this);
            tmcButton.setOnClickListener(this);
            previewButton.setOnClickListener(this);
            broadcastButton.setOnClickListener(this);
            silenceButton.setOnClickListener(this);
            conciseButton.setOnClickListener(this);
            detailButton.setOnClickListener(this);
            zoomOutButton.setOnClickListener(this);
            zoomInButton.setOnClickListener(this);
            navInfoLayoutLand.getContinueButton().setOnClickListener(this);
            navInfoLayoutLand.getSimSpeedButton().setOnClickListener(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.reportError(throwable, "LbsNaviView", "initListener()");
        }
    }

    /**
     * Looks up every widget in the inflated layout; zoomInView is searched from the parent
     * container instead. It also registers the built-in widgets with the map view and loads the
     * service panel drawables. One failed lookup aborts the rest and is reported.
     */
    private void findViews() {
        try {
            roadSwitchesContainer = rootView.findViewById(R.id.navigation_road_switches_container);
            parallelRoadSwitchButton = rootView.findViewById(R.id.navigation_road_switches);
            elevateSwitchButton = rootView.findViewById(R.id.navigation_elevate_switches);
            navInfoLayoutLand = rootView.findViewById(R.id.navi_sdk_lbs_navi_expand_land);
            navInfoLayoutPort = rootView.findViewById(R.id.navi_sdk_lbs_navi_expand_port);

            GpsStrength gpsStrength = GpsStrength.fromValue(AMapNaviCoreManager.getCurrentGpsStrength());
            navInfoLayoutLand.updateGpsStatus(gpsStrength);
            navInfoLayoutPort.updateGpsStatus(gpsStrength);

            speedText = rootView.findViewById(R.id.navi_sdk_lbs_navi_speed);
            forbiddenLayout = rootView.findViewById(R.id.navi_sdk_lbs_navi_forbidden);
            forbiddenText = rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden);
            forbiddenDistanceText = rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden_label);
            trafficBar = rootView.findViewById(R.id.navi_sdk_lbs_navi_traffic_bar);
            refreshButton = rootView.findViewById(R.id.btn_port_navi_refresh);
            zoomInView = parentContainer.findViewById(R.id.navi_sdk_enlarge_road_layout);
            exitLayout = rootView.findViewById(R.id.exit_layout);
            alertLayout = rootView.findViewById(R.id.navi_alert_layout);
            driveWayContainer = rootView.findViewById(R.id.navi_sdk_lbs_driveway_container);
            driveWayView = rootView.findViewById(R.id.navi_sdk_driveway);
            remainingDistanceText = rootView.findViewById(R.id.remaining_distance_portrait);
            remainingTimeText = rootView.findViewById(R.id.remaining_time_portrait);
            expectTimeText = rootView.findViewById(R.id.expect_date_portrait);
            trafficLightCountText = rootView.findViewById(R.id.traffic_light_count_portrait);
            trafficLightIcon = rootView.findViewById(R.id.traffic_light);
            keepOnCaptionText = rootView.findViewById(R.id.keep_on_navigation_caption_portrait);
            remainingInfoLayout = rootView.findViewById(R.id.remaining_info_portrait);
            expectInfoLayout = rootView.findViewById(R.id.expect_info_portrait);
            middleContainer = rootView.findViewById(R.id.lbs_navi_middle);
            settingsPortraitText = rootView.findViewById(R.id.navigation_settings_portrait);
            settingsLandText = rootView.findViewById(R.id.navigation_settings_land);
            exitPortraitText = rootView.findViewById(R.id.exit_navigation_portrait);
            exitLandText = rootView.findViewById(R.id.exit_navigation_land);
            exitSimText = rootView.findViewById(R.id.exit_navigation_sim);
            continueNaviText = rootView.findViewById(R.id.autonavi_continue_navi);
            exitNaviText = rootView.findViewById(R.id.exit_navi_tv);
            cancelNaviText = rootView.findViewById(R.id.cancel_navi_tv);
            speedModeText = rootView.findViewById(R.id.autonavi_speed_mode);
            tmcButton = rootView.findViewById(R.id.navi_sdk_lbs_navi_route_tmc);
            previewButton = rootView.findViewById(R.id.navigation_preview);
            directionView = rootView.findViewById(R.id.navi_sdk_directionView);

            // Needs the handler that onCreate2 creates before calling findViews.
            NaviUtil2.setLongPressListener(handler, previewButton, this);

            broadcastButton = rootView.findViewById(R.id.navi_sdk_lbs_broadcast);
            topLayer = rootView.findViewById(R.id.top_layer);
            // The full-screen top layer closes the broadcast panel on any touch outside the
            // broadcast group and consumes that touch; touches inside pass through. It is visible
            // only while the panel is open.
            topLayer.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The group field is read when a touch happens, so assigning it a few lines
                    // below is enough.
                    boolean isShowing = LbsNaviView2.isTouchInsideView(broadcastGroup, (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    if (isShowing) {
                        return false;
                    } else {
                        hideBroadcastPanel();
                        return true;
                    }
                }
            });

            broadcastGroup = rootView.findViewById(R.id.broadcast_btn_group);
            silenceButton = rootView.findViewById(R.id.navi_lbs_silence);
            conciseButton = rootView.findViewById(R.id.navi_lbs_concise);
            detailButton = rootView.findViewById(R.id.navi_lbs_detail);
            broadcastDivider1 = rootView.findViewById(R.id.broadcast_divider_1);
            broadcastDivider2 = rootView.findViewById(R.id.broadcast_divider_2);
            zoomLayout = rootView.findViewById(R.id.navigation_zoom_layout);
            zoomOutButton = rootView.findViewById(R.id.navigation_zoom_out);
            zoomInButton = rootView.findViewById(R.id.navigation_zoom_in);
            timeAndKmContainer = rootView.findViewById(R.id.lbs_navi_time_and_km);
            customBottomContainer = rootView.findViewById(R.id.lbs_navi_custom_bottom_view);
            roadNameContainer = rootView.findViewById(R.id.navi_sdk_lbs_road_name_container);
            roadNameText = rootView.findViewById(R.id.navi_sdk_lbs_road_name);
            navInfoLayout = rootView.findViewById(R.id.navigation_info_layout);
            navInfoLayoutSim = rootView.findViewById(R.id.navigation_info_layout_sim);
            footerLandContainer = rootView.findViewById(R.id.navigation_footer_land_container);
            bottomLayout = rootView.findViewById(R.id.bottom_layout);

            // The status bar view exists only on the built-in page; other code checks it for null.
            if (!hasViewOptions) {
                statusBarView = rootView.findViewById(R.id.status_bar_container);
                statusBarView.onCreate();
            }

            navInfoLayoutPort.setSecondActionVisible(AmapNaviPage.getInstance().isSecondActionVisible());
            roadNameText.setPadding(NaviUtil2.dipToPx(context, 15), roadNameText.getPaddingTop(), NaviUtil2.dipToPx(context, 15), roadNameText.getPaddingBottom());
            naviView.setZoomInIntersectionView(zoomInView, true);
            naviView.setTrafficProgressBar(trafficBar, true);
            naviView.setDriveWayView(driveWayView, true);
            naviView.setDirectionView(directionView, true);
            naviView.setNaviSpeedView(speedText);

            serviceAreaLayout = rootView.findViewById(R.id.navigation_service_ly);
            restFrontInfo = serviceAreaLayout.findViewById(R.id.rest_front_info);
            restFrontInfoInner = serviceAreaLayout.findViewById(R.id.rest_front_info_inner);
            serviceIconLayout = serviceAreaLayout.findViewById(R.id.service_ly_icon);
            serviceIcons[0] = serviceIconLayout.findViewById(R.id.service_area_navi_icon_petrol);
            serviceIcons[1] = serviceIconLayout.findViewById(R.id.service_area_navi_icon_catering);
            serviceIcons[2] = serviceIconLayout.findViewById(R.id.service_area_navi_icon_toilet);
            serviceIcons[3] = serviceIconLayout.findViewById(R.id.service_area_navi_icon_repair);
            serviceIcons[4] = serviceIconLayout.findViewById(R.id.service_area_navi_icon_shopping);
            serviceIcons[5] = serviceIconLayout.findViewById(R.id.service_area_navi_icon_hotel);
            serviceNameText = serviceAreaLayout.findViewById(R.id.service_name);
            serviceAreaMoreLayout = rootView.findViewById(R.id.navigation_service_more_ly);
            restFrontInfoMore = serviceAreaMoreLayout.findViewById(R.id.rest_front_info_more);
            restFrontInfoInnerMore = serviceAreaMoreLayout.findViewById(R.id.rest_front_info_inner_more);
            serviceContainer = serviceAreaMoreLayout.findViewById(R.id.service_container);
            serviceMoreIconLayout = serviceAreaMoreLayout.findViewById(R.id.service_more_ly_icon);
            serviceMoreIcons[0] = serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_petrol_more);
            serviceMoreIcons[1] = serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_catering_more);
            serviceMoreIcons[2] = serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_toilet_more);
            serviceMoreIcons[3] = serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_repair_more);
            serviceMoreIcons[4] = serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_shopping_more);
            serviceMoreIcons[5] = serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_hotel_more);
            serviceNameMore = serviceAreaMoreLayout.findViewById(R.id.service_name_more);
            serviceDistanceText = serviceAreaMoreLayout.findViewById(R.id.service_distance);
            cornerBlue = ResourcesUtil.getResources(context).getDrawable(R.drawable.autonavi_corner_blue);
            cornerSmallBlue = ResourcesUtil.getResources(context).getDrawable(R.drawable.autonavi_corner_small_blue);
            corner = ResourcesUtil.getResources(context).getDrawable(R.drawable.autonavi_corner);
            cornerSmall = ResourcesUtil.getResources(context).getDrawable(R.drawable.autonavi_corner_small);
            cornerLight = ResourcesUtil.getResources(context).getDrawable(R.drawable.autonavi_corner_light);
            cornerSmallLight = ResourcesUtil.getResources(context).getDrawable(R.drawable.autonavi_corner_small_light);
            restIcon = ResourcesUtil.getResources(context).getDrawable(R.drawable.navi_icon_rest);
            serviceFeeIcon = ResourcesUtil.getResources(context).getDrawable(R.drawable.ic_navi_service_fee);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorReporter.reportError(throwable, "LbsNaviView", "findView()");
        }
    }

    /**
     * Clears pending handler work and asks the route activity to close with from=2. When the
     * activity is not an AmapRouteActivity, nothing else happens.
     */
    private void closeRouteActivity() {
        handler.removeCallbacksAndMessages(null);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 2);
        bundle.putInt("route_id", defaultZoom);
        if (this.activity instanceof AmapRouteActivity) {
            ((AmapRouteActivity) activity).closeScr(bundle);
        }
    }

    /**
     * The rectangle's fields are used as left, top, right and bottom insets. Show mode 2 with a
     * caller route rect uses that rect as is. Landscape clears the side panel plus 68 dp on the
     * left. Portrait insets the header plus 68 dp, and adds landHeight while the cross image
     * shows; for example, header 342 px and landHeight 936 px give 1278 px before the dp term.
     */
    private void updateMapPadding() {
        Rect rectMap;

        RouteOverlayOptions routeOverlayOptions = viewOptions.getRouteOverlayOptions();
        if (routeOverlayOptions != null
                && routeOverlayOptions.getRect() != null
                && naviView.getMapShowMode() == 2) {
            rectMap = routeOverlayOptions.getRect();
        } else if (landscape) {
            rectMap = new Rect(
                    landPanelWidth + NaviUtil2.dipToPx(context, 68),
                    NaviUtil2.dipToPx(context, 58),
                    NaviUtil2.dipToPx(context, 40),
                    NaviUtil2.dipToPx(context, 65));
        } else {
            int limitShownH = crossImageShown ? landHeight : 0;
            rectMap = new Rect(
                    NaviUtil2.dipToPx(context, 65),
                    portHeaderHeight + NaviUtil2.dipToPx(context, 68) + limitShownH,
                    NaviUtil2.dipToPx(context, 65),
                    NaviUtil2.dipToPx(context, 120));
        }

        naviView.setMapViewPadding(rectMap, mapViewWidth, mapViewHeight);
    }

    /**
     * Opens the strategy popup anchored to the bottom (gravity 80): right of the side panel in
     * landscape, or full width under the header in portrait. It dims the window to 0.7 alpha and
     * starts the once-a-second countdown. Dismissal restores alpha, stops the countdown, reapplies
     * the broadcast mode and recalculates when the stored strategy changed.
     */
    private void showScrPopup() {
        try {
            if (this.landscape) {
                this.compositePopup.setHeight(this.screenHeight - NaviUtil2.dipToPx(this.context, 22));
                this.compositePopup.setWidth(this.screenWidth - landPanelWidth - NaviUtil2.dipToPx(this.context, 5));
                this.compositePopup.showAtLocation(this.parentContainer, 80,
                        landPanelWidth + NaviUtil2.dipToPx(this.context, 5), 0);
            } else {
                this.compositePopup.setHeight(this.screenHeight - portHeaderHeight -
                        NaviUtil2.dipToPx(this.context, 50));
                this.compositePopup.setWidth(this.screenWidth);
                this.compositePopup.showAtLocation(this.parentContainer, 80, 0, 0);
            }

            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.alpha = 0.7F;
            activity.getWindow().setAttributes(attrs);
            compositePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    try {
                        handler.sendEmptyMessage(2);
                        attrs.alpha = 1.0F;
                        activity.getWindow().setAttributes(attrs);

                        refreshBroadcastMode();
                        // Only a changed stored strategy triggers recalculation and the callback.
                        int strategy = NaviStrategy.getNaviStrategy(activity.getApplicationContext());
                        if (strategy != LbsNaviView2.this.strategy) {
                            FullLinkLog.logWithTag("composite", "strategy:" + String.valueOf(strategy));
                            LbsNaviView2.this.strategy = strategy;
                            recalculateRoute(strategy);
                            INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                            if (callback != null) {
                                callback.onStrategyChanged(strategy);
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });

            routeRecalcEnabled = true;
            handler.sendEmptyMessage(1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Mute forces silent mode 3; otherwise the stored broadcast preference (default 2) is shown.
     * The status bar volume icon is then refreshed.
     */
    private void refreshBroadcastMode() {
        int mode = AmapRouteActivity.isMuteMode
                ? 3 : NaviPrefs.getIntSetting(context, "SCALE_BROADCAST_CHANGE", 2);

        setBroadcastMode(mode);
        NavigationStatusBarView statusBarView = this.statusBarView;
        if (statusBarView != null && statusBarView.getVolumeView() != null) {
            statusBarView.getVolumeView().updateMuteMode();
        }
    }

    /**
     * The broadcast button comes back only in show mode 3; the group and the touch layer are
     * hidden.
     */
    private void hideBroadcastPanel() {
        broadcastButton.setVisibility(naviView.getMapShowMode() == 3
                ? View.VISIBLE : View.GONE);
        broadcastGroup.setVisibility(View.GONE);
        topLayer.setVisibility(View.GONE);
    }

    private void showBroadcastPanel() {
        broadcastButton.setVisibility(View.GONE);
        broadcastGroup.setVisibility(View.VISIBLE);
        broadcastGroup.startAnimation(broadcastShowAnim);
        topLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Refresh recalculates at most once per six seconds since the last recalculation. A tap four
     * seconds after one shows a text toast instead.
     */
    private void onRefreshClick() {
        if (System.currentTimeMillis() - lastRecalcTime > 6000L) {
            recalculateRoute(strategy);
        } else {
            ToastUtil.showText(activity, "当前为最优路线");
        }
    }

    /**
     * Caller values above zero take precedence. Otherwise X is 0.75 in landscape with the cross
     * image, 0.65 in other landscape cases and 0.5 in portrait. Y is 0.75 in navi mode 0, 0.7 in
     * portrait with the cross image, and 0.5 otherwise.
     */
    private void updateMapCenter() {
        if (hasViewOptions && viewOptions.getMapCenter_X() > 0) {
            mapCenterX = viewOptions.getMapCenter_X();
        } else if (landscape) {
            if (crossImageShown) {
                mapCenterX = 0.75d;
            } else {
                mapCenterX = 0.65;
            }
        } else {
            mapCenterX = 0.5d;
        }

        if (hasViewOptions && viewOptions.getMapCenter_Y() > 0) {
            mapCenterY = viewOptions.getMapCenter_Y();
        } else if (naviView.getNaviMode() == 0) {
            mapCenterY = 0.75d;
        } else if (crossImageShown && !landscape) {
            mapCenterY = 0.7d;
        } else {
            mapCenterY = 0.5d;
        }

        naviView.setCustomizedLockCenter(mapCenterX, mapCenterY);
    }

    /**
     * The road name hides when the layout is hidden in custom mode, the text is empty or the fixed
     * unnamed-road text, the type is not 1, a custom container is present, or show mode is 3.
     */
    private void updateRoadNameVisibility() {
        if ((hasViewOptions && !viewOptions.isLayoutVisible())
                || TextUtils.isEmpty(roadNameText.getText().toString())
                || "无名道路".equals(roadNameText.getText().toString())
                || naviType != 1
                || hasCustomContainer
                || naviView.getMapShowMode() == 3) {

            roadNameText.setVisibility(View.GONE);
        } else {
            roadNameText.setVisibility(View.VISIBLE);
        }
    }

    private void toggleTraffic() {
        setTrafficEnabled(!aMap.isTrafficEnabled());
    }

    /**
     * Resets type-dependent widgets after creation and at navigation start. The landscape settings
     * text reads pause for type 2 and settings otherwise, and refresh and speed views follow the
     * type and show mode.
     */
    private void updateNaviViewState() {
        keepOnCaptionText.setVisibility(View.GONE);
        remainingInfoLayout.setVisibility(View.VISIBLE);
        expectInfoLayout.setVisibility(View.VISIBLE);
        settingsLandText.setText(naviType == 2 ? "暂停" : "设置");
        refreshButton.setVisibility(naviView.getMapShowMode() == 3 && naviType == 1
                ? View.VISIBLE : View.GONE);

        naviView.setSpeedViewVisibility(naviView.getMapShowMode() != 3
                && naviType == 1 ? View.VISIBLE : View.GONE);

        navInfoLayoutLand.updateEmulatorInfo(emulatorSpeedLevel);
        navInfoLayoutLand.updateLandContinueLayout(naviView.getMapShowMode() != 3, naviType);

        navInfoLayoutLand.setGPSViewVisible(2 != naviType);
        navInfoLayoutPort.setGPSViewVisible(2 != naviType);
        updateRoadNameVisibility();
        updateFooterVisibility();
    }

    /**
     * Central relayout after an orientation or cross-image change. With the cross image, the road
     * switches hide and the info panel shrinks: in landscape to half the width at landInfoHeight,
     * in portrait to portInfoHeight. Without it, the landscape panel fills the height at
     * landPanelWidth and the portrait panel uses portHeaderHeight. Every dependent position and
     * visibility is then recomputed, and a layout pass is requested.
     */
    private void updateLayoutForOrientation() {
        navInfoLayoutLand.expandNaviInfo(!this.crossImageShown);
        navInfoLayoutPort.expandNaviInfo(!this.crossImageShown);

        if (hasViewOptions) {
            // Custom mode rereads orientation here; the built-in page uses the cached value.
            landscape = naviView.isOrientationLandscape();
        }

        if (crossImageShown) {
            roadSwitchesContainer.setVisibility(View.GONE);
            if (landscape) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navInfoLayoutLand.getLayoutParams();
                params.width = screenWidth / 2;
                params.height = landInfoHeight;
                navInfoLayoutLand.setVisibility(View.VISIBLE);
                navInfoLayoutLand.setLayoutParams(params);
                navInfoLayoutPort.setVisibility(View.GONE);
                if (screenHeight > screenWidth) {
                    FullLinkLog.logWithTag("layoutErr", "onCrossOrOrientationChange err");
                }
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navInfoLayoutPort.getLayoutParams();
                params.height = portInfoHeight;
                navInfoLayoutPort.setVisibility(View.VISIBLE);
                navInfoLayoutPort.setLayoutParams(params);
                navInfoLayoutLand.setVisibility(View.GONE);
            }
        } else {
            roadSwitchesContainer.setVisibility(View.VISIBLE);
            if (landscape) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navInfoLayoutLand.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = landPanelWidth;
                navInfoLayoutLand.setLayoutParams(params);
                navInfoLayoutLand.setVisibility(View.VISIBLE);
                navInfoLayoutPort.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) navInfoLayoutPort.getLayoutParams();
                params.height = portHeaderHeight;
                navInfoLayoutPort.setVisibility(View.VISIBLE);
                navInfoLayoutPort.setLayoutParams(params);
                navInfoLayoutLand.setVisibility(View.GONE);
            }
        }

        if (hasViewOptions) {
            updateNaviInfoLayouts();
            updateSwitchesVisibility();
        }

        updateMapCenter();
        updateDrivewayMargin();
        updateFooterVisibility();
        updateRoadNameLayout();
        updateRemainingPanel();
        updateFrameVisibility();

        updateTurnTipVisibility();
        updateRouteListButton();
        updateLogoMargin();
        naviView.layoutSpeed(crossImageShown, landscape, screenWidth, screenHeight);
        parentContainer.requestLayout();
    }

    /**
     * Positions the caller's time-and-distance container beside the road switch buttons using the
     * elevated button's size. Before the first measure, widths are 0 and the position is left
     * unchanged. In landscape with a 540 px panel and a 100 px button, the left margin is 20 dp
     * plus 740 px.
     */
    private void updateCustomViewPosition() {
        if (landscape) {
            if (elevateSwitchButton.getWidth() != 0 && landPanelWidth != 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = NaviUtil2.dipToPx(context, 20) + landPanelWidth + elevateSwitchButton.getWidth() * 2;
                params.bottomMargin = NaviUtil2.dipToPx(context, 2);
                params.rightMargin = NaviUtil2.dipToPx(context, 10) + elevateSwitchButton.getWidth();
                params.height = elevateSwitchButton.getHeight();
                params.addRule(RelativeLayout.ABOVE, R.id.iv);
                timeAndKmContainer.setLayoutParams(params);
            }
        } else if (elevateSwitchButton.getWidth() != 0 && navInfoLayout.getHeight() != 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = NaviUtil2.dipToPx(context, 10) + elevateSwitchButton.getWidth();
            params.rightMargin = NaviUtil2.dipToPx(context, 10) + elevateSwitchButton.getWidth();
            params.bottomMargin = NaviUtil2.dipToPx(context, 5) + navInfoLayout.getHeight();
            params.height = elevateSwitchButton.getHeight();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ABOVE, R.id.iv);
            timeAndKmContainer.setLayoutParams(params);
        }
        updateRemainingPanel();
        updateFrameVisibility();
        updateZoomContainer();
        updateRoadNameVisibility();
    }

    /**
     * Logo margins by case, bottom then left. Hidden custom layout: 12 dp and 5 dp. Cross image in
     * landscape: 12 dp, and half the width plus 12 dp. Cross image in portrait: 10 dp and 5 dp.
     * Landscape: 72 dp, and the panel width plus 12 dp. Portrait: 80 dp and 5 dp. Both of the last
     * two cases add the switch width to the left margin when etaMode is nonzero.
     */
    private void updateLogoMargin() {
        int bl, ll;
        if (hasViewOptions && !viewOptions.isLayoutVisible()) {
            bl = NaviUtil2.dipToPx(context, 12);
            ll = NaviUtil2.dipToPx(context, 5);
        } else if (crossImageShown) {
            if (landscape) {
                bl = NaviUtil2.dipToPx(context, 12);
                ll = screenWidth / 2 + NaviUtil2.dipToPx(context, 12);
            } else {
                bl = NaviUtil2.dipToPx(context, 10);
                ll = NaviUtil2.dipToPx(context, 5);
            }
        } else if (landscape) {
            if (etaMode == 0) {
                bl = NaviUtil2.dipToPx(context, 72);
                ll = landPanelWidth + NaviUtil2.dipToPx(context, 12);
            } else {
                bl = NaviUtil2.dipToPx(context, 72);
                ll = landPanelWidth + elevateSwitchButton.getWidth() + NaviUtil2.dipToPx(context, 12);
            }
        } else {
            if (etaMode == 0) {
                bl = NaviUtil2.dipToPx(context, 80);
                ll = NaviUtil2.dipToPx(context, 5);
            } else {
                bl = NaviUtil2.dipToPx(context, 80);
                ll = NaviUtil2.dipToPx(context, 5) + elevateSwitchButton.getWidth();
            }
        }

        aMap.getUiSettings().setLogoBottomMargin(bl);
        aMap.getUiSettings().setLogoLeftMargin(ll);
    }

    /**
     * Shows or moves a popup at the bottom, offset upward by 20 px plus the custom bottom
     * container height. Width is half the screen in landscape with the cross image, the screen
     * minus the side panel in other landscape cases, and the full width in portrait. For a popup
     * already showing, update is called with height -1, which keeps its current height.
     */
    private void showPopupAboveBottom(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }

        int containerHeight = 20;
        if (customBottomContainer != null) {
            containerHeight += customBottomContainer.getHeight();
        }

        if (popupWindow.isShowing()) {
            if (landscape) {
                if (crossImageShown) {
                    popupWindow.update(screenWidth / 2, containerHeight, screenWidth / 2, -1);
                } else {
                    popupWindow.update(landPanelWidth, containerHeight,
                            screenWidth - landPanelWidth, -1);
                }
            } else {
                popupWindow.update(0, containerHeight, screenWidth, -1);
            }

            return;
        }

        if (landscape) {
            if (crossImageShown) {
                popupWindow.setWidth(screenWidth / 2);
                popupWindow.showAtLocation(rootView, 80, screenWidth / 2, containerHeight);
            } else {
                popupWindow.setWidth(screenWidth - landPanelWidth);
                popupWindow.showAtLocation(rootView, 80, landPanelWidth, containerHeight);
            }

        } else {
            popupWindow.setWidth(screenWidth);
            popupWindow.showAtLocation(rootView, 80, 0, containerHeight);
        }
    }

    /**
     * Stores the style in the shared options and asks the map view to reapply day/night.
     */
    private void applyMapStyle(MapStyle style) {
        viewOptions.setMapStyle(style, null);
        naviView.updateDayNightMode();
    }

    /**
     * Mode 3 is silent, 2 detail and 1 concise. Only the matching button is selected, and the
     * broadcast button shows that mode's icon. Any other value deselects all three and keeps the
     * current icon.
     */
    private void setBroadcastMode(int mode) {
        silenceButton.setSelected(mode == 3);
        detailButton.setSelected(mode == 2);
        conciseButton.setSelected(mode == 1);
        if (mode == 3) {
            broadcastButton.setDayNightModeImageResource(
                    R.drawable.btn_broadcast_silence_selected, R.drawable.btn_broadcast_silence_selected);
        } else if (mode == 2) {
            broadcastButton.setDayNightModeImageResource(
                    R.drawable.btn_broadcast_detail_day, R.drawable.btn_broadcast_detail_night);
        } else if (mode == 1) {
            broadcastButton.setDayNightModeImageResource(
                    R.drawable.btn_broadcast_concise_day, R.drawable.btn_broadcast_concise_night);
        }
    }

    /**
     * Shows one toast at navigation start. It lists connected Bluetooth devices when an A2DP,
     * headset or health profile is connected; otherwise it shows a mute notice when muted;
     * otherwise it warns when the media volume is below a third of the maximum. For example,
     * volume 4 of 15 warns (12 < 15) and 5 of 15 does not.
     */
    private void showVoiceToast() {
        boolean isMuted = NaviPrefs.getBoolSettingOr(context, "SCALE_MUTA_CHANGE", false);

        View customView = ResourcesUtil.selfInflate2(context, R.layout.toast_view, null);
        TextView textView = customView.findViewById(R.id.toast_text);
        ImageView imageView = customView.findViewById(R.id.toast_image);
        boolean hasHeadset = false;
        try {
            if (StringDecoder.hasPermission(context, "android.permission.BLUETOOTH")
                    || StringDecoder.hasPermission(context, "android.permission.BLUETOOTH_CONNECT")) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    int a2dpState = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
                    int headsetState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                    int healthState = adapter.getProfileConnectionState(BluetoothProfile.HEALTH);
                    hasHeadset = (a2dpState == BluetoothProfile.STATE_CONNECTED
                            || headsetState == BluetoothProfile.STATE_CONNECTED
                            || healthState == BluetoothProfile.STATE_CONNECTED);
                }
                if (hasHeadset) {
                    StringBuilder sb = new StringBuilder("已连接蓝牙");
                    for (BluetoothDevice dev : adapter.getBondedDevices()) {
                        // BluetoothDevice.isConnected is not part of the public API, so it is
                        // called through reflection for each bonded device.
                        Method method = BluetoothDevice.class.getDeclaredMethod("isConnected");
                        method.setAccessible(true);
                        boolean s = (boolean) (method.invoke(dev));
                        if (s && !TextUtils.isEmpty(dev.getName())) {
                            sb.append(dev.getName()).append("、");
                        }
                    }
                    // Each name is followed by a separator, so the last character is dropped
                    // whenever any name was added.
                    if (sb.toString().contains("、")) {
                        sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                    }
                    Toast toast = new Toast(context);
                    textView.setText(sb);
                    imageView.setImageResource(R.drawable.toast_icon_bluetooth);
                    toast.setView(customView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasHeadset) {
            if (isMuted) {
                Toast toast = new Toast(context);
                textView.setText("当前导航处于静音模式");
                imageView.setImageResource(R.drawable.toast_icon_voice_silence);
                toast.setView(customView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 3 < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    Toast toast = new Toast(context);
                    textView.setText("音量过低，请调高");
                    imageView.setImageResource(R.drawable.toast_icon_voice_low);
                    toast.setView(customView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
    }

    /**
     * Returns the first via point, or null when there is none.
     */
    private static AMapNaviToViaInfo getFirstViaInfo(NaviInfo info) {
        if (info != null && info.getToViaInfo() != null && info.getToViaInfo().length > 0) {
            return info.getToViaInfo()[0];
        }

        return null;
    }

    /**
     * Synchronized on this object. With ETA mode 1 and a via point, the arrival time text is
     * hidden. Otherwise it shows the weekday label, a day-period suffix when NaviUtil2 returns
     * one, and the arrival time derived from the remaining route time.
     */
    private synchronized void updateEtaText(InnerNaviInfo info) {
        if (info == null) {
            return;
        }

        try {
            AMapNaviToViaInfo viaInfo = getFirstViaInfo(info);
            if (AMapNavi.getInstance(context).getNaviSetting().getEtaShowMode() == 1 && viaInfo != null) {
                expectTimeText.setVisibility(View.GONE);
            } else {
                boolean is24Hour = DateFormat.is24HourFormat(context);
                StringBuffer sb = new StringBuffer();
                sb.append(NaviUtil2.getWeekdayLabel(info.getPathRetainTime()));

                String daySuffix = NaviUtil2.getDayPeriod(is24Hour, info.getPathRetainTime());
                if (daySuffix != null) {
                    sb.append(daySuffix);
                }

                StringBuffer stringBuffer = sb.append(NaviUtil2.formatArrivalTime(info.getPathRetainTime(), is24Hour));
                expectTimeText.setVisibility(View.VISIBLE);
                expectTimeText.setText(stringBuffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inclusive bounds check in screen coordinates using the measured size, so callers must pass
     * raw touch coordinates.
     */
    private static boolean isTouchInsideView(View view, int x, int y){
        if (view == null) {
            return false;
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = view.getMeasuredWidth() + left;
            int bottom = view.getMeasuredHeight() + top;
            return y >= top && y <= bottom && x >= left && x <= right;
        }
    }

    /**
     * ETA mode 1 with a via point shows time, distance and lights to that via point; otherwise the
     * values cover the whole route. Long text shrinks the fonts: when the time string length plus
     * the distance digits is 15 or more, both sizes drop by 4, and at 14 by 2. For example, an
     * 8-character time and distance 123456 give 14, so sizes 21 and 13.
     */
    private void updateNaviInfoText2(NaviInfo info){
        try {
            AMapNaviToViaInfo v = getFirstViaInfo(info);
            int time, distance, count;
            if (AMapNavi.getInstance(context).getNaviSetting().getEtaShowMode() == 1 && v != null) {
                time = v.getTime();
                distance = v.getDistance();
                count = v.getTrafficlightNum();
            } else {
                time = info.getPathRetainTime();
                distance = info.getPathRetainDistance();
                count = info.getRouteRemainLightCount();
            }

            String timeStr = NaviUtil2.formatSeconds(time);
            int length = timeStr.length() + String.valueOf(distance).length();
            int reduce = 0;
            if (length >= 15) {
                reduce = 4;
            } else if (length > 13) {
                reduce = 2;
            }

            if (remainingDistanceText != null) {
                SpannableStringBuilder ssb = NaviUtil2.formatDistanceSpan(distance, 23 - reduce, 15 - reduce);
                remainingDistanceText.setText(ssb);
            }

            if (remainingTimeText != null) {
                SpannableStringBuilder ssb = NaviUtil2.formatTimeSpan(timeStr, 23 - reduce, 15 - reduce);
                remainingTimeText.setText(ssb);
            }

            if (trafficLightCountText != null) {
                // Lights show only when the count is positive and the distance is under 100000.
                // The icon is sized 5 dp below the number's span size.
                if (count > 0 && distance < 100000) {
                    trafficLightCountText.setVisibility(View.VISIBLE);
                    trafficLightIcon.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = trafficLightIcon.getLayoutParams();
                    params.width = params.height = NaviUtil2.dipToPx(context, 23 - reduce - 5);
                    trafficLightIcon.setLayoutParams(params);
                    trafficLightCountText.setText(NaviUtil2.buildSizedSpan(
                            String.valueOf(count), 23 - reduce, "", 0));
                } else {
                    trafficLightCountText.setVisibility(View.GONE);
                    trafficLightIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores auto zoom in the options and asks the map view to reapply it.
     */
    private void setAutoZoom(boolean autoZoom) {
        this.viewOptions.setAutoChangeZoom(autoZoom);
        this.naviView.updateAutoChangeZoom();
    }

    /**
     * The silence id maps to 3, concise to 1, and anything else to 2. The popup and buttons are
     * synced and the status bar volume view is refreshed.
     */
    private void onBroadcastChanged(int id) {
        hideBroadcastPanel();
        int broadcastMode;
        if (R.id.navi_lbs_silence == id) {
            broadcastMode = 3;
        } else if (R.id.navi_lbs_concise == id) {
            broadcastMode = 1;
        } else {
            broadcastMode = 2;
        }

        if (compositePopup != null) {
            compositePopup.setBroadcastMode(broadcastMode);
        }
        setBroadcastMode(broadcastMode);
        if (statusBarView != null && statusBarView.getVolumeView() != null) {
            statusBarView.getVolumeView().updateMuteMode();
        }

        FullLinkLog.logWithTag("composite", "broadcast:" + String.valueOf(broadcastMode));
    }

    /**
     * Custom mode only: pushes the second-action flag to the core manager and to the portrait
     * panel.
     */
    private void syncNextRoadInfo() {
        if (!hasViewOptions) {
            return;
        }

        AMapNaviCoreManager.setOpenNextRoadInfo(viewOptions.isSecondActionVisible());
        if (navInfoLayoutPort != null) {
            navInfoLayoutPort.setSecondActionVisible(viewOptions.isSecondActionVisible());
        }
    }

    /**
     * After arrival it shows a toast and stops. Otherwise it shows the loading dialog only when
     * the config provider status is 0, starts recalculation and stamps lastRecalcTime for the
     * refresh limit.
     */
    private void recalculateRoute(int strategy) {
        try {
            if (naviView.isArrivedEnd()) {
                ToastUtil.showText(context, "已到达目的地");
                return;
            }

            FullLinkLog.logWithTag("composite", "action:recalculate");
            if (NaviConfigProvider.getInstance(activity.getApplicationContext()).getStatus() == 0) {
                NaviUtil2.showLoadingDialog(activity);
            }

            aMapNavi.reCalculateRoute(strategy);
            lastRecalcTime = System.currentTimeMillis();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only a caller-filled container is toggled, hidden while the cross image shows.
     */
    private void updateRemainingPanel() {
        if (hasCustomContainer) {
            timeAndKmContainer.setVisibility(crossImageShown ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The middle container is toggled only when it has children; it hides in landscape or while
     * the cross image shows.
     */
    private void updateFrameVisibility() {
        if (middleContainer.getChildCount() > 0) {
            middleContainer.setVisibility(landscape || crossImageShown ? View.GONE : View.VISIBLE);
        }
    }

    private void updateZoomContainer() {
        if (customBottomContainer.getChildCount() > 0) {
            customBottomContainer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Cycles levels 1 to 2 to 3 to 1, setting simulated speeds 80, 120 and 40. From the initial
     * level 2, the first tap selects 120 and the fast label.
     */
    private void switchEmulatorSpeed() {
        switch (emulatorSpeedLevel) {
            case 1:
                aMapNavi.setEmulatorNaviSpeed(80);
                emulatorSpeedLevel = 2;
                speedModeText.setText("中速");
                break;
            case 2:
                aMapNavi.setEmulatorNaviSpeed(120);
                emulatorSpeedLevel = 3;
                speedModeText.setText("高速");
                break;
            case 3:
                aMapNavi.setEmulatorNaviSpeed(40);
                emulatorSpeedLevel = 1;
                speedModeText.setText("低速");
                break;
        }

        navInfoLayoutLand.updateEmulatorInfo(emulatorSpeedLevel);
    }

    /**
     * Hides the portrait footer with a shrink animation and shows the exit panel. Handler message
     * 3 hides the panel after ten seconds unless hideExitPanel runs first. Custom mode also hides
     * the other two footers.
     */
    private void showExitPanel() {
        if (hasViewOptions) {
            navInfoLayout.setVisibility(View.GONE);
            navInfoLayoutSim.setVisibility(View.GONE);
            footerLandContainer.setVisibility(View.GONE);
        }

        navInfoLayout.setVisibility(View.GONE);
        navInfoLayout.startAnimation(navHideAnim);
        exitLayout.setVisibility(View.VISIBLE);
        exitLayout.startAnimation(exitShowAnim);
        handler.sendEmptyMessageDelayed(3, 10000L);
    }

    /**
     * Cancels the pending auto-hide. The portrait footer comes back only in portrait.
     */
    private void hideExitPanel() {
        handler.removeMessages(3);
        exitLayout.setVisibility(View.GONE);
        exitLayout.startAnimation(exitHideAnim);
        if (!landscape) {
            navInfoLayout.setVisibility(View.VISIBLE);
            navInfoLayout.startAnimation(navShowAnim);
        }
    }

    /**
     * Switches from show mode 2 to 1, and from any other mode to 2. In custom mode it also tells
     * the listener the overview button was clicked.
     */
    private void toggleMapShowMode() {
        try {
            if (naviView.getMapShowMode() == 2) {
                naviView.updateMapShowMode(1);
            } else {
                naviView.updateMapShowMode(2);
            }

            if (hasViewOptions && viewListener != null) {
                viewListener.onScanViewButtonClick();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Custom mode only: road switches show when the layout is visible and no cross image is shown.
     */
    private void updateSwitchesVisibility() {
        if (!hasViewOptions) {
            return;
        }

        if (roadSwitchesContainer != null) {
            roadSwitchesContainer.setVisibility(viewOptions.isLayoutVisible()
                    && !crossImageShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Custom mode only: the traffic button shows when the traffic layer option is on, show mode is
     * 3 and the layout is visible.
     */
    private void updateTrafficButton() {
        if (!hasViewOptions) {
            return;
        }

        if (tmcButton != null) {
            boolean isVisible = viewOptions.isTrafficLayerEnabled() &&
                    naviView.getMapShowMode() == 3 &&
                    viewOptions.isLayoutVisible();
            tmcButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Eagle mode on the Eyrie view hides the preview button and the caller's overview button.
     * Otherwise the preview button shows outside show mode 3; in custom mode the layout and route
     * list options must also allow it.
     */
    private void updateRouteListButton() {
        if (previewButton != null) {
            if ((naviView instanceof EyrieNaviView) && ((EyrieNaviView) naviView).isEagleMode()) {
                previewButton.setVisibility(View.GONE);
                if (hasViewOptions && overviewButtonView != null) {
                    overviewButtonView.setVisibility(View.GONE);
                }
            } else if (hasViewOptions) {
                previewButton.setVisibility((viewOptions.isLayoutVisible()
                        && viewOptions.isRouteListButtonShow()) &&
                        naviView.getMapShowMode() != 3 ? View.VISIBLE : View.GONE);
            } else {
                previewButton.setVisibility(naviView.getMapShowMode() != 3 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Custom mode only: the compass shows when enabled and no cross image is shown.
     */
    private void updateCompassVisibility() {
        if (!hasViewOptions) {
            return;
        }

        if (directionView != null) {
            directionView.setVisibility(viewOptions.isCompassEnabled() && !crossImageShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Type 2 toggles pause and resume and relabels both buttons: start while paused, pause while
     * running. Other types open the strategy popup on the built-in page, or notify the custom
     * listener.
     */
    private void onContinueClick() {
        if (naviType == 2) {
            if (naviPlaying) {
                settingsLandText.setText("开始");
                continueNaviText.setText("开始");
                aMapNavi.pauseNavi();
                naviPlaying = false;
            } else {
                continueNaviText.setText("暂停");
                settingsLandText.setText("暂停");
                aMapNavi.resumeNavi();
                naviPlaying = true;
            }
        } else {
            if (!hasViewOptions){
                showScrPopup();
            }

            if (hasViewOptions && viewListener != null) {
                viewListener.onNaviSetting();
            }
        }
    }

    /**
     * Top margin is the cross offset plus 6 dp, plus tipMarginOffset dp while the speed tip shows.
     * Portrait with the cross image uses the caller's vertical cross rect bottom when set, or else
     * 40% of the screen height minus 1 dp; for example, 2000 px gives 800 px minus 1 dp.
     */
    private void updateRemainingTipMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                forbiddenLayout.getLayoutParams();
        int crossOffset = 0;
        if (crossImageShown && !landscape) {
            Rect crossRect = viewOptions.getEyrieCrossVertical();
            if (crossRect != null) {
                crossOffset += crossRect.bottom;
            } else {
                crossOffset += (int) ((double) this.screenHeight * 0.4) -
                        NaviUtil2.dipToPx(this.context, 1);
            }
        }

        if (speedTipShown) {
            params.topMargin = crossOffset + NaviUtil2.dipToPx(context, tipMarginOffset + 6);
        } else {
            params.topMargin = crossOffset + NaviUtil2.dipToPx(context, 6);
        }

        params.leftMargin = NaviUtil2.dipToPx(context, 18);
        forbiddenLayout.setLayoutParams(params);
    }

    /**
     * The forbidden tip shows only when restriction info is set, outside show mode 3, with no
     * cross image and before arrival.
     */
    private void updateTurnTipVisibility() {
        if (naviView.getMapShowMode() == 3 || crossImageShown || naviView.isArrivedEnd() || notAvoidInfo == null) {
            forbiddenLayout.setVisibility(View.GONE);
        } else {
            forbiddenLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads orientation again instead of the cached field. Exactly one panel shows when the layout
     * is visible, and none otherwise.
     */
    private void updateNaviInfoLayouts() {
        boolean landscape = naviView.isOrientationLandscape();
        navInfoLayoutLand.setVisibility((viewOptions.isLayoutVisible() && landscape ? View.VISIBLE : View.GONE));
        navInfoLayoutPort.setVisibility((!viewOptions.isLayoutVisible() || landscape ? View.GONE : View.VISIBLE));
    }

    /**
     * Listener for the strategy popup. Style, direction, eagle mode and auto zoom are applied
     * locally, and most changes are forwarded to the page callback. Broadcast mode is only
     * forwarded, and silent mode (3) also tells the callback that speaking stopped.
     */
    private final RouteStrategyPopup.OnComplexPopClickListener strategyListener = new RouteStrategyPopup.OnComplexPopClickListener() {
        @Override
        public final void onMapStyleChanged(MapStyle style) {
            try {
                applyMapStyle(style);
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (null != callback) {
                    callback.onDayAndNightModeChanged(style.getValue());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onBroadcastModeChanged(int mode) {
            try {
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (null != callback) {
                    callback.onBroadcastModeChanged(mode);
                    if (3 == mode) {
                        callback.onStopSpeaking();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void onDirectionChanged(int mode) {
            try {
                applyNaviMode(mode);
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (null != callback) {
                    callback.onNaviDirectionChanged(mode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void onEagleModeChanged(boolean enabled) {
            if (naviView instanceof EyrieNaviView) {
                ((EyrieNaviView) naviView).setEagleMode(enabled);
            }
            updateRouteListButton();
        }

        @Override
        public final void onScaleAutoChanged(boolean autoZoom) {
            try {
                LbsNaviView2.this.setAutoZoom(autoZoom);
                INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
                if (null != callback) {
                    callback.onScaleAutoChanged(autoZoom);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
