/*
 * Reads the device manufacturer from Build, logs it under a fixed tag and returns it unchanged.
 */
package app.common;

import android.os.Build;

import app.util2.ToastUtil;

/**
 * <p>安卓设备工具类</p>
 *
 */
public abstract class DeviceUtils {

    /**
     * 获取设备厂商，如Xiaomi
     *
     * @return 设备厂商
     */
    public static String getManufacturer() {
        String MANUFACTURER = Build.MANUFACTURER;
        ToastUtil.logMessage("ztp_MANUFACTURER", MANUFACTURER);
        return MANUFACTURER;
    }
}
