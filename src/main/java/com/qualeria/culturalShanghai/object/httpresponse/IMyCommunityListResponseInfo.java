/*
 * Response carrying an IMyCommunityInfo array plus the server's "total" count, which Gson maps
 * into mTotal; the static-server URL storage and fallback come from IStaticHttpResponse.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalShanghai.object.IMyCommunityInfo;

public class IMyCommunityListResponseInfo extends IStaticHttpResponse<IMyCommunityInfo[]> {
    @SerializedName(value = "total")
    private int mTotal;

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
