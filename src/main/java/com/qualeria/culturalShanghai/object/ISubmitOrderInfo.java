/*
 * Carries an order's id, point count, price, number and publisher, filled by Gson from the
 * annotated keys.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class ISubmitOrderInfo extends IObject{

    @SerializedName("orderId")
    private String mId;

    /**
     * point is an int; a missing key leaves it at 0.
     */
    @SerializedName("point")
    private int mPoint;

    /**
     * The price here is a String, unlike the float price in IOrderInfo. It keeps the exact text
     * sent and must be parsed before any arithmetic.
     */
    @SerializedName("orderPrice")
    private String mPrice;

    @SerializedName("orderNumber")
    private String mNumber;

    @SerializedName("publisher")
    private String mPublisher;

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getPoint() {
        return mPoint;
    }

    public void setPoint(int point) {
        mPoint = point;
    }

    public String getPublisher() {
        return mPublisher;
    }

    public void setPublisher(String publisher) {
        mPublisher = publisher;
    }
}
