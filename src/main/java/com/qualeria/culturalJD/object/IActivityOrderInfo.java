/*
 * Extends IOrderInfo with one payload, a MyActivityBookInfo, which is read and written through
 * getData and setData.
 */
package com.qualeria.culturalJD.object;

public class IActivityOrderInfo extends IOrderInfo {

    private MyActivityBookInfo mData;

    public MyActivityBookInfo getData() {
        return mData;
    }

    public void setData(MyActivityBookInfo data) {
        this.mData = data;
    }
}
