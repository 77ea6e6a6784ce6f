/*
 * Maps a club's recruitment details from JSON keys such as "clubName", "state", "startTime" and
 * "endTime" onto private fields. With no accessors, its values are reachable only by reflection,
 * such as Gson's.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IHotClubDetailsInfo extends IObject {
    @SerializedName("id")
    private String mId;

    @SerializedName("clubId")
    private String mClubId;

    @SerializedName("clubLogo")
    private String mClubLogo;

    @SerializedName("clubName")
    private String mName;

    @SerializedName("recruitCount")
    private int mRecruitCount;

    @SerializedName("recruitClaim")
    private String mRecruitClaim;

    @SerializedName("clubAddress")
    private String mAddress;

    @SerializedName("clubIntro")
    private String mIntro;

    @SerializedName("state")
    private int mStatus;

    @SerializedName("startTime")
    private String mStartTime;

    @SerializedName("endTime")
    private String mEndTime;


}
