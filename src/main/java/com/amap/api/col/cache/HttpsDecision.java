/*
 * Decides whether requests use HTTPS, holding one process-wide state object. A persisted switch
 * (key a3 in open_common) is read by refresh and written by enableHttps or saveAndApply, and it
 * turns the app targetSdkVersion check on or off. isEnabled needs a device at API 28 or newer and,
 * with that check on, a target SDK of at least 28, unless setOverride forces true.
 */
package com.amap.api.col.cache;

import app.httpcontrol.SecurePrefs;
import httpcontrol.SettingsLoader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public final class HttpsDecision {
    /**
     * 用于判断是否使用Https
     */
    private volatile DecisionState state = new DecisionState();
    private SecurePrefs prefsHelper = new SecurePrefs("HttpsDecisionUtil");

    public static HttpsDecision getInstance() {
        // The holder class is initialized on first access, so the JVM creates the instance lazily
        // and once.
        return SingletonHolder.INSTANCE;
    }

    public static String toHttps(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.startsWith("https")) {
            try {
                Uri.Builder scheme = Uri.parse(url).buildUpon().scheme("https");
                url = scheme.build().toString();
            } catch (Throwable ignored) {

            }
        }
        return url;
    }

    /**
     * 保存https开关为开启
     */
    public static void enableHttps(Context context) {
        saveEnabled(context, true);
    }

    /**
     * 保存https开关
     */
    private static void saveEnabled(Context context, boolean availability) {
        final SharedPreferences.Editor editor = SecurePrefs.getEditor(context, "open_common");
        SecurePrefs.putBoolean(editor, "a3", availability);
        SecurePrefs.applyEditor(editor);
    }

    /**
     * 检查请求是否使用https协议
     */
    public final boolean shouldUseHttps(boolean productionWhen) {
        if (isForceDisabled()) {
            return false;
        }
        // A true argument skips both the stored switch and the device checks.
        if (productionWhen) {
            return true;
        }
        return isEnabled();
    }

    public final void refresh(Context context) {
        if (state == null) {
            state = new DecisionState();
        }
        // An unsaved switch reads as true, so the targetSdk check is on by default; the switch is
        // applied before the target SDK is loaded.
        boolean useTargetSdk = SecurePrefs.getBoolean2(context, "open_common", "a3", true);
        state.setUseTargetSdk(useTargetSdk);
        state.loadTargetSdk(context);
        SettingsLoader.getInstance(context).load();
    }

    /**
     * 保存并应用https开关
     *
     * @param availability 是否有https可用节点
     */
    final void saveAndApply(Context context, boolean availability) {
        if (state == null) {
            state = new DecisionState();
        }
        saveEnabled(context, availability);
        // Applies in memory at once rather than at the next refresh.
        state.setUseTargetSdk(availability);
    }

    /**
     * 强制设置是否使用https
     */
    public final void setOverride(boolean https) {
        if (state == null) {
            state = new DecisionState();
        }
        state.setForced(https);
    }

    /**
     * 是否开启了https开关
     */
    public final boolean isEnabled() {
        if (state == null) {
            state = new DecisionState();
        }
        return state.isHttpsSupported();
    }

    private static boolean isForceDisabled() {
        return false;
    }

    private static final class DecisionState {
        protected boolean useTargetSdkCheck = true;
        private final boolean httpsSupported = true;
        private boolean forced = false;
        private int targetSdk = 0;

        /**
         * 获取目标SDKVersion
         */
        public final void loadTargetSdk(Context context) {
            if (context == null) {
                return;
            }
            // Loaded once: after a positive value is cached, later contexts are ignored.
            if (targetSdk <= 0) {
                targetSdk = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }
        }

        /**
         * 是否使用用户侧的targetSdkVersion判断
         */
        public final void setUseTargetSdk(boolean useTargetSdkCheck) {
            this.useTargetSdkCheck = useTargetSdkCheck;
        }

        /**
         * https的支持性取决于： 设备OS版本，APP的targetSdk
         */
        public final boolean isHttpsSupported() {
            //设备 & app 均支持https时才返回true
            if (!forced) {
                boolean availability_sdk = Build.VERSION.SDK_INT >= 28;
                boolean availability_app = true;
                if (useTargetSdkCheck) {
                    // Until loadTargetSdk runs, 28 is assumed and the app check passes. For
                    // example, a device at API 30 with target 26 gives false, but gives true once
                    // the check is switched off.
                    int targetSdkVersion = targetSdk <= 0 ? 28 : targetSdk;
                    availability_app = targetSdkVersion >= 28;
                }
                if (!(availability_sdk && availability_app)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 强制https是否可用
         */
        public final void setForced(boolean status) {
            this.forced = status;
        }
    }

    private abstract static class SingletonHolder {
        static HttpsDecision INSTANCE = new HttpsDecision();
    }
}
