/*
 * Holds a tag name and its activity count as Gson reads them from the reply.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A tag with its number of activities.
 */
public class LookInfo implements Serializable {

    @SerializedName("tagName")
    private String mTagName;

    /**
     * The count is kept as a string, not a number, so a caller must parse it before doing
     * arithmetic and must handle a value that does not parse.
     */
    @SerializedName("activityNums")
    private String mActivityNums;

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }

    public String getActivityNums() {
        return mActivityNums;
    }

    public void setActivityNums(String activityNums) {
        this.mActivityNums = activityNums;
    }
}
