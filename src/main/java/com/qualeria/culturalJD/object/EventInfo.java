/*
 * Gson-mapped bean that carries two sets of keys: activity fields with tag, credit and story
 * fields, and a separate set of event fields with a location. Each field's @SerializedName fixes
 * its JSON key, the m prefix never reaches the JSON, and Gson fills fields by reflection and skips
 * keys it has no field for. Absent keys leave Strings and the tag list null and spikeType 0.
 * Accessors just read or overwrite their field.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * An activity of the lists, the map and the points shop.
 */
public class EventInfo implements Serializable {

    /**
     * activityId, name, icon, start and end time, able count, tagName, lunboFlag and storyType
     * share their keys with CultureEntity, so the same JSON item fills both classes' matching
     * fields.
     */
    @SerializedName("activityId")
    private String mActivityId;

    @SerializedName("activityName")
    private String mActivityName;

    @SerializedName("activityIconUrl")
    private String mActivityIconUrl;

    /**
     * activityAddress and activityLocationName are two separate keys; either can be present
     * without the other.
     */
    @SerializedName("activityAddress")
    private String mActivityAddress;

    @SerializedName("activityLocationName")
    private String mActivityLocationName;

    @SerializedName("activityStartTime")
    private String mActivityStartTime;

    @SerializedName("activityEndTime")
    private String mActivityEndTime;

    /**
     * Kept as text: Gson takes a JSON number here too, e.g. 30 becomes "30".
     */
    @SerializedName("activityAbleCount")
    private String mActivityAbleCount;

    /**
     * activityIsReservation is text, so callers compare its string value.
     */
    @SerializedName("activityIsReservation")
    private String mActivityIsReservation;

    @SerializedName("tagId")
    private String mTagId;

    /**
     * tagName holds one name and tagNameList many; they map different keys and either may be null.
     */
    @SerializedName("tagName")
    private String mTagName;

    @SerializedName("tagNameList")
    private List<String> mTagNameList;

    /**
     * The only int: a missing key leaves 0, Gson also parses a quoted number such as "2" to 2, and
     * non-numeric text fails the whole parse with an exception.
     */
    @SerializedName("spikeType")
    private int mSpikeType;

    /**
     * costCredit is a String, so any credit arithmetic first parses it.
     */
    @SerializedName("costCredit")
    private String mCostCredit;

    @SerializedName("lunboFlag")
    private String mLunboFlag;

    @SerializedName("storyType")
    private String mStoryType;

    /**
     * The event keys form their own set: there is an end time but no start time, and coordinates
     * come with it.
     */
    @SerializedName("eventId")
    private String mEventId;

    @SerializedName("eventName")
    private String mEventName;

    @SerializedName("eventIconUrl")
    private String mEventIconUrl;

    @SerializedName("eventAddress")
    private String mEventAddress;

    @SerializedName("eventEndTime")
    private String mEventEndTime;

    /**
     * Latitude and longitude are Strings; placing the point needs Double.parseDouble or similar,
     * which throws on null or non-numeric text.
     */
    @SerializedName("eventLat")
    private String mEventLat;

    @SerializedName("eventLon")
    private String mEventLon;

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

    public String getActivityLocationName() {
        return mActivityLocationName;
    }

    public void setActivityLocationName(String activityLocationName) {
        this.mActivityLocationName = activityLocationName;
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

    public String getActivityIsReservation() {
        return mActivityIsReservation;
    }

    public void setActivityIsReservation(String activityIsReservation) {
        this.mActivityIsReservation = activityIsReservation;
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object; the setter
     * likewise keeps the caller's reference.
     */
    public List<String> getTagNameList() {
        return mTagNameList;
    }

    public void setTagNameList(List<String> tagNameList) {
        this.mTagNameList = tagNameList;
    }

    /**
     * 0 both for a missing key and for an explicit 0, so the two cannot be told apart.
     */
    public int getSpikeType() {
        return mSpikeType;
    }

    public void setSpikeType(int spikeType) {
        this.mSpikeType = spikeType;
    }

    public String getCostCredit() {
        return mCostCredit;
    }

    public void setCostCredit(String costCredit) {
        this.mCostCredit = costCredit;
    }

    public String getLunboFlag() {
        return mLunboFlag;
    }

    public void setLunboFlag(String lunboFlag) {
        this.mLunboFlag = lunboFlag;
    }

    public String getStoryType() {
        return mStoryType;
    }

    public void setStoryType(String storyType) {
        this.mStoryType = storyType;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public String getEventIconUrl() {
        return mEventIconUrl;
    }

    public void setEventIconUrl(String eventIconUrl) {
        this.mEventIconUrl = eventIconUrl;
    }

    public String getEventAddress() {
        return mEventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.mEventAddress = eventAddress;
    }

    public String getEventEndTime() {
        return mEventEndTime;
    }

    public void setEventEndTime(String eventEndTime) {
        this.mEventEndTime = eventEndTime;
    }

    public String getEventLat() {
        return mEventLat;
    }

    public void setEventLat(String eventLat) {
        this.mEventLat = eventLat;
    }

    public String getEventLon() {
        return mEventLon;
    }

    public void setEventLon(String eventLon) {
        this.mEventLon = eventLon;
    }
}
