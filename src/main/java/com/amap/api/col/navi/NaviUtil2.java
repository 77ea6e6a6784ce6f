/*
 * Static helpers for the navigation UI: geographic math on NaviLatLng and LatLng (midpoint,
 * bearing, spherical distance, interpolation, range checks), Chinese text formatting of distances,
 * durations and arrival times as plain strings, HTML or sized spans, and Android chores such as
 * picking a storage directory, checking the network, converting dp and showing or hiding the
 * loading dialog fragment. Most methods stand alone. The dialog methods share one fragment tag and
 * commit through one helper. The tap counter keeps its state in static fields, and the config
 * object is built lazily and reused by the error-logging calls.
 */
package com.amap.api.col.navi;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

import java.io.File;
import java.util.Date;

/**
 * 地图工具类。
 */
public abstract class NaviUtil2 {

    /**
     * 计算两个点的中心点，必须都是大于0的值
     *
     * @param startLat  开始纬度
     * @param startLng  开始经度
     * @param endLat    结束纬度
     * @param endLng    结束经度
     * @return  中心点坐标
     */
    public static NaviLatLng centerOf(double startLat, double startLng, double endLat, double endLng) {
        double centerLat = 0.0;
        double centerLng = 0.0;
        // All four values must be positive, otherwise the result is (0,0). E.g. (39,116) and
        // (41,118) give (40,117), a plain average of degrees.
        if (startLat > 0 && startLng > 0 && endLat > 0 && endLng > 0) {
            centerLat = (startLat + endLat) / 2.0;
            centerLng = (startLng + endLng) / 2.0;
        }
        return new NaviLatLng(centerLat, centerLng);
    }

    /**
     * 增加长按事件，抬起或移动超出范围时取消长按
     *
     * @param handler   Handler，发送延时任务的
     * @param view      需要监听长按的View
     * @param listener  长按事件监听
     */
    public static void setLongPressListener(Handler handler, View view, View.OnLongClickListener listener) {
        // Replaces any touch listener already set on the view; the callback fires after
        // LongPressListener's hold delay.
        view.setOnTouchListener(new LongPressListener(listener, view, handler));
    }

    /**
     * 计算从起点到终点的方位角（单位：度），出错时返回0
     *
     * @param startLatLng 开始点
     * @param endLatLng 结束点
     * @return 方位角
     */
    public static float calculateBearing(LatLng startLatLng, LatLng endLatLng) {
        float mBearing;
        try {
            IPoint p1 = new IPoint();
            IPoint p2 = new IPoint();
            // Both points are projected to map coordinates first, so the angle is measured in the
            // flat projection rather than in raw degrees.
            MapProjection.lonlat2Geo(startLatLng.longitude, startLatLng.latitude, p1);
            MapProjection.lonlat2Geo(endLatLng.longitude, endLatLng.latitude, p2);

            double dx = (double) p2.x - p1.x;
            double dy = (double) p2.y - p1.y;
            // atan2 gives the angle from the +x axis in degrees, and 90 is added: dx=0, dy=-1
            // yields -90+90=0, and dx=1, dy=0 yields 90. The result lies between -90 and 270 and
            // is not normalised to 0–360.
            mBearing = (float) (Math.atan2(dy, dx) / Math.PI * 180.0) + 90.0F;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a null point, yields 0.
            mBearing = 0.0F;
        }
        return mBearing;
    }

    /**
     * 计算两点之间的距离。
     *
     *
     * @param startPoint 起点位置。
     * @param endPoint 终点位置。
     * @return 两点之间的距离，单位米。
     */
    public static float calculateDistance(NaviLatLng startPoint, NaviLatLng endPoint) {
        // Either point being null gives 0; the helper takes longitude before latitude.
        return startPoint != null && endPoint != null ?
                haversineDistance(startPoint.getLongitude(), startPoint.getLatitude(), endPoint.getLongitude(),
                endPoint.getLatitude()) : 0.0F;
    }

