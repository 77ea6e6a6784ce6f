/*
 * Enumerates payment states, each bound to a fixed integer code from 1 to 4 that getStatus
 * returns.
 */
package com.qualeria.culturalShanghai.collection;

public enum PayStatus {
    	/**
    	 * 待支付
    	 */
    	NOT_PAY(1),
	
    	/**
    	 * 支付成功
    	 */
    	SUCCESS(2),
	
    	/**失败*/
    	FAIL(3),
	
    	/**已取消,已关闭*/
    	CLOSE(4);
	
	private int mStatus;
	
	private PayStatus(int status) {
		this.mStatus = status;
	}
	
	public int getStatus() {
		return mStatus;
	}
}
