/*
 * Holds the fields shared by the order types, each bound to a JSON key, with accessors that only
 * read and write them. ICrowdOrderInfo and IRoomOrderInfo extend it, so their own keys must not
 * repeat any key declared here.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IOrderInfo extends IObject {



    /**
     * The order's id comes from "orderId", so getId returns that value and not an "id" key.
     */
    @SerializedName("orderId")
    private String mId;      //id
    /**
     * Bound to "crowdName" in every subclass, including IRoomOrderInfo, because the binding is
     * inherited unchanged.
     */
    @SerializedName("crowdName")
    private String mName;      //众筹名称
    @SerializedName("startTime")
    private String mStartTime;      //开始时间
    @SerializedName("endTime")
    private String mEndTime;      //结束时间
    /**
     * A float from "buyPrice". Binary floating point stores most decimal amounts, such as 0.1,
     * only approximately, so round or format before display or summing.
     */
    @SerializedName("buyPrice")
    private float mPrice;      //单价
    @SerializedName("grade")
    private String mGrade;      //档位
    @SerializedName("explainDesc")
    private String mDesc;      //说明
    @SerializedName("phone")
    private String mPhone;      //电话
    @SerializedName("address")
    private String mAddress;      //地址
    @SerializedName("ticketCode")
    private String mCode;      //券码
    @SerializedName("createTime")
    private String mCreateTime;      //订单创建时间
    @SerializedName("ecodeUrl")
    private String mQrcodeUrl;      //二维码链接
    /**
     * activityId and activitySite have no SerializedName, so Gson's default naming binds them to
     * keys spelled exactly "activityId" and "activitySite".
     */
    private String activityId;
    private String activitySite;


    public String getActivityId() {
        return activityId;
    }

    public String getActivitySite() {
        return activitySite;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCode() {
        return mCode;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public float getPrice() {
        return mPrice;
    }

    public String getQrcodeUrl() {
        return mQrcodeUrl;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivitySite(String activitySite) {
        this.activitySite = activitySite;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        mQrcodeUrl = qrcodeUrl;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }
}
