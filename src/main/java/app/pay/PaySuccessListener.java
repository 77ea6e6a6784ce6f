package app.pay;

/**
 * Told by the web page bridge when an order paid inside a web page has succeeded.
 */
public interface PaySuccessListener {
    void onPaySuccess(String orderId, String orderNum, String orderPrice);
}
