/*
 * Holds a club's details as Gson parses them, with each @SerializedName naming the JSON key for
 * its field. Missing keys leave Strings null and ints 0. Several fields are renamed from their
 * keys: "clubImg" becomes the banner, "clubLogo" the logo, "clubMaster" the master, "phoneNo" the
 * phone and "activityArea" the area. Two separate int codes are kept, "status" and
 * "isJoinCurrClub", read by getStatus and getJoinStatus. The accessors store and return values as
 * given, with no checks.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IJoinCommunityDetailsInfo extends IObject {
    @SerializedName("id")
    private String mId;

    @SerializedName("clubId")
    private String mClubId;

    @SerializedName("clubImg")
    private String mBanner;

    @SerializedName("clubLogo")
    private String mLogo;

    @SerializedName("clubName")
    private String mName;

    @SerializedName("clubMaster")
    private String mMaster;

    /**
     * The level is an int code. Nothing here limits its range, which is set by the JSON source.
     */
    @SerializedName("clubLevel")
    private int mLevel;

    @SerializedName("clubAddress")
    private String mAddress;

    @SerializedName("activityArea")
    private String mArea;

    /**
     * "clubTypes" is read as an IClubTag array. A JSON null or a missing key leaves it null rather
     * than empty, so check for null before iterating.
     */
    @SerializedName("clubTypes")
    private IClubTag[] mTypes;

    @SerializedName("clubIntro")
    private String mIntro;

    /**
     * The creation time and the recruitment window are kept as raw Strings, so comparing or
     * formatting them needs parsing elsewhere.
     */
    @SerializedName("clubCreateTime")
    private String mCreateTime;

    @SerializedName("recruitCount")
    private int mRecruitCount;

    @SerializedName("startTime")
    private String mStartTime;

    @SerializedName("endTime")
    private String mEndTime;

    @SerializedName("recruitClaim")
    private String mRecruitClaim;

    @SerializedName("phoneNo")
    private String mPhone;

    /**
     * "status" and "isJoinCurrClub" are independent codes; setting one does not touch the other.
     */
    @SerializedName("status")
    private int mStatus;

    @SerializedName("isJoinCurrClub")
    private int mJoinStatus;

    public int getJoinStatus() {
        return mJoinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        mJoinStatus = joinStatus;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getClubId() {
        return mClubId;
    }

    public void setClubId(String clubId) {
        mClubId = clubId;
    }

    public String getBanner() {
        return mBanner;
    }

    public void setBanner(String banner) {
        mBanner = banner;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMaster() {
        return mMaster;
    }

    public void setMaster(String master) {
        mMaster = master;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        mArea = area;
    }

    /**
     * Returns the stored array itself, not a copy, so any element change by a caller is seen here.
     */
    public IClubTag[] getTypes() {
        return mTypes;
    }

    public void setTypes(IClubTag[] types) {
        mTypes = types;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public int getRecruitCount() {
        return mRecruitCount;
    }

    public void setRecruitCount(int recruitCount) {
        mRecruitCount = recruitCount;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public String getRecruitClaim() {
        return mRecruitClaim;
    }

    public void setRecruitClaim(String recruitClaim) {
        mRecruitClaim = recruitClaim;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }


}
