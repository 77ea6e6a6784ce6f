/*
 * Holds a crowdfunding item for display. Four time setters accept text and convert it to Date
 * through ITimeUtil.getCrowdDate, while their getters return the Date. Ticket counts, the
 * remaining-time value with its TimeType, and the flags are plain fields that callers set
 * directly. Nothing here derives any field from another, so keeping the flags, the counts and the
 * time fields consistent is the caller's job.
 */
package com.qualeria.culturalShanghai.object;

import com.qualeria.culturalShanghai.Util.ITimeUtil;

import java.util.Date;

public class ICrowdFundingInfo extends IObject {

    /**
     * 标志参数
     */
    private boolean isPublished;
    /**
     * Starts false and changes only through setOutDate. No code here compares mEndTime with the
     * current time.
     */
    private boolean isOutDate = false;
    /**
     * Set only from text through setBiginTime. Because the setter takes a String and the getter
     * returns a Date, a value read with getBiginTime can't be passed back to the setter.
     */
    private Date mBiginTime;
    private Date mLastTime;
    private Date mEndTime;
    private Date mStartTime;
    /**
     * Array of levels, stored and returned by reference.
     */
    private ICrowdFundingLevelInfo[] mInfos;
    private String mId;
    private String mTitle;
    private String mAddress;
    private String mPublishMan;
    private String mTel;
    private String mDetails;
    private String mImageUrl;
    private String[] mBanners;
    private String mNotice;
    private String mType;
    private String timeDesc;
    private String timeExtra;
    private String advisoryTelephone;
    private String wish;
    /**
     * 支持信息
     */
    private int mTotalTicketNum;
    /**
     * The total, used and target counts are independent ints that default to 0. Nothing here
     * checks, for example, that used does not exceed total.
     */
    private int mUsedTicketNum;
    private int mTargetTicketNum;
    /**
     * 剩余时间属性
     */
    private int mFinalTime;
    /**
     * Defaults to DAY. It is stored next to mFinalTime, but neither field is computed from the
     * dates here, so callers must set both together.
     */
    private TimeType mTimeType = TimeType.DAY;

    private int mSalesOnline;
    private String mIconUrl;

    private int maxBookCount;
    private String mDictName;
    private String[] mTags;

    /**
     * Boxed, so an unset coordinate is null, and unboxing it without a check throws.
     */
    private Float mVenueLon;
    private Float mVenueLat;
    private String mContact;
    private String mEndDateStr;
    private String mTime;
    /**
     * Exposed as getFinishedCount and setFinishedCount, whose names differ from the field name.
     */
    private int finishCount;

    public int getFinishedCount() {
        return finishCount;
    }

    public void setFinishedCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getMaxBookCount() {
        return maxBookCount;
    }

    public void setMaxBookCount(int maxBookCount) {
        this.maxBookCount = maxBookCount;
    }

    public String getEndDateStr() {
        return mEndDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        mEndDateStr = endDateStr;
    }

    public int getSalesOnline() {
        return mSalesOnline;
    }

    public void setSalesOnline(int salesOnline) {
        mSalesOnline = salesOnline;
    }

    public Float getVenueLon() {
        return mVenueLon;
    }

    public void setVenueLon(Float venueLon) {
        mVenueLon = venueLon;
    }

    public Float getVenueLat() {
        return mVenueLat;
    }

    public void setVenueLat(Float venueLat) {
        mVenueLat = venueLat;
    }

    public String[] getTags() {
        return mTags;
    }

    public void setTags(String[] tags) {
        mTags = tags;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public String getDictName() {
        return mDictName;
    }

    public void setDictName(String dictName) {
        mDictName = dictName;
    }

    public Date getBiginTime() {
        return mBiginTime;
    }

    /**
     * Stores whatever ITimeUtil.getCrowdDate returns for the text. Handling of empty or unparsable
     * input depends on that helper.
     */
    public void setBiginTime(String biginTime) {
        mBiginTime = ITimeUtil.getCrowdDate(biginTime);
    }

    public Date getLastTime() {
        return mLastTime;
    }

    /**
     * Same conversion as setBiginTime, applied to the last time.
     */
    public void setLastTime(String lastTime) {
        mLastTime = ITimeUtil.getCrowdDate(lastTime);
    }

    public Date getStartTime() {
        return mStartTime;
    }

    /**
     * Converts the start text with the same helper, so it uses the same format as the other time
     * setters.
     */
    public void setStartTime(String startTime) {
        mStartTime = ITimeUtil.getCrowdDate(startTime);
    }

    public Date getEndTime() {
        return mEndTime;
    }

    /**
     * Converts the end text with the same helper. It does not update isOutDate.
     */
    public void setEndTime(String endTime) {
        mEndTime = ITimeUtil.getCrowdDate(endTime);
    }

    public TimeType getTimeType() {
        return mTimeType;
    }

    public void setTimeType(TimeType timeType) {
        mTimeType = timeType;
    }

    public boolean isOutDate() {
        return isOutDate;
    }

    public void setOutDate(boolean outDate) {
        isOutDate = outDate;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String[] getBanners() {
        return mBanners;
    }

    public void setBanners(String[] banners) {
        mBanners = banners;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public ICrowdFundingLevelInfo[] getInfos() {
        return mInfos;
    }

    public void setInfos(ICrowdFundingLevelInfo[] infos) {
        mInfos = infos;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getTel() {
        return mTel;
    }

    public void setTel(String tel) {
        mTel = tel;
    }

    public String getNotice() {
        return mNotice;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public String getPublishMan() {
        return mPublishMan;
    }

    public void setPublishMan(String publishMan) {
        mPublishMan = publishMan;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Starts false, because it is a primitive boolean, until setPublished is called.
     */
    public boolean isPublished() {
        return isPublished;
    }

    public void setPublished(boolean published) {
        isPublished = published;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * The four units used with mFinalTime. NONE is available for callers that need no unit.
     */
    public enum TimeType {DAY, HOUR, MINUTE, NONE}

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String details) {
        mDetails = details;
    }

    public int getTotalTicketNum() {
        return mTotalTicketNum;
    }

    public void setTotalTicketNum(int totalTicketNum) {
        mTotalTicketNum = totalTicketNum;
    }

    public int getUsedTicketNum() {
        return mUsedTicketNum;
    }

    public void setUsedTicketNum(int usedTicketNum) {
        mUsedTicketNum = usedTicketNum;
    }

    public int getTargetTicketNum() {
        return mTargetTicketNum;
    }

    public void setTargetTicketNum(int targetTicketNum) {
        mTargetTicketNum = targetTicketNum;
    }

    public int getFinalTime() {
        return mFinalTime;
    }

    public void setFinalTime(int finalTime) {
        mFinalTime = finalTime;
    }

    /**
     * timeDesc and timeExtra are free-form texts, set independently of the Date fields.
     */
    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getTimeExtra() {
        return timeExtra;
    }

    public void setTimeExtra(String timeExtra) {
        this.timeExtra = timeExtra;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    public String getAdvisoryTelephone() {
        return advisoryTelephone;
    }

    public void setAdvisoryTelephone(String advisoryTelephone) {
        this.advisoryTelephone = advisoryTelephone;
    }
}
