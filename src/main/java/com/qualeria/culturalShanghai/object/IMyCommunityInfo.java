/*
 * Holds one club record as Gson parses it from annotated JSON keys. Besides the usual club fields,
 * it carries a notice, a member count, a founder flag and a check status. Keys are matched
 * exactly, so a field fills only when the JSON spells its key the same way. Getters and setters
 * pass values through unchanged, and absent keys leave Strings null and ints 0.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IMyCommunityInfo extends IObject {
    @SerializedName("id")
    private String mId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getClubName() {
        return mClubName;
    }

    public void setClubName(String clubName) {
        mClubName = clubName;
    }

    @SerializedName("clubName")
    private String mClubName;

    @SerializedName("clubMaster")
    private String mMaster;

    @SerializedName("phoneNo")
    private String mPhone;

    @SerializedName("clubImg")
    private String mBanner;

    @SerializedName("clubLogo")
    private String mLogo;

    @SerializedName("clubAddress")
    private String mAddress;

    @SerializedName("activityArea")
    private String mArea;

    /**
     * "clubTypes" is read here as an ICommunityTagInfo array, a different element type from the
     * one IJoinCommunityDetailsInfo uses for the same key.
     */
    @SerializedName("clubTypes")
    private ICommunityTagInfo[] mTags;

    public String getMaster() {
        return mMaster;
    }

    public void setMaster(String master) {
        mMaster = master;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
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

    public String getBuildTime() {
        return mBuildTime;
    }

    public void setBuildTime(String buildTime) {
        mBuildTime = buildTime;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getRecruitClaim() {
        return mRecruitClaim;
    }

    public void setRecruitClaim(String recruitClaim) {
        mRecruitClaim = recruitClaim;
    }

    public String getNotice() {
        return mNotice;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public int getMemberNum() {
        return mMemberNum;
    }

    public void setMemberNum(int memberNum) {
        mMemberNum = memberNum;
    }

    /**
     * The JSON "createTime" value is exposed as the build time, through getBuildTime and
     * setBuildTime.
     */
    @SerializedName("createTime")
    private String mBuildTime;

    @SerializedName("clubIntro")
    private String mIntro;

    /**
     * 招募要求：文字串
     */
    @SerializedName("recruitClaim")
    private String mRecruitClaim;

    /**
     * The "clubNote" value fills mNotice and is read back through getNotice.
     */
    @SerializedName("clubNote")
    private String mNotice;

    /**
     * The key is spelled "coubMemberCount". A JSON member named "clubMemberCount" would not match,
     * and the count would stay 0.
     */
    @SerializedName("coubMemberCount")
    private int mMemberNum;

    public int getIsFounder() {
        return isFounder;
    }

    public void setIsFounder(int isFounder) {
        this.isFounder = isFounder;
    }

    /**
     * The flag is read as an int code, not a boolean, so callers compare it against the numeric
     * values the JSON sends.
     */
    @SerializedName("isMyCreate")
    private int isFounder;// 是否是我创建的

    public int getCheckStatus() {
        return mCheckStatus;
    }

    public void setCheckStatus(int checkStatus) {
        mCheckStatus = checkStatus;
    }

    /**
     * checkStatus is another raw int code, with no mapping or validation here.
     */
    @SerializedName("checkStatus")
    private int mCheckStatus;

    public ICommunityTagInfo[] getTags() {
        return mTags;
    }

    public void setTags(ICommunityTagInfo[] tags) {
        mTags = tags;
    }
}
