/*
 * Starts navigation in the first installed map app in a fixed order, checked through
 * AppInstallChecker: amapPackage, then baiduPackage. If neither is installed, it opens the
 * tencentPackage app at its launcher screen with no route, or shows a toast if that app is also
 * missing. getNavigationAction picks the mode-specific option passed to AmapNavigation or
 * BaiduNavigation.
 */
package app.map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import app.common.ToastUtils;

import app.share.AppInstallChecker;

public abstract class MapNavigator {
    private static String amapPackage = "com.autonavi.minimap";
    private static String baiduPackage = "com.baidu.BaiduMap";
    private static String tencentPackage = "com.tencent.map";

    // mapType 1 selects the Amap options, any other value the Baidu ones
    private static String getNavigationAction(int mapType, int mode) {
        if (mapType == 1) {
            // Modes 1 to 3 map to OPTION_1 to OPTION_3, and any other mode gives an empty string.
            // For example, mode 4 returns "" for either map type.
            return mode == 1 ? AmapNavigation.OPTION_1 : mode == 2 ? AmapNavigation.OPTION_2 : mode == 3 ? AmapNavigation.OPTION_3 : "";
        } else {
            return mode == 1 ? BaiduNavigation.OPTION_1 : mode == 2 ? BaiduNavigation.OPTION_2 : mode == 3 ? BaiduNavigation.OPTION_3 : "";
        }
    }

    private static void launchMapApp(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            ToastUtils.showMessage("您没有安装地图应用，无法进行导航。请下载百度地图或者高德地图");
            return;
        }
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(packageInfo.packageName);
        // Lists launcher activities limited to the target package and starts the first one. If
        // there are none, nothing happens.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo resolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.get(0);
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String activityPackage = activityInfo.packageName;
            String activityName = activityInfo.name;
            Intent launchIntent = new Intent("android.intent.action.MAIN");
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.setComponent(new ComponentName(activityPackage, activityName));
            context.startActivity(launchIntent);
        }
    }

    public static void openNavigation(Context context, LatLng startLatLng, String startName, LatLng endLatLng, String endName, int mode) {
        if (AppInstallChecker.isAppInstalled(context, amapPackage)) {
            AmapNavigation.startNavigation(context, startLatLng, startName, endLatLng, endName, getNavigationAction(1, mode));
        } else if (AppInstallChecker.isAppInstalled(context, baiduPackage)) {
            // The value 2 only selects the Baidu options, since getNavigationAction treats every
            // value other than 1 the same way.
            BaiduNavigation.startNavigation(context, startLatLng, startName, endLatLng, endName, getNavigationAction(2, mode));
        } else {
            launchMapApp(context, tencentPackage);
        }
    }
}
