// Stand-in for the Sandpay cashier's paid-order result: the order text the cashier was given.
package com.pay.paytypelibrary.base;

public class OrderInfo {
    private final String orderJson;

    public OrderInfo(String orderJson) {
        this.orderJson = orderJson;
    }
}
