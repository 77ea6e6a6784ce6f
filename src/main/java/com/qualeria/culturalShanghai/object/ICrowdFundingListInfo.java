/*
 * Holds one crowdfunding entry as Gson parses it from JSON. Each @SerializedName gives the exact,
 * case-sensitive key that fills a field, and a key missing from the JSON leaves the field at its
 * Java default: 0 for an int, null for a String. Fields without an annotation are matched on their
 * own field names under Gson's default naming. The getters and setters only read and write the
 * fields, with no checks or conversion, so the ranges and meanings of the int codes come from the
 * JSON source. A single instance is also nested inside ICrowdOrderInfo under the key
 * "crowdfunding".
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class ICrowdFundingListInfo extends IObject {
    /**
     * The key is "State" with a capital S. Matching is case-sensitive, so a JSON member named
     * "state" does not fill this field, and getState then returns 0.
     */
    @SerializedName("State")
    private int mState;

    public int getMaxBookCount() {
        return maxBookCount;
    }

    public void setMaxBookCount(int maxBookCount) {
        this.maxBookCount = maxBookCount;
    }

    /**
     * maxBookCount has no annotation, so under Gson's default naming it reads the key
     * "maxBookCount".
     */
    private int maxBookCount;
    /**
     * time and isWish carry no annotation either, so they read the keys "time" and "isWish".
     * isWish is kept as a String, so a caller compares text rather than testing a boolean.
     */
    private String time;
    private String isWish;
    public String getFoundersName() {
        return mFoundersName;
    }

    public void setFoundersName(String foundersName) {
        mFoundersName = foundersName;
    }

    /**
     * stateName is stored apart from the numeric "State" code, and nothing here keeps the two in
     * agreement.
     */
    @SerializedName("stateName")
    private String mStateName;
    @SerializedName("foundersName")
    private String mFoundersName;
    public String getStateName() {
        return mStateName;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    /**
     * salesOnline is an int, so a JSON number with a fraction such as 1.5 does not fit, and Gson
     * fails the whole parse with an exception.
     */
    @SerializedName("salesOnline")
    private int mSalesOnline;

    public int getSalesOnline() {
        return mSalesOnline;
    }

    public void setSalesOnline(int salesOnline) {
        mSalesOnline = salesOnline;
    }

    @SerializedName("crowdfundingTagName")
    private String mCrowdfundingTagName;

    public String getCrowdfundingTagName() {
        return mCrowdfundingTagName;
    }

    public void setCrowdfundingTagName(String crowdfundingTagName) {
        mCrowdfundingTagName = crowdfundingTagName;
    }

    @SerializedName("dictName")
    private String mDictName;

    public String getDictName() {
        return mDictName;
    }

    public void setDictName(String dictName) {
        mDictName = dictName;
    }

    /**
     * The names cross over here: the JSON key "beginTime" fills mStartTime, read by getStartTime,
     * while the key "startTime" fills mBiginTime, read by getBiginTime.
     */
    @SerializedName("beginTime")
    private String mStartTime;

    /**
     * Returns the JSON "beginTime" value.
     */
    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    @SerializedName("startTime")
    private String mBiginTime;

    /**
     * Returns the JSON "startTime" value.
     */
    public String getBiginTime() {
        return mBiginTime;
    }

    public void setBiginTime(String biginTime) {
        mBiginTime = biginTime;
    }

    /**
     * The end times cross over in the same way: "endTime" fills mLastTime, returned by
     * getLastTime, and "lastTime" fills mEndTime, returned by getEndTime. A caller that wants the
     * JSON "endTime" value must therefore call getLastTime.
     */
    @SerializedName("endTime")
    private String mLastTime;
    @SerializedName("lastTime")
    private String mEndTime;

    /**
     * Returns the JSON "endTime" value.
     */
    public String getLastTime() {
        return mLastTime;
    }

    public void setLastTime(String lastTime) {
        mLastTime = lastTime;
    }

    @SerializedName("already")
    private int mAlready;

    public int getAlready() {
        return mAlready;
    }

    public void setAlready(int already) {
        mAlready = already;
    }

    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    /**
     * body is read as an int, and bodyNote separately as text.
     */
    @SerializedName("body")
    private int mBody;
    @SerializedName("bodyNote")
    private String mBodyNote;
    @SerializedName("societyId")
    private String mSocietyId;
    @SerializedName("crowdfundingTag")
    private String mCrowdfundingTag;
    /**
     * The key is "crowdfundingTypeName", although the field and its accessors say
     * crowdfundingType. "crowdfundingTag" and "crowdfundingTagName" are separate keys, each with
     * its own field.
     */
    @SerializedName("crowdfundingTypeName")
    private String mCrowdfundingType;
    /**
     * Longitude and latitude arrive as Strings and are never parsed here. Any numeric use must
     * convert them and handle null or malformed text.
     */
    @SerializedName("lon")
    private String mLon;
    @SerializedName("lat")
    private String mLat;
    @SerializedName("location")
    private String mLocation;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("addressNote")
    private String mAddressNote;
    /**
     * "introduce" fills mIntro and "timeDes" fills mTimeDesc. Because keys and field names differ,
     * a change on the JSON side means editing the annotations, not the fields.
     */
    @SerializedName("introduce")
    private String mIntro;
    @SerializedName("notes")
    private String mNotes;
    @SerializedName("contact")
    private String mContact;
    @SerializedName("isDel")
    private int mIsDel;
    @SerializedName("createTime")
    private String mCreateTime;
    @SerializedName("updateTime")
    private String mUpdateTime;
    @SerializedName("timeDes")
    private String mTimeDesc;
    /**
     * ableCount, reservationCount and finishCount are independent ints. No relation among them is
     * checked, such as reservations staying within the able count.
     */
    @SerializedName("ableCount")
    private int mAbleCount;
    @SerializedName("reservationCount")
    private int mReservationCount;
    @SerializedName("finishCount")
    private int mFinishCount;
    @SerializedName("sourceType")
    private int mSourceType;

    /**
     * The limit fields are stored as raw int codes. A key missing from the JSON leaves each at 0,
     * which cannot be told apart from an explicit 0.
     */
    @SerializedName("limitType")
    private int mLimitType;
    @SerializedName("limitTimes")
    private int mLimitTimes;
    @SerializedName("limitGrade")
    private int mLimitGrade;
    /**
     * advisoryTelephone has no annotation, so under Gson's default naming it reads the key
     * "advisoryTelephone".
     */
    private String advisoryTelephone;

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getBody() {
        return mBody;
    }

    public void setBody(int body) {
        mBody = body;
    }

    public String getBodyNote() {
        return mBodyNote;
    }

    public void setBodyNote(String bodyNote) {
        mBodyNote = bodyNote;
    }

    public String getSocietyId() {
        return mSocietyId;
    }

    public void setSocietyId(String societyId) {
        mSocietyId = societyId;
    }

    public String getCrowdfundingType() {
        return mCrowdfundingType;
    }

    public void setCrowdfundingType(String crowdfundingType) {
        mCrowdfundingType = crowdfundingType;
    }

    public String getCrowdfundingTag() {
        return mCrowdfundingTag;
    }

    public void setCrowdfundingTag(String crowdfundingTag) {
        mCrowdfundingTag = crowdfundingTag;
    }

    public String getLon() {
        return mLon;
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddressNote() {
        return mAddressNote;
    }

    public void setAddressNote(String addressNote) {
        mAddressNote = addressNote;
    }

    /**
     * Returns the JSON "lastTime" value, not "endTime"; getLastTime returns the latter.
     */
    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public int getIsDel() {
        return mIsDel;
    }

    public void setIsDel(int isDel) {
        mIsDel = isDel;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    public String getTimeDesc() {
        return mTimeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        mTimeDesc = timeDesc;
    }

    public int getAbleCount() {
        return mAbleCount;
    }

    public void setAbleCount(int ableCount) {
        mAbleCount = ableCount;
    }

    public int getReservationCount() {
        return mReservationCount;
    }

    public void setReservationCount(int reservationCount) {
        mReservationCount = reservationCount;
    }

    public int getFinishCount() {
        return mFinishCount;
    }

    public void setFinishCount(int finishCount) {
        mFinishCount = finishCount;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    public int getLimitType() {
        return mLimitType;
    }

    public void setLimitType(int limitType) {
        mLimitType = limitType;
    }

    public int getLimitTimes() {
        return mLimitTimes;
    }

    public void setLimitTimes(int limitTimes) {
        mLimitTimes = limitTimes;
    }

    public int getLimitGrade() {
        return mLimitGrade;
    }

    public void setLimitGrade(int limitGrade) {
        mLimitGrade = limitGrade;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsWish() {
        return isWish;
    }

    public void setIsWish(String isWish) {
        this.isWish = isWish;
    }

    public String getAdvisoryTelephone() {
        return advisoryTelephone;
    }

    public void setAdvisoryTelephone(String advisoryTelephone) {
        this.advisoryTelephone = advisoryTelephone;
    }
}
