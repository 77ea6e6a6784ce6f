/*
 * Plain data bean mapped by Gson: each private field's @SerializedName gives its JSON key, and the
 * m-prefixed field names never reach the JSON. Gson reads and writes the fields by reflection, not
 * through the getters and setters, so renaming a field is harmless but changing an annotation
 * value breaks the mapping. Keys absent from the JSON leave Strings null and the exhibition flag
 * false. The class is Serializable, and every field is a String or boolean, so instances can be
 * written out whole.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A story or activity of the discovery lists and detail pages.
 */
public class CultureEntity implements Serializable {

    /**
     * activityId, name, icon, start and end time, able count, storyType, tagName and lunboFlag
     * share their keys with EventInfo, so the same JSON item fills the matching fields of either
     * class.
     */
    @SerializedName("activityId")
    private String mActivityId;

    @SerializedName("activityName")
    private String mActivityName;

    @SerializedName("activityIconUrl")
    private String mActivityIconUrl;

    /**
     * Start and end times stay as the server's text; nothing here parses or compares them.
     */
    @SerializedName("activityStartTime")
    private String mActivityStartTime;

    @SerializedName("activityEndTime")
    private String mActivityEndTime;

    /**
     * A String, yet Gson also accepts a JSON number here and keeps its text, e.g. 12 becomes "12";
     * callers parse it before any arithmetic.
     */
    @SerializedName("activityAbleCount")
    private String mActivityAbleCount;

    @SerializedName("storyType")
    private String mStoryType;

    @SerializedName("tagName")
    private String mTagName;

    @SerializedName("activityHost")
    private String mActivityHost;

    @SerializedName("activityTimeDes")
    private String mActivityTimeDes;

    @SerializedName("teamActivityAddress")
    private String mTeamActivityAddress;

    /**
     * The JSON key is spelled activitVedioUrl, and the annotation must keep that spelling for the
     * value to map.
     */
    @SerializedName("activitVedioUrl")
    private String mActivitVedioUrl;

    @SerializedName("activityMemo")
    private String mActivityMemo;

    @SerializedName("activityOrganizer")
    private String mActivityOrganizer;

    @SerializedName("activityCoOrganizer")
    private String mActivityCoOrganizer;

    @SerializedName("activityJoinMethod")
    private String mActivityJoinMethod;

    /**
     * lunboFlag is a String, not a boolean, so callers compare its text.
     */
    @SerializedName("lunboFlag")
    private String mLunboFlag;

    /**
     * imagesLun and imagesDescribe arrive as single strings; this class does not split them.
     */
    @SerializedName("imagesLun")
    private String mImagesLun;

    @SerializedName("imagesDescribe")
    private String mImagesDescribe;

    /**
     * videoSize is kept as sent; no unit or number type is fixed here.
     */
    @SerializedName("videoSize")
    private String mVideoSize;

    /**
     * teamNumber is a String like the other team fields, so it holds whatever text the server
     * sends.
     */
    @SerializedName("teamName")
    private String mTeamName;

    @SerializedName("teamCommunity")
    private String mTeamCommunity;

    @SerializedName("teamNumber")
    private String mTeamNumber;

    /**
     * subsectionVideoUrl maps its own key apart from activitVedioUrl; either may be null without
     * the other.
     */
    @SerializedName("subsectionVideoUrl")
    private String mSubsectionVideoUrl;

    /**
     * The one non-String field: an absent key leaves false, and Gson also reads the string "true"
     * as true.
     */
    @SerializedName("exhibition")
    private boolean mExhibition;

    /**
     * Accessors drop the m prefix; each getter returns the field and each setter overwrites it,
     * with no checks.
     */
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

    public String getActivityAbleCount() {
        return mActivityAbleCount;
    }

    public void setActivityAbleCount(String activityAbleCount) {
        this.mActivityAbleCount = activityAbleCount;
    }

    public String getStoryType() {
        return mStoryType;
    }

    public void setStoryType(String storyType) {
        this.mStoryType = storyType;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }

    public String getActivityHost() {
        return mActivityHost;
    }

    public void setActivityHost(String activityHost) {
        this.mActivityHost = activityHost;
    }

    public String getActivityTimeDes() {
        return mActivityTimeDes;
    }

    public void setActivityTimeDes(String activityTimeDes) {
        this.mActivityTimeDes = activityTimeDes;
    }

    public String getTeamActivityAddress() {
        return mTeamActivityAddress;
    }

    public void setTeamActivityAddress(String teamActivityAddress) {
        this.mTeamActivityAddress = teamActivityAddress;
    }

    public String getActivitVedioUrl() {
        return mActivitVedioUrl;
    }

    public void setActivitVedioUrl(String activitVedioUrl) {
        this.mActivitVedioUrl = activitVedioUrl;
    }

    public String getActivityMemo() {
        return mActivityMemo;
    }

    public void setActivityMemo(String activityMemo) {
        this.mActivityMemo = activityMemo;
    }

    public String getActivityOrganizer() {
        return mActivityOrganizer;
    }

    public void setActivityOrganizer(String activityOrganizer) {
        this.mActivityOrganizer = activityOrganizer;
    }

    public String getActivityCoOrganizer() {
        return mActivityCoOrganizer;
    }

    public void setActivityCoOrganizer(String activityCoOrganizer) {
        this.mActivityCoOrganizer = activityCoOrganizer;
    }

    public String getActivityJoinMethod() {
        return mActivityJoinMethod;
    }

    public void setActivityJoinMethod(String activityJoinMethod) {
        this.mActivityJoinMethod = activityJoinMethod;
    }

    public String getLunboFlag() {
        return mLunboFlag;
    }

    public void setLunboFlag(String lunboFlag) {
        this.mLunboFlag = lunboFlag;
    }

    public String getImagesLun() {
        return mImagesLun;
    }

    public void setImagesLun(String imagesLun) {
        this.mImagesLun = imagesLun;
    }

    public String getImagesDescribe() {
        return mImagesDescribe;
    }

    public void setImagesDescribe(String imagesDescribe) {
        this.mImagesDescribe = imagesDescribe;
    }

    public String getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(String videoSize) {
        this.mVideoSize = videoSize;
    }

    public String getTeamName() {
        return mTeamName;
    }

    public void setTeamName(String teamName) {
        this.mTeamName = teamName;
    }

    public String getTeamCommunity() {
        return mTeamCommunity;
    }

    public void setTeamCommunity(String teamCommunity) {
        this.mTeamCommunity = teamCommunity;
    }

    public String getTeamNumber() {
        return mTeamNumber;
    }

    public void setTeamNumber(String teamNumber) {
        this.mTeamNumber = teamNumber;
    }

    public String getSubsectionVideoUrl() {
        return mSubsectionVideoUrl;
    }

    public void setSubsectionVideoUrl(String subsectionVideoUrl) {
        this.mSubsectionVideoUrl = subsectionVideoUrl;
    }

    /**
     * The boolean uses isExhibition rather than a get name; Gson ignores accessor names either
     * way.
     */
    public boolean isExhibition() {
        return mExhibition;
    }

    public void setExhibition(boolean exhibition) {
        this.mExhibition = exhibition;
    }
}
