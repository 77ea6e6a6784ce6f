/*
 * Records navigation log lines through a shared log manager and mirrors caller-visible ones to an
 * optional navigation callback. initFullLinkLog reads the switches from stored preferences,
 * configures the manager, starts the native logger and fixes the device-id prefix that every later
 * entry carries. setLogConfig replaces those switches at runtime. logMessage, logWithTag and
 * logInternal each wrap the text as {"content": text} before writing, and refreshLogState
 * re-applies the upload policy. Every method catches and prints any Throwable, so logging never
 * throws into callers.
 */
package com.amap.api.col.navi;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.autonavi.amap.navicore.AMapNaviLogger;

import org.json.JSONObject;

public abstract class FullLinkLog {
    /**
     * Cached forced-upload flag; refreshLogState reads it to decide between re-forcing upload and
     * a normal upload check.
     */
    private static boolean forcedUpload = false;
    /**
     * Device id attached to every entry; it is assigned only by initFullLinkLog.
     */
    private static String logPrefix = "";

    public FullLinkLog() {
    }

    /**
     * Defaults when a preference was never stored: enabled true, mobile false, debug write true,
     * debug upload false, forced upload false. The manager must be initialised before
     * setForcedUpload is applied to it.
     */
    public static void initFullLinkLog(Context context) {
        try {
            boolean able = PreferenceStore.getBoolean(context, "full_link_log_able", true);
            boolean mobile = PreferenceStore.getBoolean(context, "full_link_log_mobile", false);
            boolean debugWrite = PreferenceStore.getBoolean(context, "full_link_log_debug_write", true);
            boolean debugUpload = PreferenceStore.getBoolean(context, "full_link_log_debug_upload", false);
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).init(context, able, mobile, debugWrite, debugUpload);
            forcedUpload = PreferenceStore.getBoolean(context, "full_link_log_forced_upload", false);
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).setForcedUpload(forcedUpload);
            AMapNaviLogger.nativeInit();//初始化 cpp层
            logPrefix = DeviceIdProvider.getDeviceId(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void setLogConfig(boolean able, boolean mobile, boolean debugWrite, boolean debugUpload, boolean forced) {
        try {
            forcedUpload = forced;
            // The trailing null is passed for the manager's last update argument; forced upload is
            // applied by the separate call below.
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).updateConfig(able, mobile, debugWrite, debugUpload, null);
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).setForcedUpload(forcedUpload);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void logMessage(String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("content", message);
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).write(FullLinkLogEntry.create(logPrefix, json.toString()));
            // The callback receives the same JSON text that was written, stamped with the current
            // wall-clock time.
            if (AMapNavi.getFullLinkLogCallback() != null) {
                AMapNavi.getFullLinkLogCallback().onLogCallback(json.toString(), System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void logWithTag(String tag, String message) {
        try {
            // For example, tag "route" on native thread 12 yields "[LM:route][LT:12]" followed by
            // the message.
            message = "[LM:" + tag + "][LT:" + AMapNaviLogger.getTreadId() + "]" + message;
            JSONObject json = new JSONObject();
            json.put("content", message);
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).write(FullLinkLogEntry.create(logPrefix, json.toString()));
            if (AMapNavi.getFullLinkLogCallback() != null) {
                AMapNavi.getFullLinkLogCallback().onLogCallback(json.toString(), System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Written as an internal entry and never forwarded to the callback, unlike logMessage and
     * logWithTag.
     */
    public static void logInternal(String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("content", message);
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).write(FullLinkLogEntry.createInternal(logPrefix, json.toString()));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes manager state first, then either re-asserts forced upload or lets the manager
     * decide whether to upload.
     */
    public static void refreshLogState() {
        try {
            FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).refresh();
            if (forcedUpload) {
                FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).setForcedUpload(true);
            } else {
                FullLinkLogManager.getInstance(NaviSdkUtil.getSdkInfo()).checkUpload();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
