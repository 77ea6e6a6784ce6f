/*
 * Maps each order payment state to a fixed integer code, read back through getStatus.
 */
package com.qualeria.culturalJD.collection;

public enum PayStatus {
    NOT_PAY(1),//未支付/待支付
    SUCCESS(2),//支付成功
    FAIL(3),//支付失败
    CLOSE(4);//订单关闭

    private int mStatus;

    PayStatus(int number) {
        mStatus = number;
    }

    public int getStatus() {
        return mStatus;
    }

}
