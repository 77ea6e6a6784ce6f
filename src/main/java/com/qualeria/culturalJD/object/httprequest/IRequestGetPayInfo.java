package com.qualeria.culturalJD.object.httprequest;

import serialization.ParamName;

/**
 * Has no constructor arguments, so orderId stays null and pay stays 0 until their setters are
 * called.
 */
public class IRequestGetPayInfo extends IHttpRequestInfo {
    @ParamName ("orderId")
    private String mOrderId;
    @ParamName ("pay")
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
