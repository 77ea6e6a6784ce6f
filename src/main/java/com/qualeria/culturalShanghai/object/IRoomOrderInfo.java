/*
 * Adds one MyActivityRoomInfo to the shared order fields, held in mData, which carries no key
 * annotation.
 */
package com.qualeria.culturalShanghai.object;

public class IRoomOrderInfo extends IOrderInfo {
    private MyActivityRoomInfo mData;

    public MyActivityRoomInfo getData() {
        return mData;
    }

    public void setData(MyActivityRoomInfo data) {
        mData = data;
    }
}
