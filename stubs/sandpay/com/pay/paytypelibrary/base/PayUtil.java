// Stand-in for the Sandpay cashier: no payment can be made here, so every order answers unpaid through onError,
// unless a test has called setPaidForTest(true), which makes the next orders answer paid.
package com.pay.paytypelibrary.base;

import android.app.Activity;

public class PayUtil {
    public static final String NOT_PAID = "支付未完成";

    private static boolean paidForTest;

    public static void CashierPaySingle(Activity activity, String orderJson, OnPayResultListener listener) {
        if (paidForTest) {
            listener.onSuccess(new OrderInfo(orderJson));
        } else {
            listener.onError(NOT_PAID);
        }
    }

    /** Test hook: only a test calls this. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
