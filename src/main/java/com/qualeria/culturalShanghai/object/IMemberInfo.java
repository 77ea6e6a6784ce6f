/*
 * Carries one member's name, head icon and type code, filled by Gson from "name", "headIcon" and
 * "memberType".
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IMemberInfo extends IObject {
    @SerializedName("name")
    private String mName;

    @SerializedName("headIcon")
    private String mHeader;

    /**
     * memberType is kept as a raw int; a missing key leaves it at 0.
     */
    @SerializedName("memberType")
    private int mType;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }


}
