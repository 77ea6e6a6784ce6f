/*
 * Builds a like request for a club, sent under clubId and operateType together with the userId
 * that the base constructor reads. The base class constructor runs first, so the user id is
 * already filled in when these two values are stored.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestCommunitySubmitLikeInfo extends IHttpRequestInfo {
    @SerializedName("clubId")
    private String mClubId;
    @SerializedName("operateType")
    private String mOperateType;

    public IRequestCommunitySubmitLikeInfo (String clubId, String operatetype) {
        mClubId = clubId;
        mOperateType = operatetype;
    }

    public String getClubId () {
        return mClubId;
    }

    public String getOperateType () {
        return mOperateType;
    }

    public void setClubId (String _clubId) {
        mClubId = _clubId;
    }

    public void setOperateType (String _operatetype) {
        mOperateType = _operatetype;
    }
}
