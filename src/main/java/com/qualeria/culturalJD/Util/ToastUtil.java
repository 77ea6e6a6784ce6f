package com.qualeria.culturalJD.Util;

import app.common.ToastUtils;

/**
 * The app's toast under the name its culturalJD screens call.
 */
public class ToastUtil {

    public static void showToast(String message) {
        ToastUtils.showMessage(message);
    }
}
