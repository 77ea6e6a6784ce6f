/*
 * Gson-mapped crowdfunding level. Keys such as grade, price, count, ableCount and supports fill
 * the m-prefixed fields. The accessors return the raw deserialized values with no conversion.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class ICrowdFundingLevelInfo extends IObject  {
    @SerializedName("crowdfundingId")
    private String mCrowdId;

    /**
     * The key explainDesc maps to mFeedbackNotice.
     */
    @SerializedName("explainDesc")
    private String mFeedbackNotice;

    @SerializedName("grade")
    private String mGrade;

    @SerializedName("id")
    private String mId;

    /**
     * The key isDisable maps to mIsShow, and getIsShow returns that raw int with no inversion. Any
     * reading of its values is left to callers.
     */
    @SerializedName("isDisable")
    private int mIsShow;

    @SerializedName("supports")
    private int mSupportNum;

    /**
     * A binary float, so a price such as 0.1 is held only approximately. Formatting for display
     * needs explicit rounding.
     */
    @SerializedName("price")
    private float mPrice;

    /**
     * The key count maps to mLimitNum and ableCount maps to mNotUsedNum. Nothing here checks that
     * the unused number stays at or below the limit.
     */
    @SerializedName("count")
    private int mLimitNum;

    @SerializedName("ableCount")
    private int mNotUsedNum;

    public int getIsShow() {
        return mIsShow;
    }

    public void setIsShow(int isShow) {
        mIsShow = isShow;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCrowdId() {
        return mCrowdId;
    }

    public void setCrowdId(String crowdId) {
        mCrowdId = crowdId;
    }

    public String getGrade() {
        return mGrade;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }

    public int getSupportNum() {
        return mSupportNum;
    }

    public void setSupportNum(int supportNum) {
        mSupportNum = supportNum;
    }

    public int getLimitNum() {
        return mLimitNum;
    }

    public void setLimitNum(int limitNum) {
        mLimitNum = limitNum;
    }

    public int getNotUsedNum() {
        return mNotUsedNum;
    }

    public void setNotUsedNum(int notUsedNum) {
        mNotUsedNum = notUsedNum;
    }

    public String getFeedbackNotice() {
        return mFeedbackNotice;
    }

    public void setFeedbackNotice(String feedbackNotice) {
        mFeedbackNotice = feedbackNotice;
    }
}
