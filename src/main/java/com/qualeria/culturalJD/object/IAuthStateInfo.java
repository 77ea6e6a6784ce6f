/*
 * Holds the id and club name that Gson reads from the "id" and "clubName" keys of a reply; either
 * stays null when its key is absent.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * The club the user is certified for.
 */
public class IAuthStateInfo extends IObject {

    @SerializedName("id")
    private String mId;

    @SerializedName("clubName")
    private String mClubName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getClubName() {
        return mClubName;
    }

    public void setClubName(String clubName) {
        this.mClubName = clubName;
    }
}
