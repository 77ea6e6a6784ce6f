/*
 * Holds one crowdfunding campaign as a mutable bean of text, arrays, ticket counters, coordinates,
 * support levels and timestamps. Time fields are stored as Date but set from strings. Each such
 * setter passes its argument through DateFormatter.parseDateTime, so the getters return whatever
 * that parser produced. Every other member is a plain accessor without validation. Counters are
 * primitive ints that default to 0, while the boxed Float coordinates can be null.
 */
package com.qualeria.culturalJD.object;

import java.util.Date;

import app.common.DateFormatter;

public class ICrowdFundingInfo extends  IObject  {
	
	private String  advisoryTelephone ;

	private String mAddress;

	private String[] mBanners;

	/**
	 * Only setBiginTime(String) writes this field, and it parses the text first; no setter takes a
	 * Date directly.
	 */
	private Date mBiginTime;

	private String mContact;

	private String mDetails;

	private String mDictName;

	/**
	 * Kept apart from mEndTime. setEndDateStr never touches mEndTime, and setEndTime never updates
	 * this text, so the two can disagree.
	 */
	private String mEndDateStr;

	private Date mEndTime;

	/**
	 * An int, unlike the Date-typed time fields, and stored exactly as given.
	 */
	private int mFinalTime;

	private String mIconUrl;

	private String mId;

	private String mImageUrl;

	private ICrowdFundingLevelInfo[] mInfos;

	private String mNotice;

	private String mPublishMan;

	private int mSalesOnline;

	private Date mStartTime;

	private String[] mTags;

	private int mTargetTicketNum;

	private String mTel;

	private String mTime;

	private String mTitle;

	/**
	 * Total, used and target ticket counts are stored independently; this class enforces no
	 * relation among them.
	 */
	private int mTotalTicketNum;

	private String mType;

	private int mUsedTicketNum;

	/**
	 * A boxed Float, so a missing coordinate stays null; callers that unbox it to float must check
	 * for null first.
	 */
	private Float mVenueLat;

	private Float mVenueLon;
	
	private String state ;

	private String wish;

	private String timeDesc;

	private Date mLastTime;
	
	 /**
	  * The granularity choices are DAY, HOUR, MINUTE and NONE. This class only stores the chosen
	  * value and never works it out from the dates.
	  */
	 public enum TimeType {
	    	DAY,HOUR,MINUTE,NONE
	    }
	
	/**
	 * Starts as DAY, so an object whose time type is never set reports DAY rather than NONE.
	 * setTimeType also accepts null.
	 */
	private TimeType mTimeType =  TimeType.DAY ;
	
	private String timeExtra;

	/**
	 * Read through isPublished and written through setPublished; it is false until set.
	 */
	private boolean isPublished ; 
	
	private int maxBookCount;

	/**
	 * Exposed as getFinishedCount and setFinishedCount, so the accessor names differ from this
	 * field's name.
	 */
	private int finishCount ;
	
	/**
	 * Starts false; only setOutDate changes it.
	 */
	private boolean isOutDate = false  ;  
	
	public String getWish() {
		return wish;
	}

	public void setWish(String wish) {
		this.wish = wish;
	}

	public int getMaxBookCount() {
		return maxBookCount;
	}

	public void setMaxBookCount(int maxBookCount) {
		this.maxBookCount = maxBookCount;
	}

	public String getAdvisoryTelephone() {
		return advisoryTelephone;
	}

	public void setAdvisoryTelephone(String advisoryTelephone) {
		this.advisoryTelephone = advisoryTelephone;
	}

	public boolean isOutDate() {
		return isOutDate;
	}

	public void setOutDate(boolean outDate) {
		isOutDate = outDate;
	}



	public String getTimeDesc() {
		return timeDesc;
	}

	public void setTimeDesc(String timeDesc) {
		this.timeDesc = timeDesc;
	}

	public TimeType getTimeType() {
		return mTimeType;
	}

	public void setTimeType(TimeType timeType) {
		this.mTimeType = timeType;
	}


	public Date getLastTime() {
		return mLastTime;
	}

	/**
	 * Takes text and stores the parsed Date, so getLastTime does not return the string that was
	 * passed in.
	 */
	public void setLastTime(String lastTime) {
		this.mLastTime = DateFormatter.parseDateTime(lastTime);
	}

