/*
 * Holds the fields shared by order records, filled by Gson from annotated keys. ICrowdOrderInfo
 * and IRoomOrderInfo extend it, and Gson reads their fields together with these. Gson rejects a
 * class hierarchy in which two fields use the same JSON key, so a subclass must not reuse a key
 * declared here, such as "endTime" or "startTime".
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IOrderInfo extends IObject {

    @SerializedName("explainDesc")
    private String mDesc;

    public String getQrcodeUrl() {
        return mQrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        mQrcodeUrl = qrcodeUrl;
    }

    /**
     * The QR code URL arrives under the key "ecodeUrl".
     */
    @SerializedName("ecodeUrl")
    private String mQrcodeUrl;

    /**
     * The price is a float, so decimal amounts are approximate. For example, 0.1 is stored as
     * about 0.100000001, and sums of such prices can drift in the last digits.
     */
    @SerializedName("buyPrice")
    private float mPrice;

    @SerializedName("endTime")
    private String mEndTime;

    @SerializedName("grade")
    private String mGrade;

    @SerializedName("phone")
    private String mPhone;

    /**
     * The order id comes from "orderId" and the ticket code from "ticketCode"; the grade is kept
     * as a String.
     */
    @SerializedName("orderId")
    private String mId;

    @SerializedName("ticketCode")
    private String mCode;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("createTime")
    private String mCreateTime;

    @SerializedName("startTime")
    private String mStartTime;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The key "crowdName" fills the general order name that getName returns.
     */
    @SerializedName("crowdName")
    private String mName;

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getGrade() {
        return mGrade;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getAddress() {
        return mAddress;
    }


    public void setAddress(String address) {
        mAddress = address;
    }

    /**
     * activitySite has no annotation, so under Gson's default naming it reads the key
     * "activitySite".
     */
    private String activitySite;

    public String getActivitySite() {
        return activitySite;
    }

    public void setActivitySite(String activitySite) {
        this.activitySite = activitySite;
    }
}
