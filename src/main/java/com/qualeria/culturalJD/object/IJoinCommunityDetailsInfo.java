/*
 * Carries the detail of one club, bound field by field to JSON keys, with plain getters and
 * setters and the Serializable and JSON toString behavior from IObject. Text fields stay null and
 * int fields read 0 when their key is absent. The club types arrive as an IClubTag array, and the
 * join state arrives as an int from "isJoinCurrClub".
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IJoinCommunityDetailsInfo extends IObject {

    /**
     * Two separate identifiers: "id" fills mId and "clubId" fills mClubId. Nothing here relates
     * them, so getId and getClubId are not interchangeable.
     */
    @SerializedName("id")
    private String mId;      //局域id
    @SerializedName("clubId")
    private String mClubId;      //社团id
    @SerializedName("clubMaster")
    private String mMaster;      //社长名
    @SerializedName("phoneNo")
    private String mPhone;      //联系方式
    @SerializedName("clubImg")
    private String mBanner;      //banner
    @SerializedName("activityArea")
    private String mArea;      //活动局域
    /**
     * An int, so a missing recruitCount reads as 0, the same as an explicit zero.
     */
    @SerializedName("recruitCount")
    private int mRecruitCount;      //招聘人数
    @SerializedName("recruitClaim")
    private String mRecruitClaim;      //招聘要求
    @SerializedName("clubAddress")
    private String mAddress;      //活动场地地址
    @SerializedName("clubLevel")
    private int mLevel;      //社团等级
    @SerializedName("clubLogo")
    private String mLogo;      //logo
    /**
     * Bound to "status", where other classes here use "state"; an absent key leaves 0.
     */
    @SerializedName("status")
    private int mStatus;      //状态
    /**
     * Recruitment times stay as the server's strings; nothing here parses or orders them.
     */
    @SerializedName("startTime")
    private String mStartTime;      //招募开始时间
    @SerializedName("endTime")
    private String mEndTime;      //招募结束时间
    @SerializedName("clubName")
    private String mName;      //社团名称
    @SerializedName("clubCreateTime")
    private String mCreateTime;      //社团创建时间
    @SerializedName("clubIntro")
    private String mIntro;      //社团简介
    /**
     * Null when the key is absent and an empty array when the JSON has [], so code iterating it
     * must handle both.
     */
    @SerializedName("clubTypes")
    private IClubTag[] mTypes;  //社团类别
    /**
     * An int flag whose values are given no meaning here; an absent key reads as 0.
     */
    @SerializedName("isJoinCurrClub")
    private int mJoinStatus;      //加入状态


    public String getAddress() {
        return mAddress;
    }

    public String getArea() {
        return mArea;
    }

    public String getBanner() {
        return mBanner;
    }

    public String getClubId() {
        return mClubId;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getId() {
        return mId;
    }

    public String getIntro() {
        return mIntro;
    }

    public int getJoinStatus() {
        return mJoinStatus;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getMaster() {
        return mMaster;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRecruitClaim() {
        return mRecruitClaim;
    }

    public int getRecruitCount() {
        return mRecruitCount;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show in this
     * object.
     */
    public IClubTag[] getTypes() {
        return mTypes;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setArea(String area) {
        mArea = area;
    }

    public void setBanner(String banner) {
        mBanner = banner;
    }

    public void setClubId(String clubId) {
        mClubId = clubId;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setJoinStatus(int joinStatus) {
        mJoinStatus = joinStatus;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public void setMaster(String master) {
        mMaster = master;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setRecruitClaim(String recruitClaim) {
        mRecruitClaim = recruitClaim;
    }

    public void setRecruitCount(int recruitCount) {
        mRecruitCount = recruitCount;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Stores the given array reference without copying it.
     */
    public void setTypes(IClubTag[] types) {
        mTypes = types;
    }
}
