/*
 * Pairs a dictionary entry, as an id and a name, with two counts: activities and venues. The class
 * is Serializable, and the counts default to 0 until set.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;

public class RoamingDetailInfo implements Serializable {

    private String dictId;

    /**
     * As ints, an unset activityNum or venueNum reads 0, the same as a real zero count.
     */
    private int activityNum;

    private int venueNum;

    private String dictName;

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public int getVenueNum() {
        return venueNum;
    }

    public void setVenueNum(int venueNum) {
        this.venueNum = venueNum;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
