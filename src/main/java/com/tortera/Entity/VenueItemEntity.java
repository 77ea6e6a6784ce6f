/*
 * Holds one row of a venue listing as a plain mutable bean: the venue's id, name, address and icon
 * URL, a tag name, an activity name and subject, activity and room counts, and an int reservation
 * field. Each field has a getter and a setter that return and store the value unchanged, and the
 * class extends BaseBean.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * 场馆列表条目
 */
public class VenueItemEntity extends BaseBean {
    /**
     * Both counts are long, so any 64-bit value fits; nothing here bounds them or checks them
     * against the lists they describe.
     */
    private long actCount;
    private String activityName;
    private String activitySubject;
    private long roomCount;
    private String tagName;
    private String venueAddress;
    private String venueIconUrl;
    private String venueId;
    /**
     * Kept as an int rather than a boolean; no set of values is defined here, so any int passes
     * through unchanged.
     */
    private int venueIsReserve;
    private String venueName;

    public long getActCount() {
        return this.actCount;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getActivitySubject() {
        return this.activitySubject;
    }

    public long getRoomCount() {
        return this.roomCount;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getVenueAddress() {
        return this.venueAddress;
    }

    public String getVenueIconUrl() {
        return this.venueIconUrl;
    }

    public String getVenueId() {
        return this.venueId;
    }

    public int getVenueIsReserve() {
        return this.venueIsReserve;
    }

    public String getVenueName() {
        return this.venueName;
    }

    /**
     * Setters do no validation: nulls, empty strings and negative counts are stored exactly as
     * given.
     */
    public void setActCount(long actCount) {
        this.actCount = actCount;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivitySubject(String activitySubject) {
        this.activitySubject = activitySubject;
    }

    public void setRoomCount(long roomCount) {
        this.roomCount = roomCount;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public void setVenueIconUrl(String venueIconUrl) {
        this.venueIconUrl = venueIconUrl;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public void setVenueIsReserve(int venueIsReserve) {
        this.venueIsReserve = venueIsReserve;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }
}
