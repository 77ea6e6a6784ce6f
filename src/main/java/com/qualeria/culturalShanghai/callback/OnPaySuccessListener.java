/*
 * Callback run after an order is submitted, given the amount, pay mode and order code as strings.
 */
package com.qualeria.culturalShanghai.callback;

/**
 * @Description: 支付成功监听器
 */
public interface OnPaySuccessListener {

	public void submitOrderSuccessAction(String payMoney, String payMode,
			String orderCode);
}
