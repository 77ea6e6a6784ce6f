/*
 * Response base that adds the "staticServerUrl" field and shares it through IGlobal: reading the
 * payload stores a non-empty server value globally, and reading the URL falls back to that global
 * value.
 */
package com.qualeria.culturalShanghai.object.httpresponse;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalShanghai.IGlobal;
import com.qualeria.culturalShanghai.https.IHttpContent;

public class IStaticHttpResponse<T> extends IHttpContent<T> {
    @SerializedName("staticServerUrl")
    private String mStaticServerUrl;

    public String getStaticServerUrl() {
        // Falls back first to the global header, then to "", so callers never get null; the
        // fallback is cached in the field.
        if (TextUtils.isEmpty(mStaticServerUrl)) {
            mStaticServerUrl = IGlobal.getServerStaticUrlHeader();
        }
        if (TextUtils.isEmpty(mStaticServerUrl)) {
            mStaticServerUrl = "";
        }
        return mStaticServerUrl;
    }

    public void setStaticServerUrl(String staticServerUrl) {
        this.mStaticServerUrl = staticServerUrl;
    }

    @Override
    public T getData() {
        // Side effect: a non-empty server value becomes the global default for later responses
        // that omit it.
        if (!TextUtils.isEmpty(mStaticServerUrl)) {
            IGlobal.setServerStaticUrlHeader(mStaticServerUrl);
        }
        return super.getData();
    }
}
