/*
 * Describes one crowdfunding entry as it is read from and written to JSON. Each private field is
 * bound to a wire key, the getters and setters only read and write those fields, and IObject adds
 * Serializable and the JSON toString. Counts and flags are ints, so a key missing from the input
 * leaves them at 0, while missing text, time and coordinate fields stay null. Times, coordinates
 * and the wish flag stay strings and are never parsed here. Four time fields take keys that differ
 * from their own names, and the start-time pair is declared at the end of the class.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * Each annotated field takes the key named in its SerializedName annotation, and that key often differs
 * from the field name. Two pairs of time keys are crossed, so read each annotation before using a
 * time getter.
 */
public class ICrowdFundingListInfo extends IObject {

    /**
     * Binding goes by the annotation string alone. Renaming a field leaves parsing unchanged,
     * while editing an annotation string changes which JSON key fills the field.
     */
    @SerializedName("id")
    private String mId;      //id
    @SerializedName("ableCount")
    private int mAbleCount;      //ableCount
    @SerializedName("address")
    private String mAddress;      //地址
    @SerializedName("addressNote")
    private String mAddressNote;
    @SerializedName("already")
    private int mAlready;      //already
    /**
     * An int, so under Gson a fractional amount such as 12.5 in the JSON fails to parse rather
     * than being rounded to 12.
     */
    @SerializedName("body")
    private int mBody;      //众筹额 body
    @SerializedName("bodyNote")
    private String mBodyNote;      //注意点
    @SerializedName("contact")
    private String mContact;      //contact
    @SerializedName("createTime")
    private String mCreateTime;      //creatTime  创建时间
    @SerializedName("crowdfundingTag")
    private String mCrowdfundingTag;      //crowdfundingTag
    @SerializedName("crowdfundingTagName")
    private String mCrowdfundingTagName;      //crowdfundingTagName
    @SerializedName("dictName")
    private String mDictName;      //dictName
    /**
     * Filled from the "lastTime" key, not "endTime", so getEndTime and setEndTime deal with that
     * key's value. For input {"lastTime":"X","endTime":"Y"}, getEndTime returns "X" and
     * getLastTime returns "Y".
     */
    @SerializedName("lastTime")
    private String mEndTime;
    @SerializedName("finishCount")
    private int mFinishCount;      //完成数量
    @SerializedName("foundersName")
    private String mFoundersName;      //foundersName
    @SerializedName("iconUrl")
    private String mIconUrl;      //创始人 iconUrl
    @SerializedName("introduce")
    private String mIntro;      //introduce
    @SerializedName("isDel")
    private int mIsDel;
    /**
     * The mirror of mEndTime: the value sent as "endTime" comes back from getLastTime. Gson
     * rejects a class with two fields bound to one key, so each swapped pair must be retagged
     * together; changing only one annotation would bind a key twice.
     */
    @SerializedName("endTime")
    private String mLastTime;
    /**
     * Coordinates arrive as strings, and callers must parse them. A null or non-numeric value is
     * passed through unchanged.
     */
    @SerializedName("lat")
    private String mLat;
    /**
     * The limit fields are ints, so an entry whose JSON omits them reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("limitGrade")
    private int mLimitGrade;
    @SerializedName("limitTimes")
    private int mLimitTimes;
    @SerializedName("limitType")
    private int mLimitType;
    @SerializedName("location")
    private String mLocation;
    @SerializedName("lon")
    private String mLon;
    @SerializedName("name")
    private String mName;
    @SerializedName("notes")
    private String mNotes;
    @SerializedName("reservationCount")
    private int mReservationCount;
    @SerializedName("salesOnline")
    private int mSalesOnline;
    @SerializedName("societyId")
    private String mSocietyId;
    @SerializedName("sourceType")
    private int mSourceType;
    /**
     * Bound to "beginTime", while the "startTime" key goes to mBiginTime at the end of the class.
     * For {"beginTime":"A","startTime":"B"}, getStartTime returns "A" and getBiginTime returns
     * "B".
     */
    @SerializedName("beginTime")
    private String mStartTime;
    @SerializedName("state")
    private int mState;
    @SerializedName("stateName")
    private String mStateName;
    @SerializedName("timeDes")
    private String mTimeDesc;
    /**
     * advisoryTelephone, time, maxBookCount and isWish carry no SerializedName. Under Gson's
     * default naming, each is bound to a key spelled exactly like the field, e.g.
     * "advisoryTelephone".
     */
    private String advisoryTelephone;
    @SerializedName("updateTime")
    private String mUpdateTime;
    private String time;
    private int    maxBookCount;
    /**
     * Held as a String rather than a boolean, so callers compare text. An absent key leaves it
     * null, not false.
     */
    private String isWish;

