/*
 * Extends the shared order fields with crowdfunding details. The nested "crowdfunding" object is
 * parsed as a full ICrowdFundingListInfo, so its swapped time keys apply inside it, and "details"
 * becomes an OrderSeatInfo array.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class ICrowdOrderInfo extends IOrderInfo {


    @SerializedName("crowdfunding")
    private ICrowdFundingListInfo mFundingInfo;
    @SerializedName("details")
    private OrderSeatInfo[] mSeats;
    @SerializedName("orderNumber")
    private String mOrderNumber;      //订单编号
    /**
     * The order's "state" key lands here as the pay state. Keys in this class must stay distinct
     * from those in IOrderInfo, since Gson rejects a hierarchy that binds one key twice.
     */
    @SerializedName("state")
    private int mPayState;      //支付状态
    @SerializedName("publisher")
    private String mPublishMan;    //发起人名字
    /**
     * mIconUrl and mCrowdFundingState have no SerializedName, so Gson's default naming matches
     * them only to keys spelled "mIconUrl" and "mCrowdFundingState". Otherwise they stay null and
     * 0 until their setters run.
     */
    private String mIconUrl;      //头像链接
    private int mCrowdFundingState;



    public int getCrowdFundingState() {
        return mCrowdFundingState;
    }

    public ICrowdFundingListInfo getFundingInfo() {
        return mFundingInfo;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public int getPayState() {
        return mPayState;
    }

    public String getPublishMan() {
        return mPublishMan;
    }

    public OrderSeatInfo[] getSeats() {
        return mSeats;
    }

    public void setCrowdFundingState(int crowdFundingState) {
        mCrowdFundingState = crowdFundingState;
    }

    public void setFundingInfo(ICrowdFundingListInfo fundingInfo) {
        mFundingInfo = fundingInfo;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setOrderNumber(String orderNumber) {
        mOrderNumber = orderNumber;
    }

    public void setPayState(int payState) {
        mPayState = payState;
    }

    public void setPublishMan(String publishMan) {
        mPublishMan = publishMan;
    }

    public void setSeats(OrderSeatInfo[] seats) {
        mSeats = seats;
    }
}
