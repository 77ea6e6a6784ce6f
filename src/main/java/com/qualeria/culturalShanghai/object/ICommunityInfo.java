/*
 * Plain holder for a list entry: id, name, icon URL, setup time, tags, description, intro, join
 * notice, contact and an integer flag. The accessors have no logic, and unlike several sibling
 * types its fields carry no SerializedName annotations.
 */
package com.qualeria.culturalShanghai.object;

public class ICommunityInfo extends IObject {

    private String mId;
    private String mName;
    private String mIconUrl;
    private String mSetupTime;
    /**
     * The tag array is stored and returned by reference, and it is null until set.
     */
    private String[] mTags;
    /**
     * The description and mIntro are separate fields, and neither is derived from the other.
     */
    private String mDesc;
    private String mIntro;
    private String mJoinNotice;
    private String mContact;
    /**
     * A primitive int that defaults to 0. Its values are not interpreted or checked in this class.
     */
    private int mFlag;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getJoinNotice() {
        return mJoinNotice;
    }

    public void setJoinNotice(String joinNotice) {
        mJoinNotice = joinNotice;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        mFlag = flag;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getSetupTime() {
        return mSetupTime;
    }

    public void setSetupTime(String setupTime) {
        mSetupTime = setupTime;
    }

    public String[] getTags() {
        return mTags;
    }

    public void setTags(String[] tags) {
        mTags = tags;
    }
}
