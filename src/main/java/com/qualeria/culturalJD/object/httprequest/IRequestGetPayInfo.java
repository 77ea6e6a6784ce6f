/*
 * Pairs an order id with an int pay code, sent as orderId and pay; pay is sent as 0 when it is
 * never set.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestGetPayInfo extends IHttpRequestInfo {
    @SerializedName("orderId")
    private String mOrderId;
    @SerializedName("pay")
    private int mPay;

    public String getOrderId () {
        return mOrderId;
    }

    public int getPay () {
        return mPay;
    }

    public void setOrderId (String _orderId) {
        mOrderId = _orderId;
    }

    public void setPay (int _pay) {
        mPay = _pay;
    }
}
