/*
 * Describes one activity booking of the user as Gson reads it: order and activity ids, names,
 * places, times, QR code addresses, seat and price texts, validation codes, the related room order
 * and venue, and a sales flag. Nearly every field is a plain string copied from its JSON key, so
 * no parsing or checking happens here. The one piece of logic is getOrderLineArray, which on its
 * first call builds a flag array with one slot per comma-separated part of the order line. It then
 * keeps that array, so callers can mark single parts and read the marks back later.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An activity booking of the user.
 */
public class MyActivityBookInfo implements Serializable {

    /**
     * A booking carries both an activity order id and a room order id; each stays null when its
     * key is absent from the reply.
     */
    @SerializedName("activityOrderId")
    private String mActivityOrderId;

    @SerializedName("roomOrderId")
    private String mRoomOrderId;

    @SerializedName("activityId")
    private String mActivityId;

    @SerializedName("activityName")
    private String mActivityName;

    @SerializedName("activityAddress")
    private String mActivityAddress;

    @SerializedName("activitySite")
    private String mActivitySite;

    @SerializedName("activityEventDateTime")
    private String mActivityEventDateTime;

    @SerializedName("activityQrcodeUrl")
    private String mActivityQrcodeUrl;

    /**
     * Seat list and seat status are raw strings; nothing here splits or checks them.
     */
    @SerializedName("activitySeatsAll")
    private String mActivitySeatsAll;

    @SerializedName("activitySeatStatusAll")
    private String mActivitySeatStatusAll;

    /**
     * Comma-separated text whose number of parts decides the length of the array built in
     * getOrderLineArray, so a change to its separator or format changes that length.
     */
    @SerializedName("orderLine")
    private String mOrderLine;

    @SerializedName("orderPrice")
    private String mOrderPrice;

    @SerializedName("orderTime")
    private String mOrderTime;

    @SerializedName("createTime")
    private String mCreateTime;

    /**
     * Two separate codes come from the keys orderValidateCode and validCode; both are kept as
     * given, and nothing here compares them.
     */
    @SerializedName("orderValidateCode")
    private String mOrderValidateCode;

    @SerializedName("validCode")
    private String mValidCode;

    @SerializedName("roomTime")
    private String mRoomTime;

    @SerializedName("venueAddress")
    private String mVenueAddress;

    @SerializedName("venueName")
    private String mVenueName;

    @SerializedName("tuserTeamName")
    private String mTuserTeamName;

    @SerializedName("roomQrcodeUrl")
    private String mRoomQrcodeUrl;

    @SerializedName("address")
    private String mAddress;

    /**
     * A JSON boolean; when the key is missing Gson leaves it false.
     */
    @SerializedName("salesOnline")
    private boolean mSalesOnline;

    /**
     * Filled from JSON when the reply has this key; otherwise it starts null and getOrderLineArray
     * creates it from the order line.
     */
    @SerializedName("orderLineArray")
    private boolean[] mOrderLineArray;

    public String getActivityOrderId() {
        return mActivityOrderId;
    }

    public void setActivityOrderId(String activityOrderId) {
        this.mActivityOrderId = activityOrderId;
    }

    public String getRoomOrderId() {
        return mRoomOrderId;
    }

    public void setRoomOrderId(String roomOrderId) {
        this.mRoomOrderId = roomOrderId;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }

    public String getActivityAddress() {
        return mActivityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.mActivityAddress = activityAddress;
    }

    public String getActivitySite() {
        return mActivitySite;
    }

    public void setActivitySite(String activitySite) {
        this.mActivitySite = activitySite;
    }

    public String getActivityEventDateTime() {
        return mActivityEventDateTime;
    }

    public void setActivityEventDateTime(String activityEventDateTime) {
        this.mActivityEventDateTime = activityEventDateTime;
    }

    public String getActivityQrcodeUrl() {
        return mActivityQrcodeUrl;
    }

    public void setActivityQrcodeUrl(String activityQrcodeUrl) {
        this.mActivityQrcodeUrl = activityQrcodeUrl;
    }

    public String getActivitySeatsAll() {
        return mActivitySeatsAll;
    }

    public void setActivitySeatsAll(String activitySeatsAll) {
        this.mActivitySeatsAll = activitySeatsAll;
    }

    public String getActivitySeatStatusAll() {
        return mActivitySeatStatusAll;
    }

    public void setActivitySeatStatusAll(String activitySeatStatusAll) {
        this.mActivitySeatStatusAll = activitySeatStatusAll;
    }

    public String getOrderLine() {
        return mOrderLine;
    }

    public void setOrderLine(String orderLine) {
        this.mOrderLine = orderLine;
    }

    public String getOrderPrice() {
        return mOrderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.mOrderPrice = orderPrice;
    }

    public String getOrderTime() {
        return mOrderTime;
    }

    public void setOrderTime(String orderTime) {
        this.mOrderTime = orderTime;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public String getOrderValidateCode() {
        return mOrderValidateCode;
    }

    public void setOrderValidateCode(String orderValidateCode) {
        this.mOrderValidateCode = orderValidateCode;
    }

    public String getValidCode() {
        return mValidCode;
    }

    public void setValidCode(String validCode) {
        this.mValidCode = validCode;
    }

    public String getRoomTime() {
        return mRoomTime;
    }

    public void setRoomTime(String roomTime) {
        this.mRoomTime = roomTime;
    }

    public String getVenueAddress() {
        return mVenueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.mVenueAddress = venueAddress;
    }

    public String getVenueName() {
        return mVenueName;
    }

    public void setVenueName(String venueName) {
        this.mVenueName = venueName;
    }

    public String getTuserTeamName() {
        return mTuserTeamName;
    }

    public void setTuserTeamName(String tuserTeamName) {
        this.mTuserTeamName = tuserTeamName;
    }

    public String getRoomQrcodeUrl() {
        return mRoomQrcodeUrl;
    }

    public void setRoomQrcodeUrl(String roomQrcodeUrl) {
        this.mRoomQrcodeUrl = roomQrcodeUrl;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public boolean getSalesOnline() {
        return mSalesOnline;
    }

    public void setSalesOnline(boolean salesOnline) {
        this.mSalesOnline = salesOnline;
    }

    /**
     * One selection flag per seat of the order line, all unset at first.
     */
    public boolean[] getOrderLineArray() {
        // Built only once: when the array already exists, from JSON, an earlier call or the
        // setter, it is returned as is, even if setOrderLine has changed the text since. When the
        // order line is also null, the method returns null.
        if (mOrderLineArray == null && mOrderLine != null) {
            // String.split drops trailing empty parts, so "a,b,c" gives 3 slots and "a,b," gives
            // 2; every slot starts false.
            mOrderLineArray = new boolean[mOrderLine.split(",").length];
        }
        // The same array object is returned on each call, so flags a caller sets stay in this
        // booking until setOrderLineArray replaces the array; passing null there makes the next
        // call rebuild it from the order line.
        return mOrderLineArray;
    }

    public void setOrderLineArray(boolean[] orderLineArray) {
        this.mOrderLineArray = orderLineArray;
    }
}
