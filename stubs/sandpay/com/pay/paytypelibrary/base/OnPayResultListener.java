// Stand-in for the Sandpay cashier's result callback.
package com.pay.paytypelibrary.base;

public interface OnPayResultListener {
    void onSuccess(OrderInfo orderInfo);

    void onError(String message);
}
