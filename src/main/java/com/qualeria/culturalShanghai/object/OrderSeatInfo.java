/*
 * Holds one seat entry of an order: the seatVal key maps to position and crowdFundingCode maps to
 * code, both plain strings with pass-through accessors.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class OrderSeatInfo extends IObject {

	@SerializedName("seatVal")
	private String mPosition;
	@SerializedName("crowdFundingCode")
	private String mCode;

	public String getPosition() {
		return mPosition;
	}

	public void setPosition(String position) {
		this.mPosition = position;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

}
