/*
 * Holds an id, a name and counts of activities and venues, and implements Serializable so
 * instances can pass through Java object serialization.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or changing
 * fields makes copies serialized earlier unreadable.
 */
public class RoamingPointInfo implements Serializable{
    private int activityNum;
    private String dictId;
    private String dictName;
    private int venueNum;

    public int getActivityNum() {
        return activityNum;
    }

    public String getDictId() {
        return dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public int getVenueNum() {
        return venueNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setVenueNum(int venueNum) {
        this.venueNum = venueNum;
    }
}
