/*
 * Adds a crowdfunding order's own parts to the shared order fields of IOrderInfo. Gson fills a
 * nested ICrowdFundingListInfo from "crowdfunding", an OrderSeatInfo array from "details", the
 * publisher, the order number and the order's "state" code. The crowdfunding state and icon URL
 * fields carry no annotation, so they match only JSON keys spelled as their field names.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class ICrowdOrderInfo extends IOrderInfo {

    @SerializedName("crowdfunding")
    private ICrowdFundingListInfo mFundingInfo;

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        mOrderNumber = orderNumber;
    }

    @SerializedName("orderNumber")
    private String mOrderNumber;

    @SerializedName("details")
    private OrderSeatInfo[] mSeats;

    @SerializedName("publisher")
    private String mPublishMan;

    /**
     * Lowercase "state" here is this order's own code, distinct from the "State" key inside the
     * nested crowdfunding object.
     */
    @SerializedName("state")
    private int mPayState;

    public int getPayState() {
        return mPayState;
    }

    public void setPayState(int payState) {
        mPayState = payState;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
    private int mCrowdFundingState;

    public void setIconUrl(String iconUrl) {

        mIconUrl = iconUrl;
    }

    private String mIconUrl;

    public int getCrowdFundingState() {
        return mCrowdFundingState;
    }

    public void setCrowdFundingState(int crowdFundingState) {
        mCrowdFundingState = crowdFundingState;
    }


    public String getPublishMan() {
        return mPublishMan;
    }

    public void setPublishMan(String publishMan) {
        mPublishMan = publishMan;
    }

    public ICrowdFundingListInfo getFundingInfo() {
        return mFundingInfo;
    }

    public void setFundingInfo(ICrowdFundingListInfo fundingInfo) {
        mFundingInfo = fundingInfo;
    }

    /**
     * Returns the array itself, so changes to its elements show in this object. It is null when
     * "details" was absent.
     */
    public OrderSeatInfo[] getSeats() {
        return mSeats;
    }

    public void setSeats(OrderSeatInfo[] seats) {
        mSeats = seats;
    }
}
