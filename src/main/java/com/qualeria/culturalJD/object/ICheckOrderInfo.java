/*
 * Carries a single int status, which reads 0 until setStatus is called.
 */
package com.qualeria.culturalJD.object;

public class ICheckOrderInfo extends IObject {

    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
