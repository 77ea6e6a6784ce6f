package com.qualeria.culturalJD.object;

import json.JsonKey;

/**
 * One support level of a crowdfunding. Several field names differ from their keys, for example
 * mFeedbackNotice comes from "explainDesc" and mLimitNum from "count".
 */
public class ICrowdFundingLevelInfo extends  IObject{
	
	@JsonKey("id")
	private String mId;
	
	@JsonKey("crowdfundingId")
	private String mCrowdId;
	
	@JsonKey("grade")
	private String mGrade;
	
	@JsonKey("explainDesc")
	private String mFeedbackNotice;
	
	/**
	 * Stored as float, so decimal prices may not be held exactly.
	 */
	@JsonKey("price")
	private float mPrice;
	
	@JsonKey("count")
	private int mLimitNum;
	
	@JsonKey("ableCount")
	private int mNotUsedNum;
	
	@JsonKey("supports")
	private int mSupportNum;
	
	/**
	 * Filled from the "isDisable" key; the int is stored unchanged, and the accessors keep the
	 * IsShow name.
	 */
	@JsonKey("isDisable")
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
