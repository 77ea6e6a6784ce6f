/*
 * Holds one collected item as plain data. Gson maps JSON keys to the private fields through the
 * @SerializedName annotations, and callers read or overwrite them with matching getters and
 * setters. No value is checked, parsed or defaulted, so a key missing from the JSON leaves its
 * field null.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class ICollectInfo extends IObject {

    @SerializedName("iconUrl")
    private String mIconUrl;
    @SerializedName("name")
    private String mName;
    @SerializedName("address")
    private String mAddress;
    /**
     * Begin time and start time are separate JSON keys, both kept as raw unparsed strings in
     * whatever format arrives.
     */
    @SerializedName("beginTime")
    private String mBeginTime;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("relateId")
    private String mRelateId;

    public String getAddress() {
        return mAddress;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getName() {
        return mName;
    }

    public String getRelateId() {
        return mRelateId;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRelateId(String relateId) {
        mRelateId = relateId;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }
}
