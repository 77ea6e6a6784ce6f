/*
 * Gson-mapped venue summary holding a name and coordinates read from the keys venueName, venueLat
 * and venueLon.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class ICMSVenueInfo extends IObject {
    @SerializedName("venueName")
    private String mName;

    /**
     * A boxed Float, so a missing coordinate stays null. Unboxing it to float without a null check
     * throws.
     */
    @SerializedName("venueLat")
    private Float mVenueLat;

    @SerializedName("venueLon")
    private Float mVenueLon;


    public Float getVenueLon() {
        return mVenueLon;
    }

    public void setVenueLon(Float venueLon) {
        mVenueLon = venueLon;
    }

    public Float getVenueLat() {
        return mVenueLat;
    }

    public void setVenueLat(Float venueLat) {
        mVenueLat = venueLat;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }
}
