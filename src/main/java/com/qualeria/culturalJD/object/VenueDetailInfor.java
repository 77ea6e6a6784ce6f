/*
 * Holds one venue for the map and trip lists as Gson reads it, each private field filled from the
 * key in its @SerializedName annotation and exposed by a getter and setter. Besides the venue's
 * id, name, address, coordinates, mobile, distance and room count, it carries a tag id and the id,
 * name, coordinates and phone of a roaming place, using the same keys as RoamListItemEntity.
 * Missing keys leave their fields null.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A venue of the map and trip lists.
 */
public class VenueDetailInfor implements Serializable {

    @SerializedName("venueId")
    private String mVenueId;

    @SerializedName("venueName")
    private String mVenueName;

    @SerializedName("venueAddress")
    private String mVenueAddress;

    /**
     * Coordinates are strings; a caller placing the venue on a map parses them and must cope with
     * null or malformed text.
     */
    @SerializedName("venueLat")
    private String mVenueLat;

    @SerializedName("venueLon")
    private String mVenueLon;

    @SerializedName("venueMobile")
    private String mVenueMobile;

    /**
     * Distance is a String here but a Double in RoamListItemEntity, so the same JSON key is read
     * two ways; code moving values between the two classes has to convert.
     */
    @SerializedName("distance")
    private String mDistance;

    @SerializedName("roomNum")
    private String mRoomNum;

    @SerializedName("tagId")
    private String mTagId;

    /**
     * The roaming fields are filled only when the JSON carries those keys; for a venue without
     * them they stay null.
     */
    @SerializedName("roamingId")
    private String mRoamingId;

    @SerializedName("roamingName")
    private String mRoamingName;

    @SerializedName("roamingLat")
    private String mRoamingLat;

    @SerializedName("roamingLon")
    private String mRoamingLon;

    @SerializedName("telephone")
    private String mTelephone;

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

    public String getVenueLat() {
        return mVenueLat;
    }

    public void setVenueLat(String venueLat) {
        this.mVenueLat = venueLat;
    }

    public String getVenueLon() {
        return mVenueLon;
    }

    public void setVenueLon(String venueLon) {
        this.mVenueLon = venueLon;
    }

    public String getVenueMobile() {
        return mVenueMobile;
    }

    public void setVenueMobile(String venueMobile) {
        this.mVenueMobile = venueMobile;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        this.mDistance = distance;
    }

    public String getRoomNum() {
        return mRoomNum;
    }

    public void setRoomNum(String roomNum) {
        this.mRoomNum = roomNum;
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    public String getRoamingId() {
        return mRoamingId;
    }

    public void setRoamingId(String roamingId) {
        this.mRoamingId = roamingId;
    }

    public String getRoamingName() {
        return mRoamingName;
    }

    public void setRoamingName(String roamingName) {
        this.mRoamingName = roamingName;
    }

    public String getRoamingLat() {
        return mRoamingLat;
    }

    public void setRoamingLat(String roamingLat) {
        this.mRoamingLat = roamingLat;
    }

    public String getRoamingLon() {
        return mRoamingLon;
    }

    public void setRoamingLon(String roamingLon) {
        this.mRoamingLon = roamingLon;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public void setTelephone(String telephone) {
        this.mTelephone = telephone;
    }
}
