/*
 * Holds one seat of an order, with Gson filling mCode from the crowdFundingCode key and mPosition
 * from seatVal; a missing key leaves null.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class OrderSeatInfo extends IObject
{
    @SerializedName("crowdFundingCode")
    private String mCode;
    @SerializedName("seatVal")
    private String mPosition;

    public String getCode() { return mCode; }
    public String getPosition() { return mPosition; }

    public void setCode(String code) { mCode = code; }
    public void setPosition(String position) { mPosition = position; }
}
