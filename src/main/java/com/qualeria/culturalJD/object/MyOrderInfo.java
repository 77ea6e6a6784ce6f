/*
 * Wraps one order of the user as two nested objects that Gson fills from the "bookInfo" and
 * "roomInfo" keys. Each stays null when its key is absent, so a caller checks which one is present
 * before reading it.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An order of the user: an activity booking or a room booking.
 */
public class MyOrderInfo implements Serializable {

    @SerializedName("bookInfo")
    private MyActivityBookInfo mBookInfo;

    @SerializedName("roomInfo")
    private MyActivityRoomInfo mRoomInfo;

    public MyActivityBookInfo getBookInfo() {
        return mBookInfo;
    }

    public void setBookInfo(MyActivityBookInfo bookInfo) {
        this.mBookInfo = bookInfo;
    }

    public MyActivityRoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    public void setRoomInfo(MyActivityRoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
    }
}
