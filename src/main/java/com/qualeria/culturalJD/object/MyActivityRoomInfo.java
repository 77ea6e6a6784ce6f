/*
 * Describes one room booking of the user as Gson reads it: room and activity order ids, room name,
 * order status, price and times, team name, validation codes, venue and activity details, QR code
 * addresses, a sales flag and a seat flag array. Many JSON keys match those of MyActivityBookInfo,
 * yet this class has no order line field, and its getOrderLineArray only returns what was stored.
 * Each field is copied straight from its JSON key or setter, and absent keys leave it null or, for
 * the flag, false.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A room booking of the user.
 */
public class MyActivityRoomInfo implements Serializable {

    /**
     * A room booking carries both its own room order id and an activity order id; either is null
     * when its key is missing.
     */
    @SerializedName("roomOrderId")
    private String mRoomOrderId;

    @SerializedName("activityOrderId")
    private String mActivityOrderId;

    @SerializedName("roomName")
    private String mRoomName;

    /**
     * Status is kept as the server's text; no values are checked or mapped to constants here, so
     * any comparison against it has to use the exact string sent.
     */
    @SerializedName("orderStatus")
    private String mOrderStatus;

    @SerializedName("orderPrice")
    private String mOrderPrice;

    @SerializedName("orderTime")
    private String mOrderTime;

    /**
     * Room time and order time are both plain text with no parsing, so their format is whatever
     * the reply holds.
     */
    @SerializedName("roomTime")
    private String mRoomTime;

    @SerializedName("tuserTeamName")
    private String mTuserTeamName;

    @SerializedName("validCode")
    private String mValidCode;

    @SerializedName("venueAddress")
    private String mVenueAddress;

    @SerializedName("venueName")
    private String mVenueName;

    @SerializedName("roomQrcodeUrl")
    private String mRoomQrcodeUrl;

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
     * Separate from validCode above: the two come from different JSON keys and are kept unchanged.
     */
    @SerializedName("orderValidateCode")
    private String mOrderValidateCode;

    /**
     * A JSON boolean; Gson leaves it false when the key is missing.
     */
    @SerializedName("salesOnline")
    private boolean mSalesOnline;

    /**
     * Set only from JSON or by setOrderLineArray; unlike the activity booking class, nothing
     * builds it lazily, so callers must handle null.
     */
    @SerializedName("orderLineArray")
    private boolean[] mOrderLineArray;

    public String getRoomOrderId() {
        return mRoomOrderId;
    }

    public void setRoomOrderId(String roomOrderId) {
        this.mRoomOrderId = roomOrderId;
    }

    public String getActivityOrderId() {
        return mActivityOrderId;
    }

    public void setActivityOrderId(String activityOrderId) {
        this.mActivityOrderId = activityOrderId;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.mOrderStatus = orderStatus;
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

    public String getRoomTime() {
        return mRoomTime;
    }

    public void setRoomTime(String roomTime) {
        this.mRoomTime = roomTime;
    }

    public String getTuserTeamName() {
        return mTuserTeamName;
    }

    public void setTuserTeamName(String tuserTeamName) {
        this.mTuserTeamName = tuserTeamName;
    }

    public String getValidCode() {
        return mValidCode;
    }

    public void setValidCode(String validCode) {
        this.mValidCode = validCode;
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

    public String getRoomQrcodeUrl() {
        return mRoomQrcodeUrl;
    }

    public void setRoomQrcodeUrl(String roomQrcodeUrl) {
        this.mRoomQrcodeUrl = roomQrcodeUrl;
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

    public String getOrderValidateCode() {
        return mOrderValidateCode;
    }

    public void setOrderValidateCode(String orderValidateCode) {
        this.mOrderValidateCode = orderValidateCode;
    }

    public boolean getSalesOnline() {
        return mSalesOnline;
    }

    public void setSalesOnline(boolean salesOnline) {
        this.mSalesOnline = salesOnline;
    }

    /**
     * Returns the stored array itself, so flags a caller writes into it change this booking's
     * state.
     */
    public boolean[] getOrderLineArray() {
        return mOrderLineArray;
    }

    public void setOrderLineArray(boolean[] orderLineArray) {
        this.mOrderLineArray = orderLineArray;
    }
}