	public boolean isPublished() {
		return isPublished;
	}

	public void setPublished(boolean isPublished) {
		this.isPublished = isPublished;
	}

	public String getTimeExtra() {
		return timeExtra;
	}

	public void setTimeExtra(String timeExtra) {
		this.timeExtra = timeExtra;
	}

	public String getAddress() {
		return mAddress;
	}

	public String[] getBanners() {
		return mBanners;
	}

	public Date getBiginTime() {
		return mBiginTime;
	}

	public String getContact() {
		return mContact;
	}

	public String getDetails() {
		return mDetails;
	}

	public String getDictName() {
		return mDictName;
	}

	public String getEndDateStr() {
		return mEndDateStr;
	}

	public Date getEndTime() {
		return mEndTime;
	}

	public int getFinalTime() {
		return mFinalTime;
	}


	public String getIconUrl() {
		return mIconUrl;
	}

	public String getId() {
		return mId;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public ICrowdFundingLevelInfo[] getInfos() {
		return mInfos;
	}

	public String getNotice() {
		return mNotice;
	}

	public String getPublishMan() {
		return mPublishMan;
	}

	public int getSalesOnline() {
		return mSalesOnline;
	}

	public Date getStartTime() {
		return mStartTime;
	}

	public String[] getTags() {
		return mTags;
	}

	public int getTargetTicketNum() {
		return mTargetTicketNum;
	}

	public String getTel() {
		return mTel;
	}

	public String getTime() {
		return mTime;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getTotalTicketNum() {
		return mTotalTicketNum;
	}

	public String getType() {
		return mType;
	}

	public int getUsedTicketNum() {
		return mUsedTicketNum;
	}

	public Float getVenueLat() {
		return mVenueLat;
	}

	public Float getVenueLon() {
		return mVenueLon;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public void setBanners(String[] banners) {
		mBanners = banners;
	}

	/**
	 * Follows the same parse-on-set path as setLastTime, and so do setEndTime and setStartTime.
	 * All four rely on DateFormatter's parsing rules for their input.
	 */
	public void setBiginTime(String bt) {
		mBiginTime = DateFormatter.parseDateTime(bt);
	}

	public void setContact(String contact) {
		mContact = contact;
	}

	public void setDetails(String details) {
		mDetails = details;
	}

	public void setDictName(String dictName) {
		mDictName = dictName;
	}

	public void setEndDateStr(String endDateStr) {
		mEndDateStr = endDateStr;
	}

	public void setEndTime(String et) {
		mEndTime = DateFormatter.parseDateTime(et);
	}

	public void setFinalTime(int finalTime) {
		mFinalTime = finalTime;
	}

	public void setIconUrl(String iconUrl) {
		mIconUrl = iconUrl;
	}

	public void setId(String id) {
		mId = id;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public void setInfos(ICrowdFundingLevelInfo[] infos) {
		mInfos = infos;
	}

	public void setNotice(String notice) {
		mNotice = notice;
	}

	public void setPublishMan(String publishMan) {
		mPublishMan = publishMan;
	}

	public void setSalesOnline(int salesOnline) {
		mSalesOnline = salesOnline;
	}

	public void setStartTime(String st) {
		mStartTime = DateFormatter.parseDateTime(st);
	}

	public void setTags(String[] tags) {
		mTags = tags;
	}

	public void setTargetTicketNum(int targetTicketNum) {
		mTargetTicketNum = targetTicketNum;
	}

	public void setTel(String tel) {
		mTel = tel;
	}

	public void setTime(String time) {
		mTime = time;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTotalTicketNum(int totalTicketNum) {
		mTotalTicketNum = totalTicketNum;
	}

	public void setType(String type) {
		mType = type;
	}

	public void setUsedTicketNum(int usedTicketNum) {
		mUsedTicketNum = usedTicketNum;
	}

	public void setVenueLat(Float venueLat) {
		mVenueLat = venueLat;
	}

	public void setVenueLon(Float venueLon) {
		mVenueLon = venueLon;
	}

	/**
	 * Returns the finishCount field, which only setFinishedCount writes.
	 */
	public int getFinishedCount() {
		return finishCount;
	}

	public void setFinishedCount(int finishedCount) {
		this.finishCount = finishedCount;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}



}
