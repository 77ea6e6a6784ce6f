package com.qualeria.culturalJD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualeria.culturalJD.Util.ISharedpreferenceUtil;
import com.tencent.tinker.entry.ApplicationLike;
import com.tortera.Entity.UserEntity;
import com.qualeria.culturalJD.object.HomeImgInfo;
import com.tortera.Entity.HomeAdvertListBean;
import com.umeng.analytics.MobclickAgent;
import com.v4.util.CTRouter;
import com.v4.util.LogicFunUtil;
import com.v4.util.PersistenceUtil;
import com.v4.util.UserInfoStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.async.ResponseDispatcher;
import app.common.ImageLoaderConfig;
import app.common.SharedPrefs;
import app.patch2.TinkerManager;

/**
 * The Tinker delegate of SampleApplication and the app's global store: the open screens, the login state, the
 * current tab, the location, the server's redirect URL and the image loader.
 */
public class SampleApplicationLike extends ApplicationLike {

    /** The broadcast action sent when a login succeeds. */
    public static final String loginSuccessAction = "cn.galreren.culture.jiading.LOGIN_SUCCESS";

    private static SampleApplicationLike instance;
    private static Context context;

    /** The "JDCultureCloud" preferences (PersistenceUtil's), which hold windowWidth and windowHeight. */
    public static SharedPreferences sharepref;

    /** The logged-in user (an empty one when nobody is logged in) and whether somebody is. */
    public static UserEntity loginUserInfo = new UserEntity();
    public static boolean UserIsLogin = false;
    public static int loginState = 0;
    public static int currentTab = 0;
    public static int change_fragment = 0;
    public static int pageSize = 0;
    public static int patchFlag = -1;
    public static String patchVersion = "0";
    public static int statusBarHeight = 0;
    public static int channelId = 0;
    public static boolean backPressDisabled = false;
    public static boolean locationEnabled = false;

    public static AMapLocation currentLocation;
    public static String cityName = "";
    public static String Location_latitude = "";
    public static String Location_longitude = "";
    public static String versionName = "";

    public static String searchKeyword = "";
    public static String deviceToken = "";
    public static String sdkVersion = Build.VERSION.RELEASE;
    public static int retryCount = -1;
    public static int pendingIndex = -1;
    public static int selectedIndex = -1;
    public static int currentCount = -1;
    public static int spike_Time = -1;
    public static int total_availableCount = -1;
    public static final List<Object> cachedImages = new ArrayList<>();
    public static final List<Object> cachedItems = new ArrayList<>();

    private static String redirectUrl = "";
    private static boolean handlersRegistered;
    private static final String LAST_LOGIN_TIME = "lastLoginTime";

    private final LinkedList<Activity> activities = new LinkedList<>();
    private Handler updateHandler;
    private Handler messageHandler;
    private List dataList = new ArrayList();

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        instance = this;
        context = getApplication();
        // The patch loader (TinkerManager: its reporters, listener and the result service).
        TinkerManager.setApplicationLike(this);
        TinkerManager.setTinkerEnabled(true);
        TinkerManager.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplication();
        PersistenceUtil.INSTANCE.init(context, null);
        ISharedpreferenceUtil.init(context);
        SharedPrefs.init(context);
        if (!handlersRegistered) {
            // Once a process: the dispatcher's list is static.
            ResponseDispatcher.registerDefaultHandlers();
            handlersRegistered = true;
        }
        sharepref = context.getSharedPreferences("JDCultureCloud", Context.MODE_PRIVATE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        PersistenceUtil.INSTANCE.putInt("windowWidth", dm.widthPixels);
        PersistenceUtil.INSTANCE.putInt("windowHeight", dm.heightPixels);
        versionName = getVersionName(context);
        initImageLoader();
        refreshLogin();
    }

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    // ---- open screens ----

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void addActivitys(Activity activity) {
        addActivity(activity);
    }

    /** Finishes every screen still open. */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Leaves the app: every screen is finished. */
    public void exitApp() {
        finishAllActivities();
    }

    // ---- login ----

    /** Reads the stored user into loginUserInfo and UserIsLogin. */
    private static void refreshLogin() {
        UserEntity user = UserInfoStore.getUser();
        loginUserInfo = user != null ? user : new UserEntity();
        UserIsLogin = UserInfoStore.isLoggedIn();
    }

    /** Logging out (false) clears the login flag. */
    public static void setUserIsLogin(boolean login) {
        UserIsLogin = login;
    }

    /** The time of the last login, in seconds since the epoch (0 when none). */
    public static long getLastLoginTime() {
        return context.getSharedPreferences("JDCultureCloud", 0).getLong(LAST_LOGIN_TIME, 0L);
    }

    public static void saveLastLoginTime() {
        context.getSharedPreferences("JDCultureCloud", 0).edit()
                .putLong(LAST_LOGIN_TIME, System.currentTimeMillis() / 1000).apply();
        refreshLogin();
    }

