/*
 * Request carrying an order id and an int pay value, plus the inherited userId; pay is 0 until
 * setPay is called.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestGetPayInfo extends IHttpRequestInfo {

	@SerializedName("pay")
	private int mPay;

	@SerializedName("orderId")
	private String mOrderId;

	public int getPay() {
		return mPay;
	}

	public void setPay(int pay) {
		this.mPay = pay;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String orderId) {
		this.mOrderId = orderId;
	}
}
