/*
 * A plain bean with getters and setters and no checks, so each field stays null until it is set or
 * filled from data. Latitude and longitude are kept as strings, so any numeric use needs parsing
 * first.
 */
package com.v4.mvc.entity;

/**
 * A point on the culture-tourism map: a venue or a roaming spot, with its position as text.
 */
public class TripMapEntity {
    private String venueId;
    private String venueName;
    private String venueLat;
    private String venueLon;
    /**
     * The phone number is stored as given, with no format check.
     */
    private String venueMobile;
    private String roomNum;

    public String getVenueId() { return venueId; }
    public void setVenueId(String venueId) { this.venueId = venueId; }
    public String getVenueName() { return venueName; }
    public void setVenueName(String venueName) { this.venueName = venueName; }
    public String getVenueLat() { return venueLat; }
    public void setVenueLat(String venueLat) { this.venueLat = venueLat; }
    public String getVenueLon() { return venueLon; }
    public void setVenueLon(String venueLon) { this.venueLon = venueLon; }
    public String getVenueMobile() { return venueMobile; }
    public void setVenueMobile(String venueMobile) { this.venueMobile = venueMobile; }
    public String getRoomNum() { return roomNum; }
    public void setRoomNum(String roomNum) { this.roomNum = roomNum; }
}
