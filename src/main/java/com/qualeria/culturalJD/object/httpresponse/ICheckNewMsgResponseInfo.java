package com.qualeria.culturalJD.object.httpresponse;

import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalJD.https.IHttpContent;

/**
 * Response whose data is a single Integer (system messages); data1 carries the push messages.
 */
public class ICheckNewMsgResponseInfo extends IHttpContent<Integer> {

    @SerializedName("data1")
    private Integer mData1;

    public Integer getmData1() {
        return mData1;
    }
}
