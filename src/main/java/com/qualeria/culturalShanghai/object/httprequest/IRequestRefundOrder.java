/*
 * Refund request for one order; operateType is fixed at 3 with no accessor to change it, so only
 * orderId varies.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestRefundOrder extends IHttpRequestInfo {

	@SerializedName("orderId")
	private String mOrderId;

	/**
	 * 单独退款的时候orderId,则operateType为3 其他则不需要
	 * */
	@SerializedName("operateType")
	private int mType = 3;

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String orderId) {
		this.mOrderId = orderId;
	}
}
