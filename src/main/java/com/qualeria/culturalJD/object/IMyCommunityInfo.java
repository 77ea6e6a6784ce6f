package com.qualeria.culturalJD.object;

import OooooO0.o00oO0o_2;

public class IMyCommunityInfo extends IObject {

    @o00oO0o_2("id")
    private String mId;      //id
    @o00oO0o_2("clubName")
    private String mClubName;      //社团名称
    @o00oO0o_2("clubMaster")
    private String mMaster;      //社长名字
    @o00oO0o_2("clubIntro")
    private String mIntro;      //社团简介
    /**
     * The notice comes from the "clubNote" key.
     */
    @o00oO0o_2("clubNote")
    private String mNotice;      //社团通知
    @o00oO0o_2("checkStatus")
    private int mCheckStatus;
    /**
     * These tags use element type ICommunityTagInfo, unlike the IClubTag[] that
     * IJoinCommunityDetailsInfo reads from the same key.
     */
    @o00oO0o_2("clubTypes")
    private ICommunityTagInfo[] mTags;      //社团标签
    @o00oO0o_2("recruitClaim")
    private String mRecruitClaim;      //招聘要求
    @o00oO0o_2("phoneNo")
    private String mPhone;      //联系方式
    @o00oO0o_2("clubImg")
    private String mBanner;      //banner
    @o00oO0o_2("activityArea")
    private String mArea;      //活动区域
    @o00oO0o_2("clubLogo")
    private String mLogo;      //logo
    @o00oO0o_2("clubAddress")
    private String mAddress;      //社团地址
    /**
     * The build time takes "createTime", not "clubCreateTime" as in IJoinCommunityDetailsInfo.
     */
    @o00oO0o_2("createTime")
    private String mBuildTime;//社团创建时间
    /**
     * This binds only to the key spelled exactly "coubMemberCount".
     */
    @o00oO0o_2("coubMemberCount")
    private int mMemberNum;   //社团人数
    /**
     * isFounder is an int taken from "isMyCreate", and it is 0 when the key is absent.
     */
    @o00oO0o_2("isMyCreate")   //是否我的创建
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
     * This getter returns the stored array directly, with no copy or null guard.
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
