/*
 * Static-server response wrapper whose data is an IMyCommunityInfo array, plus a total count.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.google.gson.annotations.SerializedName;

import com.qualeria.culturalJD.object.IMyCommunityInfo;

public class IMyCommunityListResponseInfo extends IStaticHttpResponse<IMyCommunityInfo[]>{
    /**
     * Read from the JSON key total, and stays 0 when that key is absent.
     */
    @SerializedName("total")
    private int mTotal;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
