/*
 * Describes one support level of a crowdfunding campaign. Gson fills it from the JSON keys named
 * in @SerializedName, and it is read through plain accessors. Several keys differ from the Java
 * names, so check the JSON field names against the annotations, not the accessor names.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class ICrowdFundingLevelInfo extends  IObject{
	
	@SerializedName("id")
	private String mId;
	
	@SerializedName("crowdfundingId")
	private String mCrowdId;
	
	@SerializedName("grade")
	private String mGrade;
	
	/**
	 * Read from the explainDesc key. The count, ableCount and isDisable keys below likewise feed
	 * fields with different names.
	 */
	@SerializedName("explainDesc")
	private String mFeedbackNotice;
	
	/**
	 * A primitive float, so a price that is never set reads as 0.
	 */
	@SerializedName("price")
	private float mPrice;
	
	@SerializedName("count")
	private int mLimitNum;
	
	@SerializedName("ableCount")
	private int mNotUsedNum;
	
	@SerializedName("supports")
	private int mSupportNum;
	
	/**
	 * Holds the raw isDisable number. getIsShow and setIsShow pass it through with no conversion.
	 */
	@SerializedName("isDisable")
	private int mIsShow;


	public int getIsShow() {
		return mIsShow;
	}

	public void setIsShow(int isShow) {
		mIsShow = isShow;
	}

	public String getId() {
		return mId;
	}
	
	public String getCrowdId() {
		return mCrowdId;
	}

	public String getGrade() {
		return mGrade;
	}
	
	public String getFeedbackNotice() {
		return mFeedbackNotice;
	}
	
	public float getPrice() {
		return mPrice;
	}
	
	public int getLimitNum() {
		return mLimitNum;
	}
	
	public int getNotUsedNum() {
		return mNotUsedNum;
	}
	
	public int getSupportNum() {
		return mSupportNum;
	}
	
	public void setId(String id) {
		mId = id;
	}
	
	public void setCrowdId(String crowdId) {
		mCrowdId = crowdId;
	}
	
	public void setGrade(String grade) {
		mGrade = grade;
	}
	
	public void setFeedbackNotice(String feedbackNotice) {
		mFeedbackNotice = feedbackNotice;
	}
	
	public void setPrice(float price) {
		mPrice = price;
	}
	
	public void setLimitNum(int limitNum) {
		mLimitNum = limitNum;
	}
	
	public void setNotUsedNum(int notUsedNum) {
		mNotUsedNum = notUsedNum;
	}
	
	public void setSupportNum(int supportNum) {
		mSupportNum = supportNum;
	}

}
