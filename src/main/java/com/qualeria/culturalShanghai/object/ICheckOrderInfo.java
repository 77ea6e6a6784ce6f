/*
 * Carries one integer status, which is 0 until setStatus is called.
 */
package com.qualeria.culturalShanghai.object;

public class ICheckOrderInfo extends IObject {
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