    // ---- handlers that screens register ----

    public Handler getUpdateHandler() {
        return updateHandler;
    }

    public void setUpdateHandler(Handler handler) {
        updateHandler = handler;
    }

    public void setMessageHandler(Handler handler) {
        messageHandler = handler;
    }

    public Handler getSecurityHandler() {
        return messageHandler;
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List list) {
        dataList = list;
    }

    // ---- server and patch ----

    public static String getRedirectUrl() {
        return redirectUrl;
    }

    public static void setRedirectUrl(String url) {
        redirectUrl = url;
    }

    /** Counts a detail page's view in the analytics (the page's server path and the item shown). */
    public static void reportStatistics(String url, String page, String id) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("url", url);
        attributes.put("id", id);
        MobclickAgent.onEvent(context, page, attributes);
    }

    /** The main screen is up: a patch that was loaded is now the running version. */
    public void onPatchLoaded() {
    }

    // ---- opening pages ----

    /** Opens a web address in the app's web page (the router's H5 page); the tag says where it came from. */
    public static void selectWeb(Context ctx, String url, String from) {
        CTRouter.INSTANCE.routePage(ctx, CTRouter.Page.H5, url, null);
    }

    public static void openBannerWeb(Context ctx, String url, String from) {
        selectWeb(ctx, url, from);
    }

    /** Opens what a home advert points at, by its link type. */
    public static void selectImg(Context ctx, HomeImgInfo info) {
        CTRouter.INSTANCE.routeAdvert(ctx, info);
    }

    public static void selectImg(Context ctx, HomeAdvertListBean info) {
        int linkType;
        try {
            linkType = Integer.parseInt(info.getAdvertLinkType());
        } catch (NumberFormatException e) {
            return;
        }
        CTRouter.INSTANCE.routeAdvert(ctx, linkType, info.getAdvertAppUrl(), null);
    }

    /** Opens a calendar item's detail: 1 an activity, 6 a crowdfunding item, 7 a venue. */
    public static void navigateTo(Context ctx, int infoType, String id) {
        String page = infoType == 7 ? CTRouter.Page.VENUE_DETAIL
                : infoType == 6 ? CTRouter.Page.CROWDFUNDING_DETAIL : CTRouter.Page.ACTIVITY_DETAIL;
        CTRouter.INSTANCE.routePage(ctx, page, id, null);
    }

    /** True when somebody is logged in; otherwise the login screen opens. */
    public static boolean isloginElseToLogin(Context ctx) {
        return LogicFunUtil.INSTANCE.checkUserLogin(ctx, false);
    }

    // ---- location ----

    public static String getLatitude() {
        return currentLocation != null ? String.valueOf(currentLocation.getLatitude()) : "0.0";
    }

    public static String getLongitude() {
        return currentLocation != null ? String.valueOf(currentLocation.getLongitude()) : "0.0";
    }

    // ---- screen size and version ----

    public static int getWindowWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDisplayWidth() {
        return getWindowWidth();
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info != null ? info.versionCode : 0;
    }

    // ---- images ----

    public ImageLoader initImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfig.createLoaderConfig(context));
        }
        return loader;
    }

    public ImageLoader getImageLoader() {
        return initImageLoader();
    }

    public static ImageLoader getImageLoader(Context ctx) {
        return instance.initImageLoader();
    }

    public static ImageLoader getLoader(Context ctx) {
        return instance.initImageLoader();
    }

    public void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
        initImageLoader().displayImage(url, imageView, options);
    }

    public void displayImage(Context ctx, String url, ImageView imageView) {
        initImageLoader().displayImage(url, imageView);
    }

    public static void loadDrawable(int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    // ---- text ----

    /** The text with its digits in the highlight colour. */
    public static SpannableStringBuilder highlightDigits(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int color = Color.parseColor("#F2682A");
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                builder.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder highlightText(String text) {
        return highlightDigits(text);
    }

    public static SpannableStringBuilder getTextColor(String text) {
        return highlightDigits(text);
    }

    public static SpannableStringBuilder getColoredText(String text) {
        return highlightDigits(text);
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm"; text that is no number comes back as it is. */
    public static String formatTimestamp(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            return millis;
        }
    }

    /** The day of the week of a "yyyy-MM-dd" date, 1 (Monday) to 7 (Sunday); 0 when it can't be read. */
    public static int getDayOfWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            return day == 0 ? 7 : day;
        } catch (Exception e) {
            return 0;
        }
    }

    /** 1..7 as the Chinese day name used after "周" (7 is "日"). */
    public static String toChineseNumber(int number) {
        String[] names = {"", "一", "二", "三", "四", "五", "六", "日"};
        return number >= 1 && number <= 7 ? names[number] : "";
    }

    // ---- list heights ----

    /** Sets a list view's height to the sum of its rows, so that it shows them all inside a scroll view. */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Sets a grid view's height to the sum of its rows' heights. */
    public static void fitGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, gridView.getNumColumns());
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }
}
