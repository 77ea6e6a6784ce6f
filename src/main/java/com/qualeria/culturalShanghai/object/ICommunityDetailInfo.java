/*
 * Plain holder for a detail view: id, logo, name, build time, banners, member count, tags, notice,
 * and two arrays of activities. None of its fields carries a SerializedName annotation. Every
 * accessor reads or writes its field directly, and the arrays are handed over by reference without
 * copying.
 */
package com.qualeria.culturalShanghai.object;

public class ICommunityDetailInfo extends IObject {

    private String mId;
    private String mLogo;
    private String mName;
    private String mBuildTime;
    /**
     * Null until set. The getter returns the same array, so any change to it is visible through
     * this object.
     */
    private String[] mBanners;
    /**
     * A primitive int, so an unset count reads as 0 rather than null.
     */
    private int mMemberNum;
    private String[] mTags;
    private String mNotice;
    /**
     * Kept apart from mLastActivities. The two arrays are set independently, and nothing here
     * moves entries between them.
     */
    private ICommunityActivityInfo[] mFutureActivities;
    private ICommunityActivityInfo[] mLastActivities;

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

    public String getBuildTime() {
        return mBuildTime;
    }

    public void setBuildTime(String buildTime) {
        mBuildTime = buildTime;
    }

    public int getMemberNum() {
        return mMemberNum;
    }

    public void setMemberNum(int memberNum) {
        mMemberNum = memberNum;
    }

    public String[] getTags() {
        return mTags;
    }

    public void setTags(String[] tags) {
        mTags = tags;
    }

    public String getNotice() {
        return mNotice;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public ICommunityActivityInfo[] getFutureActivities() {
        return mFutureActivities;
    }

    public void setFutureActivities(ICommunityActivityInfo[] futureActivities) {
        mFutureActivities = futureActivities;
    }

    public ICommunityActivityInfo[] getLastActivities() {
        return mLastActivities;
    }

    public void setLastActivities(ICommunityActivityInfo[] lastActivities) {
        mLastActivities = lastActivities;
    }
}
