/*
 * Maps a venue's name and coordinates from the JSON keys venueName, venueLat and venueLon into
 * fields through Gson's @SerializedName.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class ICMSVenueInfo extends IObject{

    @SerializedName("venueName")
    private String mName;

    /**
     * The coordinates are boxed Floats, so a missing key leaves null, and unboxing that null to a
     * float without a check throws NullPointerException.
     */
    @SerializedName("venueLat")
    private Float mVenueLat;

    @SerializedName("venueLon")
    private Float mVenueLon;

    public String getName() {
        return mName;
    }

    public Float getVenueLat() {
        return mVenueLat;
    }

    public Float getVenueLon() {
        return mVenueLon;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setVenueLat(Float venueLat) {
        this.mVenueLat = venueLat;
    }

    public void setVenueLon(Float venueLon) {
        this.mVenueLon = venueLon;
    }
}
