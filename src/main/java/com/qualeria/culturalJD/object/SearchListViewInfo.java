/*
 * Holds one recent search entry whose JSON keys "tv" and "type" map to the keyword and its type;
 * the type can be set but has no getter here.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * One recent search keyword; stored as {"tv":keyword,"type":type} (AppPreferences.getHistory).
 */
public class SearchListViewInfo {

    @SerializedName("tv")
    private String address_Str;

    @SerializedName("type")
    private String type;

    public String getAddress_Str() {
        return address_Str;
    }

    public void setAddress_Str(String address_Str) {
        this.address_Str = address_Str;
    }

    public void setType(String type) {
        this.type = type;
    }
}
