/*
 * Holds five text fields of one activity as Gson reads them: image address, title, district, time
 * and address. All are plain strings with no parsing here, and any key missing from the reply
 * leaves its field null.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * An activity of a club.
 */
public class ICommunityActivityInfo extends IObject {

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("district")
    private String mDistrict;

    /**
     * Kept as text with no date parsing, so the time is shown exactly as the server sent it.
     */
    @SerializedName("time")
    private String mTime;

    @SerializedName("address")
    private String mAddress;

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        this.mDistrict = district;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }
}
