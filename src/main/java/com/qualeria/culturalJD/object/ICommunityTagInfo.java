package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * A tag of one of the user's clubs.
 */
public class ICommunityTagInfo extends IObject {

    @SerializedName("clubType")
    private String mType;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
