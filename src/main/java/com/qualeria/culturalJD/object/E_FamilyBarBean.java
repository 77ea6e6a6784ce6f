/*
 * Carries one activity entry, including its video, address, icon, tag, end time, community and
 * memo, all held as Strings. Getters and setters pass values straight through. The class is
 * Serializable, and toString renders every field for logging or debugging.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes it and makes previously serialized instances fail to
 * deserialize.
 */
public class E_FamilyBarBean implements Serializable {

    /**
     * videoSize is a String, not a number, so callers comparing or summing sizes must parse it
     * first.
     */
    private String videoSize;
    private String activitVedioUrl;
    private String activityAddress;
    private String activityIconUrl;
    private String tagName;
    private String tagId;
    /**
     * activityEndTime is kept as text in whatever format the source supplied; no date parsing
     * happens here.
     */
    private String activityEndTime;
    private String activityName;
    private String activityTagJDNameTagType;
    private String teamCommunity;
    private String activityMemo;
    private String activityId;

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getActivitVedioUrl() {
        return activitVedioUrl;
    }

    public void setActivitVedioUrl(String activitVedioUrl) {
        this.activitVedioUrl = activitVedioUrl;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityMemo() {
        return activityMemo;
    }

    public void setActivityMemo(String activityMemo) {
        this.activityMemo = activityMemo;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTagJDNameTagType() {
        return activityTagJDNameTagType;
    }

    public void setActivityTagJDNameTagType(String activityTagJDNameTagType) {
        this.activityTagJDNameTagType = activityTagJDNameTagType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTeamCommunity() {
        return teamCommunity;
    }

    public void setTeamCommunity(String teamCommunity) {
        this.teamCommunity = teamCommunity;
    }

    /**
     * Lists all twelve fields, in an order different from their declaration. A null field prints
     * as 'null' inside the quotes. A new field must be added here by hand or it will not appear in
     * the output.
     */
    @Override
    public String toString() {
        return "E_FamilyBarBean{" +
                "activitVedioUrl='" + activitVedioUrl + '\'' +
                ", activityAddress='" + activityAddress + '\'' +
                ", activityIconUrl='" + activityIconUrl + '\'' +
                ", activityId='" + activityId + '\'' +
                ", activityMemo='" + activityMemo + '\'' +
                ", activityEndTime='" + activityEndTime + '\'' +
                ", activityName='" + activityName + '\'' +
                ", activityTagJDNameTagType='" + activityTagJDNameTagType + '\'' +
                ", tagName='" + tagName + '\'' +
                ", tagId='" + tagId + '\'' +
                ", teamCommunity='" + teamCommunity + '\'' +
                ", videoSize='" + videoSize + '\'' +
                '}';
    }
}
