/*
 * Adds a MyActivityRoomInfo payload to the order fields; mData, unannotated, binds only to the key
 * "mData".
 */
package com.qualeria.culturalJD.object;

public class IRoomOrderInfo extends IOrderInfo {
    private MyActivityRoomInfo mData;

    public MyActivityRoomInfo getData() {
        return mData;
    }

    public void setData(MyActivityRoomInfo data) {
        mData = data;
    }
}
