/*
 * Callback that delivers a payment result status together with a map of result fields.
 */
package com.qualeria.culturalJD.callback;

import java.util.Map;

public interface OnAliPayCompleteCallback {

    /**返回支付结果*/
    public void onComplete(String resultStatus, Map<String, String> result);

}
