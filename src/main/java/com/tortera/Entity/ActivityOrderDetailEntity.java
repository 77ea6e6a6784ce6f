/*
 * Holds one activity order as parsed from the server. It combines the activity, its venue and
 * place, the seats and the order's own number, time, code and totals. There are no setters, so
 * every value comes from the parse.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * The detail of one activity order: the activity, its place and time, the seats and the order itself.
 */
public class ActivityOrderDetailEntity extends BaseBean {
    private String activityId;
    private String activityName;
    private String activityIconUrl;
    /**
     * The QR code arrives as a URL to load, not as image data.
     */
    private String activityQrcodeUrl;
    private String activityAddress;
    private String activitySite;
    /**
     * The event date and time are a single string, and the seats are also one string. Neither is
     * split or parsed here.
     */
    private String activityEventDateTime;
    private String activitySeats;
    private String activitySalesOnline;
    /**
     * Primitive doubles cannot be null, so a missing coordinate reads as zero.
     */
    private double activityLat;
    private double activityLon;
    /**
     * The venue's name and address are kept apart from the activity's own address and site.
     */
    private String venueName;
    private String venueAddress;
    private String orderNumber;
    private String orderTime;
    /**
     * The order number and the validate code are separate strings.
     */
    private String orderValidateCode;
    /**
     * The vote count is an int. The total credit cost is a long.
     */
    private int orderVotes;
    private long costTotalCredit;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public String getActivityQrcodeUrl() {
        return activityQrcodeUrl;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivitySite() {
        return activitySite;
    }

    public String getActivityEventDateTime() {
        return activityEventDateTime;
    }

    public String getActivitySeats() {
        return activitySeats;
    }

    public String getActivitySalesOnline() {
        return activitySalesOnline;
    }

    public double getActivityLat() {
        return activityLat;
    }

    public double getActivityLon() {
        return activityLon;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderValidateCode() {
        return orderValidateCode;
    }

    public int getOrderVotes() {
        return orderVotes;
    }

    public long getCostTotalCredit() {
        return costTotalCredit;
    }
}
