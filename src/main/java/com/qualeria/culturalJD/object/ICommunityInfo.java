/*
 * Holds summary data for one community as a mutable bean of strings, an int flag and a tag array.
 * Each value is read and written through a plain getter and setter with no validation or
 * conversion.
 */
package com.qualeria.culturalJD.object;

public class ICommunityInfo extends IObject {

    private String mId;
    private String mName;
    private String mIconUrl;
    private String mIntro;
    private String mContact;
    private String mJoinNotice;
    /**
     * A bare int whose meaning this class leaves to its callers; if never set, it reads as 0.
     */
    private int mFlag;
    private String mDesc;
    private String mSetupTime;
    /**
     * Stored and returned as the same array reference, so editing the returned array changes this
     * object.
     */
    private String[] mTags;

    public String getContact() {
        return mContact;
    }

    public String getDesc() {
        return mDesc;
    }

    public int getFlag() {
        return mFlag;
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

    public String getJoinNotice() {
        return mJoinNotice;
    }

    public String getName() {
        return mName;
    }

    public String getSetupTime() {
        return mSetupTime;
    }

    public String[] getTags() {
        return mTags;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setFlag(int flag) {
        mFlag = flag;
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

    public void setJoinNotice(String joinNotice) {
        mJoinNotice = joinNotice;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSetupTime(String setupTime) {
        mSetupTime = setupTime;
    }

    public void setTags(String[] tags) {
        mTags = tags;
    }
}
