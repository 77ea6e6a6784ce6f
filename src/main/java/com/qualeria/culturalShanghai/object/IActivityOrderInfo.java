/*
 * Extends the order type with one MyActivityBookInfo payload, held and returned unchanged through
 * getData and setData.
 */
package com.qualeria.culturalShanghai.object;

public class IActivityOrderInfo extends IOrderInfo{

    private MyActivityBookInfo mData;

    public MyActivityBookInfo getData() {
        return mData;
    }

    public void setData(MyActivityBookInfo data) {
        mData = data;
    }
}
