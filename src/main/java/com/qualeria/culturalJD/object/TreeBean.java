/*
 * Holds one wishing-tree entry as Gson reads it: the activity's id and name, a relation type and a
 * count. Every field is a string, the count included, so showing or comparing counts needs parsing
 * by the caller.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An entry of the wishing tree: the activity and how many wish for it.
 */
public class TreeBean implements Serializable {

    @SerializedName("activityId")
    private String mActivityId;

    @SerializedName("activityName")
    private String mActivityName;

    @SerializedName("relateType")
    private String mRelateType;

    /**
     * The count comes as text; a value such as "12" must be parsed before any arithmetic, and a
     * missing key leaves it null.
     */
    @SerializedName("count")
    private String mCount;

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }

    public String getActivityName() {
        return mActivityName;
    }

    public void setActivityName(String activityName) {
        this.mActivityName = activityName;
    }

    public String getRelateType() {
        return mRelateType;
    }

    public void setRelateType(String relateType) {
        this.mRelateType = relateType;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        this.mCount = count;
    }
}
