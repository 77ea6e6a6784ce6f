/*
 * Holds one club recruitment entry mapped from JSON keys such as clubName, recruitCount and state.
 * It declares no accessors, so its values surface only through reflection, such as the JSON text
 * the inherited toString produces.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IHotClubDetailsInfo extends IObject {



    @SerializedName("id")
    private String mId;
    @SerializedName("clubId")
    private String mClubId;
    @SerializedName("clubName")
    private String mName;
    @SerializedName("clubIntro")
    private String mIntro;
    @SerializedName("clubLogo")
    private String mClubLogo;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("endTime")
    private String mEndTime;
    @SerializedName("recruitCount")
    private int mRecruitCount;
    @SerializedName("recruitClaim")
    private String mRecruitClaim;
    @SerializedName("state")
    private int mStatus;
    @SerializedName("clubAddress")
    private String mAddress;

}
