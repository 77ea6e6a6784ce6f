package com.qualeria.culturalJD.object;

import OooooO0.o00oO0o_2;

/**
 * This class declares no accessors, so none of its fields can be read through its own methods. Its
 * state key is "state", not "status".
 */
public class IHotClubDetailsInfo extends IObject {



    @o00oO0o_2("id")
    private String mId;
    @o00oO0o_2("clubId")
    private String mClubId;
    @o00oO0o_2("clubName")
    private String mName;
    @o00oO0o_2("clubIntro")
    private String mIntro;
    @o00oO0o_2("clubLogo")
    private String mClubLogo;
    @o00oO0o_2("startTime")
    private String mStartTime;
    @o00oO0o_2("endTime")
    private String mEndTime;
    @o00oO0o_2("recruitCount")
    private int mRecruitCount;
    @o00oO0o_2("recruitClaim")
    private String mRecruitClaim;
    @o00oO0o_2("state")
    private int mStatus;
    @o00oO0o_2("clubAddress")
    private String mAddress;

}
