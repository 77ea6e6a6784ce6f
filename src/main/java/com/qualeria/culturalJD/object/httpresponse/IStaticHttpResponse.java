/*
 * Generic HTTP content that adds a staticServerUrl string to the base fields, and is the base for
 * the static-server response types; getData only passes through to the base class.
 */
package com.qualeria.culturalJD.object.httpresponse;

import com.google.gson.annotations.SerializedName;

import com.qualeria.culturalJD.https.IHttpContent;

public class IStaticHttpResponse<T> extends IHttpContent<T> {
    /**
     * Gson fills this from the JSON key staticServerUrl.
     */
    @SerializedName("staticServerUrl")
    private String mStaticServerUrl;

    @Override
    public T getData() {

        return super.getData();
    }

    public String getStaticServerUrl() {
        setStaticServerUrl("");
        return mStaticServerUrl;

    }

    public void setStaticServerUrl(String staticserverurl) {
        this.mStaticServerUrl = staticserverurl;
    }

}