    public int getAbleCount() {
        return mAbleCount;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getAddressNote() {
        return mAddressNote;
    }

    public String getAdvisoryTelephone() {
        return advisoryTelephone;
    }

    public int getAlready() {
        return mAlready;
    }

    /**
     * Returns the "startTime" value, which is separate from what getStartTime returns.
     */
    public String getBiginTime() {
        return mBiginTime;
    }

    public int getBody() {
        return mBody;
    }

    public String getBodyNote() {
        return mBodyNote;
    }

    public String getContact() {
        return mContact;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getCrowdfundingTag() {
        return mCrowdfundingTag;
    }

    public String getCrowdfundingTagName() {
        return mCrowdfundingTagName;
    }

    /**
     * Returns the text sent under "crowdfundingTypeName", not a separate type code.
     */
    public String getCrowdfundingType() {
        return mCrowdfundingType;
    }

    public String getDictName() {
        return mDictName;
    }

    /**
     * Returns the "lastTime" value, not the "endTime" one.
     */
    public String getEndTime() {
        return mEndTime;
    }

    public int getFinishCount() {
        return mFinishCount;
    }

    public String getFoundersName() {
        return mFoundersName;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getId() {
        return mId;
    }

    public String getIntro() {
        return mIntro;
    }

    public int getIsDel() {
        return mIsDel;
    }

    public String getIsWish() {
        return isWish;
    }

    /**
     * Returns the "endTime" value, not the "lastTime" one.
     */
    public String getLastTime() {
        return mLastTime;
    }

    public String getLat() {
        return mLat;
    }

    public int getLimitGrade() {
        return mLimitGrade;
    }

    public int getLimitTimes() {
        return mLimitTimes;
    }

    public int getLimitType() {
        return mLimitType;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getLon() {
        return mLon;
    }

    public int getMaxBookCount() {
        return maxBookCount;
    }

    public String getName() {
        return mName;
    }

    public String getNotes() {
        return mNotes;
    }

    public int getReservationCount() {
        return mReservationCount;
    }

    public int getSalesOnline() {
        return mSalesOnline;
    }

    public String getSocietyId() {
        return mSocietyId;
    }

    public int getSourceType() {
        return mSourceType;
    }

    /**
     * Returns the "beginTime" value; the "startTime" value is only reachable through getBiginTime.
     */
    public String getStartTime() {
        return mStartTime;
    }

    public int getState() {
        return mState;
    }

    public String getStateName() {
        return mStateName;
    }

    public String getTime() {
        return time;
    }

    public String getTimeDesc() {
        return mTimeDesc;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setAbleCount(int ableCount) {
        mAbleCount = ableCount;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setAddressNote(String addressNote) {
        mAddressNote = addressNote;
    }

    public void setAdvisoryTelephone(String advisoryTelephone) {
        this.advisoryTelephone = advisoryTelephone;
    }

    public void setAlready(int already) {
        mAlready = already;
    }

    /**
     * Writes mBiginTime, so in the JSON from the inherited toString the value appears under
     * "startTime".
     */
    public void setBiginTime(String biginTime) {
        mBiginTime = biginTime;
    }

    public void setBody(int body) {
        mBody = body;
    }

    public void setBodyNote(String bodyNote) {
        mBodyNote = bodyNote;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public void setCrowdfundingTag(String crowdfundingTag) {
        mCrowdfundingTag = crowdfundingTag;
    }

    public void setCrowdfundingTagName(String crowdfundingTagName) {
        mCrowdfundingTagName = crowdfundingTagName;
    }

    public void setCrowdfundingType(String crowdfundingType) {
        mCrowdfundingType = crowdfundingType;
    }

    public void setDictName(String dictName) {
        mDictName = dictName;
    }

    /**
     * Writes mEndTime, so in the JSON from the inherited toString the value appears under
     * "lastTime".
     */
    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setFinishCount(int finishCount) {
        mFinishCount = finishCount;
    }

    public void setFoundersName(String foundersName) {
        mFoundersName = foundersName;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setIsDel(int isDel) {
        mIsDel = isDel;
    }

    public void setIsWish(String isWish) {
        this.isWish = isWish;
    }

    /**
     * Writes mLastTime, so in the JSON from the inherited toString the value appears under
     * "endTime".
     */
    public void setLastTime(String lastTime) {
        mLastTime = lastTime;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public void setLimitGrade(int limitGrade) {
        mLimitGrade = limitGrade;
    }

    public void setLimitTimes(int limitTimes) {
        mLimitTimes = limitTimes;
    }

    public void setLimitType(int limitType) {
        mLimitType = limitType;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setLon(String lon) {
        mLon = lon;
    }

    public void setMaxBookCount(int maxBookCount) {
        this.maxBookCount = maxBookCount;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public void setReservationCount(int reservationCount) {
        mReservationCount = reservationCount;
    }

    public void setSalesOnline(int salesOnline) {
        mSalesOnline = salesOnline;
    }

    public void setSocietyId(String societyId) {
        mSocietyId = societyId;
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    /**
     * Writes mStartTime, so in the JSON from the inherited toString the value appears under
     * "beginTime".
     */
    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setStateName(String stateName) {
        mStateName = stateName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeDesc(String timeDesc) {
        mTimeDesc = timeDesc;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    /**
     * Declared after the accessors, which Java allows. It is bound to "startTime" and reached only
     * through getBiginTime and setBiginTime, never through getStartTime.
     */
    @SerializedName("startTime")
    private String mBiginTime;
    /**
     * Despite the field and accessor names, filled from "crowdfundingTypeName". An absent key
     * leaves it null.
     */
    @SerializedName("crowdfundingTypeName")
    private String mCrowdfundingType;
}
