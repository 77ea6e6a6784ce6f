/*
 * Holds one member's name, head icon and member type from the JSON keys name, headIcon and
 * memberType. The type is an int, so an absent key reads as 0.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IMemberInfo extends IObject {


    @SerializedName("name")
    private String mName;
    @SerializedName("headIcon")
    private String mHeader;
    @SerializedName("memberType")
    private int mType;

    public String getHeader() {
        return mHeader;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setType(int type) {
        mType = type;
    }
}
