/*
 * Carries the fields for submitting a purchase order. All eight values are strings with no
 * defaults and no checks, set only through setters; the user id comes from the base constructor.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**@brief          请求提交我要投资的订单*/
public class IRequestSubmitOrder extends IHttpRequestInfo {
    /**
     * The SerializedName value, not the field name, is the key sent. mOrigin goes out as fromType,
     * mLevel as crowdfundingGradeId, mId as crowdfundingId, mNum as buyCount, mSMSRemark as
     * phoneRemark and mPrice as buyPrice.
     */
    @SerializedName("fromType")
    private String mOrigin;
    @SerializedName("crowdfundingGradeId")
    private String mLevel;
    @SerializedName("crowdfundingId")
    private String mId;
    /**
     * Sent under the key "remark", the same as the field name without its prefix.
     */
    @SerializedName("remark")
    private String mRemark;
    /**
     * The phone text is sent as given, with no format check.
     */
    @SerializedName("phone")
    private String mPhone;
    /**
     * Count and price go out as text exactly as set, so any numeric formatting is the caller's
     * job.
     */
    @SerializedName("buyCount")
    private String mNum;
    @SerializedName("phoneRemark")
    private String mSMSRemark;
    @SerializedName("buyPrice")
    private String mPrice;

    public String getId () {
        return mId;
    }

    public String getLevel () {
        return mLevel;
    }

    public String getNum () {
        return mNum;
    }

    public String getOrigin () {
        return mOrigin;
    }

    public String getPhone () {
        return mPhone;
    }

    public String getPrice () {
        return mPrice;
    }

    public String getRemark () {
        return mRemark;
    }

    public String getSMSRemark () {
        return mSMSRemark;
    }

    public void setId (String _id) {
        mId = _id;
    }

    public void setLevel (String _level) {
        mLevel = _level;
    }

    public void setNum (String _num) {
        mNum = _num;
    }

    public void setOrigin (String _origin) {
        mOrigin = _origin;
    }

    public void setPhone (String _phone) {
        mPhone = _phone;
    }

    public void setPrice (String _price) {
        mPrice = _price;
    }

    public void setRemark (String _remark) {
        mRemark = _remark;
    }

    public void setSMSRemark (String _smsRemark) {
        mSMSRemark = _smsRemark;
    }
}
