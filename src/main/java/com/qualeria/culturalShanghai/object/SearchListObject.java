/*
 * Holds one row of a search result list as a plain value object, with activity details, tag data,
 * venue details and counts in one class. Each getter and setter only reads or writes its field.
 * Coordinates, price and distance are kept as strings, so callers parse them before doing any
 * math. Fields left unset keep Java defaults, null for strings and 0 for ints, and no method
 * checks or converts values.
 */
package com.qualeria.culturalShanghai.object;

import java.util.ArrayList;

public class SearchListObject
{
    /**
     * These fields have package access, so classes in this package can read or write them without
     * the accessors; costCredit alone is private.
     */
    String activityAddress;// 活动地址
    String activityArea;// 行政区
    String activityId;// 活动Id
    /**
     * Latitude and longitude are stored as text, so convert them, for example with
     * Double.parseDouble, before computing distances; both are null if never set.
     */
    String activityLat;// 纬度
    String activityLon;// 经度
    String activityName;// 活动名称
    /**
     * activityPrice is free text, kept apart from the int fields activityIsFree and priceType, and
     * nothing here keeps the three in agreement.
     */
    String activityPrice;// 活动价格
    String activitySite;// 活动场馆名称
    String activitySubject;// 场馆类型
    String activityIconUrl;// 图片URL

    String tagId; //标签Id
    String tagName; //活动标签名称

    String activityStartTime; //活动开始时间
    String activityEndTime;//活动结束时间
    String activityUpdateTime;//活动更新时间
    /**
     * An int defaults to 0 and 0 means free here, so a row whose free flag was never set reads as
     * free.
     */
    int activityIsFree;// 是否免费 0免费 1不免费
    /**
     * Defaults to 0 when unset, which cannot be told apart from a real count of zero.
     */
    int activityAbleCount;// 活动预约数量
    String activityIsReservation;//"活动可否预约"
    String distance;//距离
    int spikeType;//活动是否分享
    String activityRecommend;//活动是否在相关区推荐
    /**
     * Kept as a string, so compare it with "1" rather than with the number 1.
     */
    String activityIsHot;//活动是否热点（热点为1）
    int priceType;//票价类型

    String venueIconUrl;//场馆图片
    String venueAddress;//场馆地址
    String venueName;//场馆名称
    String venueId;//场馆Id

    String sysId;
    int sysNo;
    int actCount;//活动数量
    int roomCount;//开展数量
    /**
     * Unlike the fields above it is private, so only its accessors reach it; it defaults to 0.
     */
    private int costCredit;

    /**
     * Holds a list of tag names alongside the single tagId and tagName pair; nothing here keeps
     * the list and the pair consistent.
     */
    ArrayList<String> tagNameList;

    /**
     * Returns the stored list itself, not a copy, so edits the caller makes change this object;
     * null until a list is set.
     */
    public ArrayList<String> getTagNameList() {
        return tagNameList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getTagNameList.
     */
    public void setTagNameList(ArrayList<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    public int getActivityAbleCount() {
        return activityAbleCount;
    }

    public void setActivityAbleCount(int activityAbleCount) {
        this.activityAbleCount = activityAbleCount;
    }

    public int getSysNo() {
        return sysNo;
    }

    public void setSysNo(int sysNo) {
        this.sysNo = sysNo;
    }

    public String getActivityAddress()
    {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress)
    {
        this.activityAddress = activityAddress;
    }

    public String getActivitySite()
    {
        return activitySite;
    }

    public void setActivitySite(String activitySite)
    {
        this.activitySite = activitySite;
    }

    public String getActivityPrice()
    {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice)
    {
        this.activityPrice = activityPrice;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getActivityLocationName()
    {
        return activityLocationName;
    }

    public void setActivityLocationName(String activityLocationName)
    {
        this.activityLocationName = activityLocationName;
    }

    /**
     * Declared after its accessors, which Java allows for fields; it is a package-level field like
     * the others.
     */
    String activityLocationName;

    public String getActivitySubject()
    {
        return activitySubject;
    }

    public void setActivitySubject(String activitySubject)
    {
        this.activitySubject = activitySubject;
    }

    public String getActivityArea()
    {
        return activityArea;
    }

    public void setActivityArea(String activityArea)
    {
        this.activityArea = activityArea;
    }

    public String getActivityLat()
    {
        return activityLat;
    }

    public void setActivityLat(String activityLat)
    {
        this.activityLat = activityLat;
    }

    public String getActivityId()
    {
        return activityId;
    }

    public void setActivityId(String activityId)
    {
        this.activityId = activityId;
    }

    /**
     * Returned exactly as stored; no unit or formatting is applied here.
     */
    public String getDistance()
    {
        return distance;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public String getSysId()
    {
        return sysId;
    }

    public void setSysId(String sysId)
    {
        this.sysId = sysId;
    }

    /**
     * Returns the raw int with no range check, so values other than 0 and 1 pass through
     * unchanged.
     */
    public int getActivityIsFree()
    {
        return activityIsFree;
    }

    public void setActivityIsFree(int activityIsFree)
    {
        this.activityIsFree = activityIsFree;
    }

    public String getActivityEndTime()
    {
        return activityEndTime;
    }

    public void setActivityEndTime(String activityEndTime)
    {
        this.activityEndTime = activityEndTime;
    }

    public String getActivityIconUrl()
    {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl)
    {
        this.activityIconUrl = activityIconUrl;
    }

    public String getTagName()
    {
        return tagName;
    }

    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    public String getActivityLon()
    {
        return activityLon;
    }

    public void setActivityLon(String activityLon)
    {
        this.activityLon = activityLon;
    }

    public String getActivityUpdateTime()
    {
        return activityUpdateTime;
    }

    public void setActivityUpdateTime(String activityUpdateTime)
    {
        this.activityUpdateTime = activityUpdateTime;
    }

    public String getActivityIsReservation()
    {
        return activityIsReservation;
    }

    public void setActivityIsReservation(String activityIsReservation)
    {
        this.activityIsReservation = activityIsReservation;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    /**
     * Times come back exactly as stored strings; no parsing or time-zone handling happens in this
     * class.
     */
    public String getActivityStartTime()
    {
        return activityStartTime;
    }

    public void setActivityStartTime(String activityStartTime)
    {
        this.activityStartTime = activityStartTime;
    }

    public String getActivityIsHot() {
        return activityIsHot;
    }

    public void setActivityIsHot(String activityIsHot) {
        this.activityIsHot = activityIsHot;
    }

    public String getActivityRecommend() {
        return activityRecommend;
    }

    public void setActivityRecommend(String activityRecommend) {
        this.activityRecommend = activityRecommend;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getSpikeType() {
        return spikeType;
    }

    public void setSpikeType(int spikeType) {
        this.spikeType = spikeType;
    }

    /**
     * Venue fields share the object with activity fields, so a row may fill one group and leave
     * the other null.
     */
    public String getVenueIconUrl() {
        return venueIconUrl;
    }

    public void setVenueIconUrl(String venueIconUrl) {
        this.venueIconUrl = venueIconUrl;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    /**
     * Plain int with no bounds check; 0 when the row carries no count.
     */
    public int getActCount() {
        return actCount;
    }

    public void setActCount(int actCount) {
        this.actCount = actCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getCostCredit() {
        return costCredit;
    }

    public void setCostCredit(int costCredit) {
        this.costCredit = costCredit;
    }
}
