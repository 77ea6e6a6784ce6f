/*
 * Holds one activity entry with its name, place and coordinates, times, price, flags, availability
 * and tags. The fields have no access modifier, so classes in this package can read and write them
 * directly as well as through the getters and setters, which copy values in and out unchanged.
 * Nothing is parsed or validated, and numeric fields stay zero until they are set.
 */
package com.qualeria.culturalJD.object;

/**
 * 首页json数据实体类
 */
public class HomeDataInfo {
    String activityAddress;
    String activityArea;
    String activityEndTime;
    String activityIconUrl;
    String activityId;
    /**
     * activityIsFree, activityIsHot and activityIsReservation are ints rather than booleans, so
     * their meaning depends on the numbers supplied. An unset flag reads 0.
     */
    int activityIsFree;
    int activityIsHot;
    int activityIsReservation;
    /**
     * Latitude and longitude are floats, which keep about seven significant digits. Near longitude
     * 121 the gap between representable values is 2^-17, roughly 0.0000076 degrees, so any finer
     * input precision is lost.
     */
    float activityLat;
    /**
     * activityLocation, activitySite, activityAddress and activityArea are four separate place
     * strings, and nothing derives one from another.
     */
    String activityLocation;
    float activityLon;
    String activityName;
    /**
     * activityPrice is text while priceType is an int, so the price and its type are set
     * independently and never checked against each other.
     */
    String activityPrice;
    String activityRecommend;
    String activitySite;
    String activityStartTime;
    String activitySubject;
    /**
     * availableCount is a plain int with no lower bound, so a negative value is stored as given.
     */
    int availableCount;
    /**
     * distance is whatever value was set, since this class does not compute it from activityLat
     * and activityLon.
     */
    float distance;
    int priceType;
    /**
     * spikeType is an int that defaults to 0, and no accepted range is enforced here.
     */
    int spikeType;
    /**
     * sysId and sysNo are separate strings, and no relation between them is checked.
     */
    String sysId;
    String sysNo;
    String tagName;

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivityArea() {
        return activityArea;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getActivityIsFree() {
        return activityIsFree;
    }

    public int getActivityIsHot() {
        return activityIsHot;
    }

    public int getActivityIsReservation() {
        return activityIsReservation;
    }

    public float getActivityLat() {
        return activityLat;
    }

    public String getActivityLocation() {
        return activityLocation;
    }

    public float getActivityLon() {
        return activityLon;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public String getActivityRecommend() {
        return activityRecommend;
    }

    public String getActivitySite() {
        return activitySite;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public String getActivitySubject() {
        return activitySubject;
    }

    public int getAvailableCount() {
        return availableCount;
    }

    public float getDistance() {
        return distance;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getSpikeType() {
        return spikeType;
    }

    public String getSysId() {
        return sysId;
    }

    public String getSysNo() {
        return sysNo;
    }

    public String getTagName() {
        return tagName;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public void setActivityArea(String activityArea) {
        this.activityArea = activityArea;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityIsFree(int activityIsFree) {
        this.activityIsFree = activityIsFree;
    }

    public void setActivityIsHot(int activityIsHot) {
        this.activityIsHot = activityIsHot;
    }

    public void setActivityIsReservation(int activityIsReservation) {
        this.activityIsReservation = activityIsReservation;
    }

    public void setActivityLat(float activityLat) {
        this.activityLat = activityLat;
    }

    public void setActivityLocation(String activityLocation) {
        this.activityLocation = activityLocation;
    }

    public void setActivityLon(float activityLon) {
        this.activityLon = activityLon;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setActivityRecommend(String activityRecommend) {
        this.activityRecommend = activityRecommend;
    }

    public void setActivitySite(String activitySite) {
        this.activitySite = activitySite;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setActivitySubject(String activitySubject) {
        this.activitySubject = activitySubject;
    }

    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setSpikeType(int spikeType) {
        this.spikeType = spikeType;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
