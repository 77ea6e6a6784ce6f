/*
 * Holds a supporter's head picture address, read by Gson from the "header" key and null when that
 * key is absent.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * A supporter of a crowdfunding.
 */
public class ISupporterInfo extends IObject {

    @SerializedName("header")
    private String mHeader;

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        this.mHeader = header;
    }
}
