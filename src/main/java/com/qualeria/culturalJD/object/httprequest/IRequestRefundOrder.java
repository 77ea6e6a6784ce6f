package com.qualeria.culturalJD.object.httprequest;

import serialization.ParamName;

/**@brief     请求退单*/
public class IRequestRefundOrder extends IHttpRequestInfo {
    /**
     * Fixed at 3 with no setter, so every instance sends operateType=3.
     */
    @ParamName ("operateType")
    private int mType = 3;
    @ParamName ("orderId")
    private String mOrderId;

    public String getOrderId () {
        return mOrderId;
    }

    public void setOrderId (String _orderId) {
        mOrderId = _orderId;
    }
}
