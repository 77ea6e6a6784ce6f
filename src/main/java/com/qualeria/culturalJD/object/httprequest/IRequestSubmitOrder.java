package com.qualeria.culturalJD.object.httprequest;

import serialization.ParamName;

/**@brief          请求提交我要投资的订单*/
public class IRequestSubmitOrder extends IHttpRequestInfo {
    /**
     * The ParamName value, not the field name, is the key sent. mOrigin goes out as fromType,
     * mLevel as crowdfundingGradeId, mId as crowdfundingId, mNum as buyCount, mSMSRemark as
     * phoneRemark and mPrice as buyPrice.
     */
    @ParamName ("fromType")
    private String mOrigin;
    @ParamName ("crowdfundingGradeId")
    private String mLevel;
    @ParamName ("crowdfundingId")
    private String mId;
    @ParamName ("remark")
    private String mRemark;
    @ParamName ("phone")
    private String mPhone;
    /**
     * Count and price are Strings sent as given; nothing here checks that they are numeric or
     * positive.
     */
    @ParamName ("buyCount")
    private String mNum;
    @ParamName ("phoneRemark")
    private String mSMSRemark;
    @ParamName ("buyPrice")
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
