/*
 * Maps the JSON keys "clubType" and "clubTypeName" onto an id and a name, so callers read a tag
 * through getId and getName rather than the JSON names.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * A type tag of a club.
 */
public class IClubTag extends IObject {

    @SerializedName("clubType")
    private String mId;

    @SerializedName("clubTypeName")
    private String mName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
