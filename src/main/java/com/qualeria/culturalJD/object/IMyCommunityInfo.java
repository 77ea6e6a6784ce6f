/*
 * Describes one club entry, with review status, tags, member count and a founder flag, mapped from
 * JSON keys with plain getters and setters; IObject supplies Serializable and the JSON toString.
 * Missing text keys leave null and missing int keys leave 0.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IMyCommunityInfo extends IObject {

    @SerializedName("id")
    private String mId;      //id
    @SerializedName("clubName")
    private String mClubName;      //社团名称
    @SerializedName("clubMaster")
    private String mMaster;      //社长名字
    @SerializedName("clubIntro")
    private String mIntro;      //社团简介
    @SerializedName("clubNote")
    private String mNotice;      //社团通知
    /**
     * An int status whose values are not interpreted here; an absent key reads as 0.
     */
    @SerializedName("checkStatus")
    private int mCheckStatus;
    /**
     * The same "clubTypes" key that IJoinCommunityDetailsInfo reads as IClubTag[] is read here as
     * ICommunityTagInfo[]. It is null when the key is absent.
     */
    @SerializedName("clubTypes")
    private ICommunityTagInfo[] mTags;      //社团标签
    @SerializedName("recruitClaim")
    private String mRecruitClaim;      //招聘要求
    @SerializedName("phoneNo")
    private String mPhone;      //联系方式
    @SerializedName("clubImg")
    private String mBanner;      //banner
    @SerializedName("activityArea")
    private String mArea;      //活动区域
    @SerializedName("clubLogo")
    private String mLogo;      //logo
    @SerializedName("clubAddress")
    private String mAddress;      //社团地址
    /**
     * Taken from "createTime", whereas IJoinCommunityDetailsInfo fills its mCreateTime from
     * "clubCreateTime".
     */
    @SerializedName("createTime")
    private String mBuildTime;//社团创建时间
    /**
     * The key is spelled "coubMemberCount" and must match the server's JSON exactly. Under any
     * other spelling, mMemberNum silently stays 0.
     */
    @SerializedName("coubMemberCount")
    private int mMemberNum;   //社团人数
    @SerializedName("isMyCreate")   //是否我的创建
    private int isFounder;


    public String getAddress() {
        return mAddress;
    }

    public String getArea() {
        return mArea;
    }

    public String getBanner() {
        return mBanner;
    }

    public String getBuildTime() {
        return mBuildTime;
    }

    public int getCheckStatus() {
        return mCheckStatus;
    }

    public String getClubName() {
        return mClubName;
    }

    public String getId() {
        return mId;
    }

    public String getIntro() {
        return mIntro;
    }

    public int getIsFounder() {
        return isFounder;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getMaster() {
        return mMaster;
    }

    public int getMemberNum() {
        return mMemberNum;
    }

    public String getNotice() {
        return mNotice;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRecruitClaim() {
        return mRecruitClaim;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public ICommunityTagInfo[] getTags() {
        return mTags;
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

    public void setBuildTime(String buildTime) {
        mBuildTime = buildTime;
    }

    public void setCheckStatus(int checkStatus) {
        mCheckStatus = checkStatus;
    }

    public void setClubName(String clubName) {
        mClubName = clubName;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public void setIsFounder(int isFounder) {
        this.isFounder = isFounder;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public void setMaster(String master) {
        mMaster = master;
    }

    public void setMemberNum(int memberNum) {
        mMemberNum = memberNum;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setRecruitClaim(String recruitClaim) {
        mRecruitClaim = recruitClaim;
    }

    public void setTags(ICommunityTagInfo[] tags) {
        mTags = tags;
    }
}
