/*
 * Gson-mapped saved-item record holding a related id, two time strings, an icon URL, a name and an
 * address. The accessors only read and write these fields.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class ICollectInfo extends IObject {
    /**
     * Id of the related item, stored as text with no format check.
     */
    @SerializedName("relateId")
    private String mRelateId;

    @SerializedName("startTime")
    private String mStartTime;

    /**
     * Separate from startTime because they come from two distinct keys. Neither one falls back to
     * the other when it is missing.
     */
    @SerializedName("beginTime")
    private String mBeginTime;

    /**
     * URL text stored as given. Nothing here checks or resolves it.
     */
    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("name")
    private String mName;

    @SerializedName("address")
    private String mAddress;

    public String getRelateId() {
        return mRelateId;
    }

    public void setRelateId(String relateId) {
        mRelateId = relateId;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
