/*
 * Refund request that sends orderId with operateType fixed at 3.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**@brief     请求退单*/
public class IRequestRefundOrder extends IHttpRequestInfo {
    /**
     * Has no setter, so every refund request carries 3.
     */
    @SerializedName("operateType")
    private int mType = 3;
    @SerializedName("orderId")
    private String mOrderId;

    public String getOrderId () {
        return mOrderId;
    }

    public void setOrderId (String _orderId) {
        mOrderId = _orderId;
    }
}
