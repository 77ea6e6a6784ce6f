/*
 * Carries the detail view of one community, including two arrays of ICommunityActivityInfo for
 * future and past activities. Each member is a plain getter or setter with no checks, copies or
 * derived values. Arrays pass in and out by the same reference, so if a caller edits a returned
 * array, this object changes too.
 */
package com.qualeria.culturalJD.object;

public class ICommunityDetailInfo extends IObject {

    private String mId;
    private String mName;
    private String mLogo;
    private String[] mBanners;
    private String mNotice;
    /**
     * A primitive int, so a member count that is never set reads as 0 rather than null.
     */
    private int mMemberNum;
    private String mBuildTime;
    private ICommunityActivityInfo[] mFutureActivities;
    private ICommunityActivityInfo[] mLastActivities;
    private String[] mTags;

    public String[] getBanners() {
        return mBanners;
    }

    public String getBuildTime() {
        return mBuildTime;
    }

    public ICommunityActivityInfo[] getFutureActivities() {
        return mFutureActivities;
    }

    public String getId() {
        return mId;
    }

    public ICommunityActivityInfo[] getLastActivities() {
        return mLastActivities;
    }

    public String getLogo() {
        return mLogo;
    }

    public int getMemberNum() {
        return mMemberNum;
    }

    public String getName() {
        return mName;
    }

    public String getNotice() {
        return mNotice;
    }

    public String[] getTags() {
        return mTags;
    }

    public void setBanners(String[] banners) {
        mBanners = banners;
    }

    public void setBuildTime(String buildTime) {
        mBuildTime = buildTime;
    }

    public void setFutureActivities(ICommunityActivityInfo[] futureActivities) {
        mFutureActivities = futureActivities;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLastActivities(ICommunityActivityInfo[] lastActivities) {
        mLastActivities = lastActivities;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public void setMemberNum(int memberNum) {
        mMemberNum = memberNum;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNotice(String notice) {
        mNotice = notice;
    }

    public void setTags(String[] tags) {
        mTags = tags;
    }
}