    /**
     * 由两点在单位球上的弦长计算两点之间的球面距离
     *
     * @param lng1  第一点经度
     * @param lat1  第一点纬度
     * @param lng2  第二点经度
     * @param lat2  第二点纬度
     *
     * @return  两点之间距离，单位米
     */
    private static float haversineDistance(double lng1, double lat1, double lng2, double lat2) {
        // Convert degrees to radians (the factor is π/180).
        lng1 *= 0.01745329251994329D;
        lat1 *= 0.01745329251994329D;
        lng2 *= 0.01745329251994329D;
        lat2 *= 0.01745329251994329D;
        double unitX1 = Math.sin(lng1);
        double unitY1 = Math.sin(lat1);
        double unitZ1 = Math.cos(lng1);
        double unitX2 = Math.cos(lat1);
        double v1 = unitZ1 * unitX2;
        double v2 = Math.sin(lng2);
        double v3 = Math.sin(lat2);
        double v4 = Math.cos(lng2);
        double v5 = Math.cos(lat2);
        // x, y and z are the component differences of the two unit vectors (cos lat·cos lng, cos
        // lat·sin lng, sin lat), so d is the straight chord between the points on the unit sphere.
        double x = v1 - v4 * v5;
        double y = unitX1 * unitX2 - v2 * v5;
        double z = unitY1 - v3;
        double d = Math.sqrt(x * x + y * y + z * z);
        // asin(d/2) is half the central angle, so the factor acts as twice the sphere radius in
        // metres and turns the angle into arc length. Identical points give d=0 and 0 m.
        return (float) (Math.asin(d / 2.0) * 1.27420015798544E07);
    }

    /**
     * 计算从起点朝终点方向、距起点指定距离处的经纬度
     * @param slat 起点
     * @param slng 终点
     * @param elat 距起点的距离，单位米
     * @return 插值得到的经纬度
     */
    public static NaviLatLng interpolatePoint(NaviLatLng slat, NaviLatLng slng,
                                              double elat) {
        // The fraction is applied linearly to the degree differences: with a 1000 m segment and
        // elat 250 the ratio is 0.25, which puts the result a quarter of the way from slat to
        // slng. An elat larger than the total extrapolates past slng.
        double totalDistance = calculateDistance(slat, slng);
        double ratio = elat / totalDistance;
        NaviLatLng result = new NaviLatLng();
        result.setLatitude((slng.getLatitude() - slat.getLatitude())
                * ratio + slat.getLatitude());
        result.setLongitude((slng.getLongitude() - slat.getLongitude())
                * ratio + slat.getLongitude());
        return result;
    }

