/*
 * Holds one roaming place as Gson reads it from a JSON object: each private field is filled from
 * the key named in its @SerializedName annotation, and plain getters and setters expose it. The
 * place's own id, name, address, coordinates, phone, distance, pictures and tags sit beside the
 * id, name, coordinates, mobile and room count of its venue, so one object carries both. Keys
 * missing from the JSON leave their fields null, and being Serializable it can be written whole
 * with Java serialization.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A place of the roaming list, with its venue.
 */
public class RoamListItemEntity implements Serializable {

    /**
     * Identifies the roaming place itself; venueId further down is a separate key for its venue.
     */
    @SerializedName("roamingId")
    private String mRoamingId;

    @SerializedName("roamingName")
    private String mRoamingName;

    @SerializedName("roamingAddress")
    private String mRoamingAddress;

    /**
     * Latitude and longitude arrive as strings, not numbers; a caller doing map or distance work
     * must parse them and handle null or non-numeric text itself.
     */
    @SerializedName("roamingLat")
    private String mRoamingLat;

    @SerializedName("roamingLon")
    private String mRoamingLon;

    @SerializedName("telephone")
    private String mTelephone;

    /**
     * Boxed Double, so a missing distance key stays null rather than 0; unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("distance")
    private Double mDistance;

    /**
     * This and the tag list are taken as the JSON arrays are; a missing key gives null, not an
     * empty list, so iterate only after a null check.
     */
    @SerializedName("coverList")
    private List<String> mCoverList;

    @SerializedName("tagList")
    private List<String> mTagList;

    @SerializedName("venueId")
    private String mVenueId;

    @SerializedName("venueName")
    private String mVenueName;

    @SerializedName("venueLat")
    private String mVenueLat;

    @SerializedName("venueLon")
    private String mVenueLon;

    @SerializedName("venueMobile")
    private String mVenueMobile;

    /**
     * Room count kept as text like the coordinates; nothing here checks that it is numeric.
     */
    @SerializedName("roomNum")
    private String mRoomNum;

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

    public String getRoamingAddress() {
        return mRoamingAddress;
    }

    public void setRoamingAddress(String roamingAddress) {
        this.mRoamingAddress = roamingAddress;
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

    public Double getDistance() {
        return mDistance;
    }

    public void setDistance(Double distance) {
        this.mDistance = distance;
    }

    public List<String> getCoverList() {
        return mCoverList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCoverList.
     */
    public void setCoverList(List<String> coverList) {
        this.mCoverList = coverList;
    }

    public List<String> getTagList() {
        return mTagList;
    }

    public void setTagList(List<String> tagList) {
        this.mTagList = tagList;
    }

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

    public String getRoomNum() {
        return mRoomNum;
    }

    public void setRoomNum(String roomNum) {
        this.mRoomNum = roomNum;
    }
}
