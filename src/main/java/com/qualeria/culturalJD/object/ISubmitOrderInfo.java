/*
 * Holds the reply to an order submission: Gson fills the private fields from the JSON keys named
 * in each SerializedName annotation, and callers read them through the getters. A key missing from
 * the JSON leaves its field at the Java default, null for the strings and 0 for point.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class ISubmitOrderInfo extends IObject
{
    @SerializedName("orderId")
    private String mId;
    @SerializedName("orderNumber")
    private String mNumber;
    @SerializedName("point")
    private int mPoint;
    @SerializedName("orderPrice")
    private String mPrice;
    @SerializedName("publisher")
    private String mPublisher;

    public String getId() { return mId; }
    public String getNumber() { return mNumber; }
    public int getPoint() { return mPoint; }
    public String getPrice() { return mPrice; }
    public String getPublisher() { return mPublisher; }

    public void setId(String id) { mId = id; }
    public void setNumber(String number) { mNumber = number; }
    public void setPoint(int point) { mPoint = point; }
    public void setPrice(String price) { mPrice = price; }
    public void setPublisher(String publisher) { mPublisher = publisher; }
}
