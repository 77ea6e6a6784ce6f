/*
 * Holds summary figures for a user center screen: an activity count, a time length and a venue
 * count.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

public class UserCenterBean extends BaseBean {
    private String activityNum;//活动数
    /**
     * All three figures are Strings, so any arithmetic on them needs parsing by the caller.
     */
    private String timeLenth;
    private String venueNum;

    public String getVenueNum() {
        return venueNum;
    }

    public void setVenueNum(String venueNum) {
        this.venueNum = venueNum;
    }

    public String getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(String activityNum) {
        this.activityNum = activityNum;
    }

    public String getTimeLenth() {
        return timeLenth;
    }

    public void setTimeLenth(String timeLenth) {
        this.timeLenth = timeLenth;
    }
}
