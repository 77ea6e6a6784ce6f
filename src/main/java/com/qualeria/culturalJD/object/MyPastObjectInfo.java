/*
 * Holds the title and location of one past event as Gson reads them from the "title" and
 * "location" keys; both are plain text and null when their key is missing.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A past event of the user: title and place.
 */
public class MyPastObjectInfo implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("location")
    private String mLocation;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }
}
