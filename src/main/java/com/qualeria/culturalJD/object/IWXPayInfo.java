/*
 * Carries the parameters of a payment request as Gson reads them from JSON. Each field is bound to
 * the lowercase key in its SerializedName annotation, not to its own name. The getters hand the
 * values back unchanged, and nothing here checks or recomputes the signature held in mSignStr.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IWXPayInfo extends IObject
{
    @SerializedName("appid")
    private String mAppId;
    @SerializedName("noncestr")
    private String mNonceStr;
    @SerializedName("partnerid")
    private String mPartnerId;
    @SerializedName("prepayid")
    private String mPrePayId;
    @SerializedName("sign")
    private String mSignStr;
    /**
     * Read as a JSON number into an int; if the key is missing, the field stays 0.
     */
    @SerializedName("timestamp")
    private int mTime;

    public String getAppId() { return mAppId; }
    public String getNonceStr() { return mNonceStr; }
    public String getPartnerId() { return mPartnerId; }
    public String getPrePayId() { return mPrePayId; }
    public String getSignStr() { return mSignStr; }
    public int getTime() { return mTime; }

    public void setAppId(String appId) { mAppId = appId; }
    public void setNonceStr(String nonceStr) { mNonceStr = nonceStr; }
    public void setPartnerId(String partnerId) { mPartnerId = partnerId; }
    public void setPrePayId(String prePayId) { mPrePayId = prePayId; }
    public void setSignStr(String signStr) { mSignStr = signStr; }
    public void setTime(int time) { mTime = time; }
}
