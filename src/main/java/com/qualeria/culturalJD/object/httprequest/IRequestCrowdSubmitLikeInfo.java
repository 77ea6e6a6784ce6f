/*
 * Builds a like request for a crowd entry, sent under crowdId and operateType together with the
 * userId that the base constructor reads. The base class constructor runs first, so the user id is
 * already filled in when these two values are stored.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestCrowdSubmitLikeInfo extends IHttpRequestInfo {
    @SerializedName("crowdId")
    private String mCrowdId;
    @SerializedName("operateType")
    private String mOperateType;

    public IRequestCrowdSubmitLikeInfo (String crowdId, String operatetype) {
        mCrowdId = crowdId;
        mOperateType = operatetype;
    }

    public String getCrowdId () {
        return mCrowdId;
    }

    public String getOperateType () {
        return mOperateType;
    }

    public void setCrowdId (String _crowId) {
        mCrowdId = _crowId;
    }

    public void setOperateType (String _operatetype) {
        mOperateType = _operatetype;
    }
}
