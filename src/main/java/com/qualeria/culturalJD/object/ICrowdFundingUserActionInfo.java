package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * What the user has done with a crowdfunding or club: isCollect is 1 when collected.
 */
public class ICrowdFundingUserActionInfo extends IObject {

    @SerializedName("isCollect")
    private int mIsCollect;

    public boolean isCollect() {
        return mIsCollect == 1;
    }
}
