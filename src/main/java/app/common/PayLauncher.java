/*
 * Starts a cashier payment through PayUtil. SandPaySigner builds the signed order from the order
 * number, amount, description, current user id and a fixed return URI. Payment error messages are
 * shown as toasts.
 */
package app.common;

import android.app.Activity;

import com.pay.paytypelibrary.base.OnPayResultListener;
import com.pay.paytypelibrary.base.OrderInfo;
import com.pay.paytypelibrary.base.PayUtil;

import app.util.UserSession;
import app.util.SandPaySigner;

import app.util2.ToastUtil;

public abstract class PayLauncher {
    public static void startCashier(final Activity activity, String orderNo, String amount, String description) {
        PayUtil.CashierPaySingle(activity, SandPaySigner.buildSignedOrder(activity, orderNo, amount, description, UserSession.getUserId(activity), "cultural://myorder"), new OnPayResultListener() {
            @Override
            public void onError(String message) {
                // Concatenating with "" turns a null message into the text null instead of
                // throwing.
                ToastUtil.showToast(activity, "" + message);
            }

            @Override
            public void onSuccess(OrderInfo orderInfo) {
            }
        });
    }
}
