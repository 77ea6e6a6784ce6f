/*
 * Holds the full detail of one venue: identity, contact and address, coordinates, opening times,
 * price text, room summary, share link, collection count and a list of TagBean items. Each member
 * is a plain field with a getter and setter and no checks, so values read back exactly as set.
 * Numeric counts and flags use primitives, which read 0 rather than null when never set.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

import java.util.List;

public class VenueDetailEntity extends BaseBean {
    /**
     * A long, so it cannot be null, and an unset count reads the same as a real count of zero.
     */
    private long collectNum;
    private String dictName;
    private String openNotice;
    private String roomIconUrl;
    /**
     * Held as a single String; any splitting into separate room names is up to callers.
     */
    private String roomNames;
    private String shareUrl;
    private String tagName;
    private String venueAddress;
    /**
     * Opening and closing times are plain Strings with no parsing, so format checks and
     * comparisons are left to callers.
     */
    private String venueEndTime;
    private String venueIconUrl;
    private String venueId;
    /**
     * These four flags are ints with no mapping to booleans here, so callers compare the raw
     * values themselves; all start at 0.
     */
    private int venueIsCollect;
    private int venueIsFree;
    private int venueIsReserve;
    private int venueIsWant;
    /**
     * Coordinates are doubles that hold 0.0 until set, so a venue whose coordinates were never set
     * reads as the point 0.0, 0.0 rather than as missing.
     */
    private double venueLat;
    private double venueLon;
    private String venueMemo;
    private String venueMobile;
    private String venueName;
    private String venueOpenTime;
    /**
     * Price and its notice are text, so a price such as a range or a note stays as given and
     * nothing here computes with it.
     */
    private String venuePrice;
    private String venuePriceNotice;
    /**
     * Null until setSubList runs; getSubList hands back this same reference, so adding to or
     * clearing the returned list changes this venue's data.
     */
    private List<TagBean> subList;

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(String openNotice) {
        this.openNotice = openNotice;
    }

    public String getRoomIconUrl() {
        return roomIconUrl;
    }

    public void setRoomIconUrl(String roomIconUrl) {
        this.roomIconUrl = roomIconUrl;
    }

    public String getRoomNames() {
        return roomNames;
    }

    public void setRoomNames(String roomNames) {
        this.roomNames = roomNames;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getVenueEndTime() {
        return venueEndTime;
    }

    public void setVenueEndTime(String venueEndTime) {
        this.venueEndTime = venueEndTime;
    }

    public String getVenueIconUrl() {
        return venueIconUrl;
    }

    public void setVenueIconUrl(String venueIconUrl) {
        this.venueIconUrl = venueIconUrl;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public int getVenueIsCollect() {
        return venueIsCollect;
    }

    public void setVenueIsCollect(int venueIsCollect) {
        this.venueIsCollect = venueIsCollect;
    }

    public int getVenueIsFree() {
        return venueIsFree;
    }

    public void setVenueIsFree(int venueIsFree) {
        this.venueIsFree = venueIsFree;
    }

    public int getVenueIsReserve() {
        return venueIsReserve;
    }

    public void setVenueIsReserve(int venueIsReserve) {
        this.venueIsReserve = venueIsReserve;
    }

    public int getVenueIsWant() {
        return venueIsWant;
    }

    public void setVenueIsWant(int venueIsWant) {
        this.venueIsWant = venueIsWant;
    }

    public double getVenueLat() {
        return venueLat;
    }

    public void setVenueLat(double venueLat) {
        this.venueLat = venueLat;
    }

    public double getVenueLon() {
        return venueLon;
    }

    public void setVenueLon(double venueLon) {
        this.venueLon = venueLon;
    }

    public String getVenueMemo() {
        return venueMemo;
    }

    public void setVenueMemo(String venueMemo) {
        this.venueMemo = venueMemo;
    }

    public String getVenueMobile() {
        return venueMobile;
    }

    public void setVenueMobile(String venueMobile) {
        this.venueMobile = venueMobile;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getVenueOpenTime() {
        return venueOpenTime;
    }

    public void setVenueOpenTime(String venueOpenTime) {
        this.venueOpenTime = venueOpenTime;
    }

    public String getVenuePrice() {
        return venuePrice;
    }

    public void setVenuePrice(String venuePrice) {
        this.venuePrice = venuePrice;
    }

    public String getVenuePriceNotice() {
        return venuePriceNotice;
    }

    public void setVenuePriceNotice(String venuePriceNotice) {
        this.venuePriceNotice = venuePriceNotice;
    }


    public List<TagBean> getSubList() {
        return subList;
    }

    public void setSubList(List<TagBean> subList) {
        this.subList = subList;
    }
}
