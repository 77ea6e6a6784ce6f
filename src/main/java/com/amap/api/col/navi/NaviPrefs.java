/*
 * Stores navigation UI settings in one private SharedPreferences file named "NAVI_STRATEGY" and
 * turns route and location error codes into Chinese user messages. Every getter and setter goes
 * through getPrefs, which opens the file once and caches it in a static field. Setters write a
 * single key with apply(), so the new value is visible to later getters straight away. Mute mode
 * is also mirrored into AmapRouteActivity.isMuteMode, the flag NaviSoundListener.onPlayRing checks
 * before playing a ring.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.navi.AmapRouteActivity;

public abstract class NaviPrefs {
    /**
     * Shared by every static method for the life of the process; the Context passed on the first
     * call decides which file is opened, and later Context arguments are ignored.
     */
    private static SharedPreferences prefs;

    public static void setScaleBroadcastChange(Context context, int i) {
        putInt(context, "SCALE_BROADCAST_CHANGE", i);
    }

    /**
     * Returns the stored int for key str, or the fallback i when that key has never been written.
     */
    public static int getIntSetting(Context context, String str, int i) {
        return getPrefs(context).getInt(str, i);
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            prefs = context.getSharedPreferences("NAVI_STRATEGY", 0);
        }
        return prefs;
    }

    /**
     * Maps a route calculation error code to a fixed message; any code not listed, including 0 or
     * negative values, gets the generic retry message from the default branch.
     */
    public static String getRouteErrorMessage(int i) {
        switch (i) {
            case 2:
                return "网络不畅，请稍后重试";
            case 3:
                return "起点不在支持范围内";
            case 6:
                return "终点不在支持范围内";
            case 10:
                return "起点附近无道路，请重新设置";
            case 11:
                return "终点附近无道路，请重新设置";
            case 12:
                return "途经点附近无道路，请重新设置";
            case 13:
                return "算路失败,key非法或过期";
            case 17:
                return "算路失败,请求超出配额";
            case 20:
                return "路线距离太长，超出最大范围";
            case 22:
                return "算路失败,MD5安全码未通过验证";
            case 28:
                return "参数错误，缺失有效的导航路径，无法开始导航";
            default:
                return "路线请求失败，请稍后重试";
        }
    }

    public static void setDayNightMode(Context context, int i) {
        putInt(context, "DAY_NIGHT_MODE", i);
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getBoolSetting(Context context, String str) {
        return getBoolSettingOr(context, str, false);
    }

    public static void setMuteMode(Context context, boolean z) {
        // The static flag is updated before the preference write, so sound playback reacts at once
        // even though apply() commits to disk asynchronously.
        AmapRouteActivity.isMuteMode = z;
        putBoolean(context, "SCALE_MUTA_CHANGE", z);
    }

    public static boolean getBoolSettingOr(Context context, String str, boolean z) {
        return getPrefs(context).getBoolean(str, z);
    }

    /**
     * Maps a location error code to its message the same way; unlisted codes, such as 1, 3 or 8,
     * fall to the default retry message.
     */
    public static String getLocationErrorMessage(int i) {
        switch (i) {
            case 2:
                return "定位失败,仅扫描到单个wifi";
            case 4:
                return "定位失败,请求服务器出现异常";
            case 5:
                return "定位失败,定位结果解析失败";
            case 6:
                return "定位失败,定位服务返回定位失败";
            case 7:
                return "定位失败,key非法或过期";
            case 9:
                return "定位失败,初始化时出现异常";
            case 11:
                return "定位失败,基站信息错误";
            case 12:
                return "定位失败,缺少定位权限";
            case 13:
                return "定位失败,未获得WIFI列表和基站信息，且GPS当前不可用";
            case 15:
                return "定位失败,定位结果被模拟导致定位失败";
            default:
                return "定位失败,请稍后重试";
        }
    }

    /**
     * Opens a fresh editor for each call, so each setter commits exactly one key.
     */
    private static void putInt(Context context, String str, int i) {
        getPrefs(context).edit().putInt(str, i).apply();
    }

    private static void putBoolean(Context context, String str, boolean z) {
        getPrefs(context).edit().putBoolean(str, z).apply();
    }

    /**
     * The strategy tab setters differ only in their key; car tabs 1 to 4 and the separate "_MOTO"
     * tabs 1 to 4 are stored independently.
     */
    public static void setStrategyTab1(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB1", z);
    }

    public static void setStrategyTab2(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB2", z);
    }

    public static void setCarDirectionMode(Context context, int i) {
        putInt(context, "CAR_DIRECTION_MODE", i);
    }

    public static void setMusicVolumeMode(Context context, int i) {
        putInt(context, "MUSIC_VOLUME_MODE", i);
    }

    public static void setStrategyTab3(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB3", z);
    }

    public static void setStrategyTab1Moto(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB1_MOTO", z);
    }

    public static void setStrategyTab4(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB4", z);
    }

    public static void setStrategyTab2Moto(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB2_MOTO", z);
    }

    public static void setMusicShowEagleMapMode(Context context, boolean z) {
        putBoolean(context, "MUSIC_SHOW_EAGLE_MAP_MODE", z);
    }

    public static void setStrategyTab4Moto(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB4_MOTO", z);
    }

    public static void setStrategyTab3Moto(Context context, boolean z) {
        putBoolean(context, "NAVI_STRATEGY_TAB3_MOTO", z);
    }

    /**
     * Booleans written here and by the other boolean setters are read back through getBoolSetting
     * or getBoolSettingOr with the same key string.
     */
    public static void setScaleAutoChange(Context context, boolean z) {
        putBoolean(context, "SCALE_AUTO_CHANGE", z);
    }

    public static void setListenToVoiceDuringCall(Context context, boolean z) {
        putBoolean(context, "LISTEN_TO_VOICE_DURING_CALL", z);
    }
}
