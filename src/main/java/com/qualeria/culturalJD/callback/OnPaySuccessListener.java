/*
 * Listener that receives the new order id, order number and pay code after an order is submitted.
 */
package com.qualeria.culturalJD.callback;

public interface OnPaySuccessListener {

    public void submitOrderSuccessAction(String newOrderId, String orderNo, String payCode);

}
