/*
 * Holds two counts for a venue, activities and rooms, as longs that read 0 until set; unlike most
 * beans here it does not extend BaseBean.
 */
package com.tortera.Entity;

public class VenueCountInfoEntity {
    private long actCount;
    private long roomCount;

    public long getActCount() {
        return actCount;
    }

    public void setActCount(long actCount) {
        this.actCount = actCount;
    }

    public long getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(long roomCount) {
        this.roomCount = roomCount;
    }
}
