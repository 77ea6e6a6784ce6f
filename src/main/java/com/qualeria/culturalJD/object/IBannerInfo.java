/*
 * Wraps one picture address read by Gson from the "imgUrl" key; the getter and setter call it url
 * instead.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * A carousel picture of a crowdfunding.
 */
public class IBannerInfo extends IObject {

    @SerializedName("imgUrl")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
