/*
 * Carries two lists that Gson fills from the reply: event items from "eventlistItem" and venue
 * items from "venuelistItem", each element parsed as the list's element type. A list whose key is
 * absent stays null rather than empty, so callers check for null before looping.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The activities and venues shown on the nearby map.
 */
public class NearbyMapInfor implements Serializable {

    @SerializedName("eventlistItem")
    private List<EventInfo> mEventlistItem;

    @SerializedName("venuelistItem")
    private List<VenueDetailInfor> mVenuelistItem;

    public List<EventInfo> getEventlistItem() {
        return mEventlistItem;
    }

    public void setEventlistItem(List<EventInfo> eventlistItem) {
        this.mEventlistItem = eventlistItem;
    }

    public List<VenueDetailInfor> getVenuelistItem() {
        return mVenuelistItem;
    }

    public void setVenuelistItem(List<VenueDetailInfor> venuelistItem) {
        this.mVenuelistItem = venuelistItem;
    }
}
