/*
 * Holds one collected item of the user as Gson reads it: a collect type code plus a group of
 * activity fields and a group of venue fields. The class keeps both groups and checks neither, so
 * code reading an item has to use the type to pick the group. Fields of the unused group stay null
 * when their keys are absent.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A collected activity (type 0) or venue (type 1) of the user.
 */
public class MyCollectInfo implements Serializable {

    /**
     * Stored as the int from JSON and never checked, so other values pass through unchanged; a
     * missing key yields 0, the same as the activity case.
     */
    @SerializedName("collectType")
    private int mCollectType;

    @SerializedName("activityId")
    private String mActivityId;

    @SerializedName("activityName")
    private String mActivityName;

    @SerializedName("activityIconUrl")
    private String mActivityIconUrl;

    @SerializedName("activityAddress")
    private String mActivityAddress;

    /**
     * Start and end times are plain text, with no parsing and no check that one comes before the
     * other.
     */
    @SerializedName("activityStartTime")
    private String mActivityStartTime;

    @SerializedName("activityEndTime")
    private String mActivityEndTime;

    /**
     * Venue fields mirror the activity ones (id, name, address and icon address), each null when
     * its key is absent.
     */
    @SerializedName("venueId")
    private String mVenueId;

    @SerializedName("venueName")
    private String mVenueName;

    @SerializedName("venueAddress")
    private String mVenueAddress;

    @SerializedName("venueIconUrl")
    private String mVenueIconUrl;

    public int getCollectType() {
        return mCollectType;
    }

    public void setCollectType(int collectType) {
        this.mCollectType = collectType;
    }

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

    public String getActivityIconUrl() {
        return mActivityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.mActivityIconUrl = activityIconUrl;
    }

    public String getActivityAddress() {
        return mActivityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.mActivityAddress = activityAddress;
    }

    public String getActivityStartTime() {
        return mActivityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.mActivityStartTime = activityStartTime;
    }

    public String getActivityEndTime() {
        return mActivityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.mActivityEndTime = activityEndTime;
    }

    public String getVenueId() {
        return mVenueId;
    }

    public void setVenueId(String venueId) {
        this.mVenueId = venueId;
    }

    public String getVenueName() {
        return mVenueName;
    }

    public void setVenueName(String venueName) {
        this.mVenueName = venueName;
    }

    public String getVenueAddress() {
        return mVenueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.mVenueAddress = venueAddress;
    }

    public String getVenueIconUrl() {
        return mVenueIconUrl;
    }

    public void setVenueIconUrl(String venueIconUrl) {
        this.mVenueIconUrl = venueIconUrl;
    }
}