    /**
     * 获取存储文件夹
     *
     * @param context the context
     * @return the lbs dir
     */
    public static File getLbsDir(Context context) {
        if (context == null) {
            return null;
        }
        File filesDir = null;
        try {
            // External app storage under the LBS subfolder is used only when it is mounted and
            // writable; otherwise the internal files directory is used. If an exception is thrown,
            // null or whatever was already assigned is returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filesDir = context.getExternalFilesDir("LBS");
                if (filesDir == null || !filesDir.canWrite()) {
                    filesDir = context.getFilesDir();
                } else {
                    filesDir = context.getExternalFilesDir("LBS");
                }
            } else {
                filesDir = context.getFilesDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filesDir;
    }

    /**
     * 是否是有效的坐标
     *
     * @param latLng    NaviLatLng
     * @return          是/否
     */
    public static boolean isValidLatLng(NaviLatLng latLng) {
        if (latLng == null) {
            return false;
        }
        try {
            double longitude = latLng.getLongitude();
            double latitude = latLng.getLatitude();
            // Only longitude 0–180 and latitude 0–90 pass, so points west of Greenwich or south of
            // the equator return false.
            if (longitude < 0 || longitude > 180 || latitude < 0 || latitude > 90) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 是否是有效的POI（优先判断poi是否存在，然后判断坐标合法性）
     *
     * @param poi poi
     */
    public static boolean isValidPoi(NaviPoi poi) {
        if (poi == null) {
            return false;
        }
        // A non-empty POI id is enough on its own; the coordinate is then not checked.
        if (!TextUtils.isEmpty(poi.getPoiId())) {
            return true;
        }
        if (poi.getCoordinate() == null) {
            return false;
        }
        // Same range rule as isValidLatLng, applied to the LatLng coordinate.
        if (poi.getCoordinate().longitude < 0 || poi.getCoordinate().longitude > 180
                || poi.getCoordinate().latitude < 0 || poi.getCoordinate().latitude > 90) {
            return false;
        }
        return true;
    }

    /**
     * 返回指定秒数之后所处的时段（凌晨、上午等），24小时制时返回 null
     */
    public static String getDayPeriod(boolean is24H, long toSecond) {
        Date currentDate = new Date();
        long resultDate = currentDate.getTime() + toSecond * 1000;
        Date covertDate = new Date(resultDate);
        // Hour, in the device's default time zone, of now plus toSecond; e.g. now 10:30 plus 7200
        // s gives hour 12, so 中午.
        int hour = covertDate.getHours();

        if (!is24H) {
            if (hour >= 0 && hour < 6) {
                return "凌晨";
            }
            if (hour >= 6 && hour < 12) {
                return "上午";
            }
            if (hour == 12) {
                return "中午";
            }
            if (hour > 12 && hour < 18) {
                return "下午";
            }
            if (hour >= 18) {
                return "晚上";
            }
        }
        // Reached in 24-hour mode; in 12-hour mode each hour 0–23 matches one of the branches
        // above.
        return null;
    }

    /**
     * 格式化距离
     *
     * @param distance the distance
     * @return format distance
     */
    public static String formatDistance(int distance) {
        // Zero and negative distances both render as 0米.
        if (distance <= 0) {
            return "0米";
        }
        if (distance < 1000) {
            return distance + "米";
        }
        // Rounds to the nearest 100 m and shows tenths of a kilometre: 1549 → 15 → 1.5公里, and 1960
        // → 20 → 2公里, where the integer form drops a trailing .0.
        long tempdis = Math.round(distance / 100.0);
        if (tempdis % 10 == 0) {
            return tempdis / 10 + "公里";
        } else {
            return tempdis / 10.0 + "公里";
        }
    }

    /**
     * 获取到达时间
     * @param time 剩余时间，单位秒
     * @param is24H 是否使用24小时制
     * @return 到达时间
     */
    public static String formatArrivalTime(long time, boolean is24H) {
        Date currentDate = new Date();
        long resultTime = currentDate.getTime() + time * 1000;
        Date covertDate = new Date(resultTime);
        StringBuilder sb = new StringBuilder();

        // Local hour of now plus time seconds.
        int hour = covertDate.getHours();

        // The midnight hour prints as 00: in both modes.
        if (hour == 0) {
            sb.append("00:");
        }

        if (hour > 0) {
            if (is24H) {
                sb.append(padNumber(hour)).append(":");
            } else {
                // 12-hour mode subtracts 12 from afternoon hours and does not pad, so 15:07 gives
                // 3:07到达; 24-hour mode pads, so 09:05 gives 09:05到达.
                sb.append(hour > 12 ? (hour - 12) : hour).append(":");
            }
        }

        sb.append(padNumber(covertDate.getMinutes())).append("到达");

        return sb.toString();
    }

    /**
     * 通过秒数，返回星期几或者 明天
     *
     * @param toSecond 秒
     * @return 星期几或者 明天
     */
    public static String getWeekdayLabel(long toSecond) {
        Date currentDate = new Date();
        long resultDate = currentDate.getTime() + toSecond * 1000;
        Date covertDate = new Date(resultDate);
        //今天已过的小时（毫秒）
        int hour = currentDate.getHours() * 60 * 60 * 1000;
        //今天已过的分钟（毫秒）
        int miniute = currentDate.getMinutes() * 60 * 1000;
        //今天已过的秒（毫秒）
        int second = currentDate.getSeconds() * 1000;

        // Milliseconds from today's midnight to arrival: the time already elapsed today plus
        // toSecond. Dividing by one day gives 0 for later today, 1 for tomorrow and more for later
        // days.
        long arrivedMills = toSecond * 1000 + hour + miniute + second;

        // E.g. now 22:00 and toSecond 7200: 79,200,000 + 7,200,000 = 86,400,000 ms, so dayNumber
        // is 1 and the label is 明天.
        int dayNumber = (int) (arrivedMills / (24 * 60 * 60 * 1000));

        // Date.getDay returns 0 for Sunday, which matches the array order.
        int day = covertDate.getDay();

        String weekDayArray[] = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        switch (dayNumber) {
            case 0:
                return "";
            case 1:
                return "明天";
            default:
                // Two or more days ahead returns the weekday of arrival.
                return weekDayArray[day];
        }
    }

    /**
     * 把 NaviLatLng 转换为 LatLng
     *
     * @param latLng 经纬度
     * @param gpsAvilable 传给 LatLng 构造方法的第三个参数
     */
    public static LatLng toLatLng(NaviLatLng latLng, boolean gpsAvilable) {
        if (latLng == null) {
            return null;
        }
        // Null input gives null rather than a default point.
        return new LatLng(latLng.getLatitude(), latLng.getLongitude(), gpsAvilable);
    }


    /**
     * 获取sdk 的Config
     */
    public static ConfigStore getNaviConfig() {
        try {
            // Built on the first call and reused. If the builder throws ConfigException the field
            // stays null, this call returns null and the next call tries again.
            if (sdkInstance == null) {
                sdkInstance = new ConfigStore.Builder("navi", "10.0.800", "AMAP_SDK_Android_NAVI_10.0.800")
                        .packages(naviPackages)
                        .version("10.0.800")
                        .build();
            }
        } catch (ConfigException e) {
            e.printStackTrace();
        }
        return sdkInstance;
    }

    /**
     * 获取当前手机的网络连接状态 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context != null) {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null context, no active network or any exception all give false.
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Cached result of getNaviConfig.
     */
    private static ConfigStore sdkInstance;
    /**
     * 导航相关的包名
     */
    public static String[] naviPackages = new String[]{
            "com.amap.api.navi",
            "com.autonavi.amap.navicore",
            "com.autonavi.ae"
    };
    public static boolean isDebug = false;
    public static int getOrientation(Context context) {
        // A null context falls back to 1, the value of Configuration.ORIENTATION_PORTRAIT.
        return context != null ? context.getResources().getConfiguration().orientation : 1;
    }

    /**
     * 根据传进来 的type 类型， 重新定义type
     */
    public static int mapStatusType( int type){
        // Maps 1→0, 2→1 and 5→2; 3, 4 and any other value come back unchanged. Case 2 falls
        // through into the break it shares with 3, 4 and default.
        switch(type){
            case 1:
                type = 0;
                break;
            case 2:
                type = 1;
            case 3:
            case 4:
            default:
                break;
            case 5:
                type = 2;
        }
        return type;
    }
    private static int minParts = 2;
    private static String zeroTime = "00";
    private static String zeroDigit = "0";
    private static int padThreshold = 10;
    /**
     * Left-pads with 0 below 10: 5 → 05, 12 → 12.
     */
    private static String padNumber(int value) {
        return value < padThreshold ? zeroDigit + value : String.valueOf(value);
    }
    /**
     * Gate for checkNetInfoTrigger. It clears itself after triggering, so it must be set to true
     * again before another trigger.
     */
    public static boolean debugTapEnabled = false;

    /**
     * 将以冒号分隔的时间字符串格式化为带颜色的“小时/分钟” HTML 文本
     */
    public static String formatTimeHtml(String input, String accentColor, String dimColor) {
        if (input == null) {
            return "";
        }

        // Expects at least three colon-separated fields such as 01:05:30; with fewer the result is
        // empty. Only the hour and minute fields are used.
        String[] fields = input.split(":");
        StringBuilder sb = new StringBuilder();
        if (fields.length > minParts) {
            // A 00 hour is left out entirely.
            if (!zeroTime.equals(fields[0])) {
                if (fields[0].contains(zeroDigit)) {
                    int zeroIndex = fields[0].indexOf(zeroDigit);
                    String hourValue;
                    // Drops one leading zero when more characters follow: 01 → 1, while 10 stays
                    // 10 because its zero is not first.
                    if (zeroIndex == 0 && (zeroIndex + 1) < fields[0].length()) {
                        hourValue = fields[0].substring(zeroIndex + 1);
                    } else {
                        hourValue = fields[0];
                    }
                    sb.
                            append("<font color='")
                            .append(accentColor)
                            .append("' ><B>")
                            .append(hourValue)
                            .append("</B></font><font color ='")
                            .append(dimColor)
                            .append("'>小时</font>");
                } else {
                    String hourValue = fields[0];
                    sb.
                            append("<font color='")
                            .append(accentColor)
                            .append("' ><B>")
                            .append(hourValue)
                            .append("</B></font><font color ='")
                            .append(dimColor)
                            .append("'>小时</font>");
                }
            }

            if (!zeroTime.equals(fields[1])) {
                if (fields[1].contains(zeroDigit)) {
                    // Drops everything up to and including the first 0 if something follows it: 05
                    // → 5, while 50 stays 50 because nothing follows its zero.
                    int minuteStart = fields[1].indexOf("0") + 1;
                    String minuteValue = minuteStart < fields[1].length() ? fields[1].substring(minuteStart) :
                            fields[1];
                    sb.
                            append("<font color='")
                            .append(accentColor)
                            .append("' ><B>")
                            .append(minuteValue)
                            .append("</B></font><font color ='")
                            .append(dimColor)
                            .append("'>分钟</font>");
                } else {
                    String minuteValue = fields[1];
                    sb.
                            append("<font color='")
                            .append(accentColor)
                            .append("' ><B>")
                            .append(minuteValue)
                            .append("</B></font><font color ='")
                            .append(dimColor)
                            .append("'>分钟</font>");
                }
            }

        }
        return sb.toString();
    }
    private static int minutesLimit = 60;

    /**
     * 秒数向上取整为分钟后格式化，超过上限时显示为“x小时y分”
     */
    public static String formatMinutes(int seconds) {
        // Rounds up to whole minutes, so 61 s → 2 minutes. Up to 60 minutes shows N分钟; above that
        // it shows hours and minutes, e.g. 3661 s → 62 → 1小时2分.
        int minutes = (seconds + 59) / 60;
        return minutes <= minutesLimit ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分";
    }

    /**
     * 将秒数格式化为 时:分:秒 形式，分钟向上取整
     */
    public static String formatSeconds(int seconds) {
        // The sign is dropped, so -90 formats like 90.
        seconds = Math.abs(seconds);
        StringBuilder sb = new StringBuilder();
        int hours = seconds / 3600;
        if (hours == 0) {
            sb.append("00:");
        }

        if (hours > 0) {
            sb.append(padNumber(hours)).append(":");
        }

        int remainder = seconds % 3600;
        // Minutes are rounded up: 3725 s gives hours 1 and remainder 125, then (125+59)/60 = 3 and
        // seconds 5, so 01:03:05.
        sb.append(padNumber((remainder + 59) / 60)).append(":");
        seconds = remainder % 60;
        sb.append(padNumber(seconds));
        return sb.toString();
    }

    /**
     * 在最大缩放级别下快速连续点击地图时显示网络测试界面
     * @param activity  activity
     * @param map       地图
     * @param event     触摸事件
     */
    public static void checkNetInfoTrigger(Activity activity, AMap map, MotionEvent event) {
        // Counts only ACTION_DOWN events while the camera sits at the maximum zoom level.
        if (map != null && map.getMaxZoomLevel() == map.getCameraPosition().zoom && event.getAction() == 0) {
            if (debugTapEnabled) {
                // A tap within 200 ms of the previous one extends the streak, and a slower tap
                // restarts it at 0, so twenty quick taps are needed to reach 19.
                if (System.currentTimeMillis() - lastTapTime < 200L) {
                    ++tapCount;
                } else {
                    tapCount = 0;
                }

                lastTapTime = System.currentTimeMillis();
                if (tapCount >= 19) {
                    tapCount = 0;
                    // Clear the gate so the dialog opens once for each enabling.
                    debugTapEnabled = false;
                    // 显示网络测试界面
                    HostTestDialog dialog = new HostTestDialog(activity);
                    dialog.show();
                    ErrorLogger.log(getNaviConfig(), "onTouch", "showNetInfoDialog");
                }

            }
        }
    }

    private static long lastTapTime = 0L;
    private static int tapCount = 0;
    public static void hideLoadingDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            // Removal happens only if the tagged fragment is a LoadingDialogFragment.
            removeLoadingDialog(fragmentManager);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.log(getNaviConfig(), "NaviUtil", "hideLoadingDialog");
        }
    }
    private static void removeLoadingDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag("AMap_Navi_Loading_Dialog");
        // A fragment of another type registered under the same tag is left in place.
        if (fragment != null && fragment instanceof LoadingDialogFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            commitTransaction(transaction);
        }

    }
    public static void showLoadingDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Any existing loading dialog is removed first so that only one fragment carries the
            // tag. On API 24+ that removal commits synchronously, before the add.
            hideLoadingDialog(activity);
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            LoadingDialogFragment dialog = new LoadingDialogFragment();
            dialog.prepare();
            dialog.setCancelable(true);
            // Added without a container, under the shared tag that hideLoadingDialog looks up.
            transaction.add(dialog, "AMap_Navi_Loading_Dialog");
            commitTransaction(transaction);
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.log(getNaviConfig(), "NaviUtil", "showLoadingDialog");
        }
    }
    private static void commitTransaction(FragmentTransaction transaction) {
        if (transaction == null) {
            return;
        } else {
            // On API 24+ the transaction commits immediately and tolerates saved state. Older
            // versions queue an asynchronous commit, which throws if state is already saved; the
            // callers catch Throwable.
            if (Build.VERSION.SDK_INT >= 24) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commit();
            }

        }
    }

    /**
     * 格式化距离，数值与单位使用不同字号
     *
     * @param distance 距离，单位米
     * @param altitudeSize 数值字号
     * @param unitSize 单位字号
     * @return 格式化后的文本
     */
    public static SpannableStringBuilder formatDistanceSpan(int distance, int altitudeSize, int unitSize) {
        if (distance < 1000.0D) {
            return buildSizedSpan(String.valueOf(distance), altitudeSize, "米", unitSize);
        } else {
            // Integer division truncates to whole 100 m before converting: 1549 → 1500 → 1.5 and
            // 1999 → 1.9. Unlike formatDistance, this does not round.
            double kilometers = distance / 100 * 100 / 1000.0D;
            int wholeKilometers = (int) kilometers;
            String value;
            // Whole kilometres drop the .0, so 2000 → 2.
            if (kilometers == (double) wholeKilometers) {
                value = "" + wholeKilometers;
            } else {
                value = String.valueOf(kilometers);
            }
            return buildSizedSpan(value, altitudeSize, "公里", unitSize);
        }
    }

    /**
     * 拼接数值与单位，并分别设置字号
     *
     * @param value 数值文本
     * @param valueSize 数值字号
     * @param unit 单位文本
     * @param unitSize 单位字号
     * @return 拼接后的文本
     */
    public static SpannableStringBuilder buildSizedSpan(String value, int valueSize, String unit, int unitSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        try {
            builder.append(value);
            // Sizes are in dip because of the true argument. The first span covers the value, and
            // the second covers the unit appended after it.
            builder.setSpan(new AbsoluteSizeSpan(valueSize, true), 0, value.length(), 17);
            builder.append(unit);
            builder.setSpan(new AbsoluteSizeSpan(unitSize, true), value.length(), builder.length(), 17);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * 将以冒号分隔的时间字符串格式化为带字号的“小时/分钟”文本
     */
    public static SpannableStringBuilder formatTimeSpan(String input, int valueSize, int unitSize) {
        if (input == null) {
            // Null input returns null, whereas formatTimeHtml returns an empty string.
            return null;
        } else {
            SpannableStringBuilder hourSpan = new SpannableStringBuilder();
            SpannableStringBuilder minuteSpan = new SpannableStringBuilder();
            String[] fields = input.split(":");
            if (fields.length > minParts) {
                if (!zeroTime.equals(fields[0])) {
                    if (fields[0].contains(zeroDigit)) {
                        int zeroIndex = fields[0].indexOf(zeroDigit);
                        // Same leading-zero rule as formatTimeHtml: 01 → 1 and 10 stays 10. The
                        // pre-increment moves the index past the zero.
                        if (zeroIndex == 0 && ++zeroIndex < fields[0].length()) {
                            input = fields[0].substring(zeroIndex);
                        } else {
                            input = fields[0];
                        }

                        hourSpan = buildSizedSpan(input, valueSize, "小时", unitSize);
                    } else {
                        hourSpan = buildSizedSpan(fields[0], valueSize, "小时", unitSize);
                    }
                }

                if (!zeroTime.equals(fields[1])) {
                    if (fields[1].contains(zeroDigit)) {
                        int minuteStart = fields[1].indexOf("0");
                        if (++minuteStart < fields[1].length()) {
                            input = fields[1].substring(minuteStart);
                        } else {
                            input = fields[1];
                        }

                        minuteSpan = buildSizedSpan(input, valueSize, "分钟", unitSize);
                    } else {
                        minuteSpan = buildSizedSpan(fields[1], valueSize, "分钟", unitSize);
                    }
                }
            }

            // Either part may be empty when its field is 00, and both are empty when the input has
            // fewer than three fields.
            hourSpan.append(minuteSpan);
            return hourSpan;
        }
    }

    public static Activity getActivity( Context context) {
        Activity activity;
        try {
            // Follows the ContextWrapper base-context chain until an Activity appears; a context
            // that is neither an Activity nor a wrapper ends the search with null.
            while(context != null && !(context instanceof Activity)) {
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }
                context = ((ContextWrapper)context).getBaseContext();
            }

            if (context == null) {
                return null;
            }
            activity = (Activity)context;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return activity;
    }

    /**
     * dp 转 px
     *
     * @param context context
     * @param dp dp 值
     * @return px 值
     */
    public static int dipToPx(Context context, int dp) {
        // 0 dp returns 0 at once, and a null context or a failure returns the dp value
        // unconverted.
        if (dp == 0) {
            return 0;
        } else if (context == null) {
            return dp;
        } else {
            float value = dp;
            float px = 0.0F;

            try {
                px = TypedValue.applyDimension(1, value, context.getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
                return dp;
            }

            // The cast truncates: 3 dp at density 2.75 gives 8.25 → 8.
            return (int)px;
        }
    }

    public static String getWorkPath(Context context, String subDir) {
        try {
            File lbsDir = getLbsDir(context);
            if (lbsDir != null && lbsDir.exists()) {
                // The path is <LBS dir>/AmapSdk/<subDir>, created on demand. An empty string means
                // the base directory was unavailable or an error occurred.
                String path = lbsDir.getAbsolutePath() + "/AmapSdk";
                path = path + "/" + subDir;
                File workDir = new File(path);
                if (!workDir.exists()) {
                    workDir.mkdirs();
                }

                return workDir.getAbsolutePath();
            } else {
                return "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorLogger.log(e, "NaviUtil", "getWorkPath");
            return "";
        }
    }
}
