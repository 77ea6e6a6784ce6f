/*
 * Holds a set of payment parameters, each filled by Gson from a lowercase JSON key such as
 * "prepayid", "partnerid", "noncestr", "sign" or "appid". The values are read back through plain
 * getters, unchanged.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IWXPayInfo extends IObject {

    @SerializedName("prepayid")
    private String mPrePayId;

    @SerializedName("sign")
    private String mSignStr;

    /**
     * The timestamp is an int, so it holds at most 2147483647. A larger JSON number fails to parse
     * rather than being truncated.
     */
    @SerializedName("timestamp")
    private int mTime;

    @SerializedName("appid")
    private String mAppId;

    @SerializedName("partnerid")
    private String mPartnerId;

    @SerializedName("noncestr")
    private String mNonceStr;

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public void setPartnerId(String partnerId) {
        mPartnerId = partnerId;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public void setNonceStr(String nonceStr) {
        mNonceStr = nonceStr;
    }

    public String getPrePayId() {
        return mPrePayId;
    }

    public void setPrePayId(String prePayId) {
        mPrePayId = prePayId;
    }

    public String getSignStr() {
        return mSignStr;
    }

    public void setSignStr(String signStr) {
        mSignStr = signStr;
    }
}
