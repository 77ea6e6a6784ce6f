/*
 * Builds a payment request body whose fields map to snake_case JSON keys through Gson's
 * SerializedName, such as out_trade_no, total_amount and timeout_express. Both constructors end in
 * the six-argument one, and the shorter one fixes the timeout to "30m". All values are Strings and
 * are sent as given.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IAlipayBizContent extends IObject {
    @SerializedName("timeout_express")
    private String mOutTime = "9m";

    @SerializedName("product_code")
    private String mProductCode;

    /**
     * Amount kept as a String, so whatever formatting the caller supplies, for example "0.01", is
     * written to total_amount unchanged.
     */
    @SerializedName("total_amount")
    private String mAmount;

    @SerializedName("subject")
    private String mSubject;

    @SerializedName("body")
    private String mBody;

    @SerializedName("out_trade_no")
    private String mOrderId;

    /**
     * Stores each argument as given. Note the parameter order: outTime, productCode, amount,
     * subject, orderId, body.
     */
    public IAlipayBizContent(String outTime, String productCode, String amount,
                             String subject, String orderId, String body) {
        mOutTime = outTime;
        mProductCode = productCode;
        mAmount = amount;
        mSubject = subject;
        mBody = body;
        mOrderId = orderId;
    }

    /**
     * Takes orderId first and amount second, then passes them on in the full constructor's order
     * with the timeout fixed to "30m". Swapping arguments of the same String type would not be
     * caught by the compiler.
     */
    public IAlipayBizContent(String orderId, String amount, String productCode, String subject,
                             String body) {
        this("30m", productCode, amount, subject, orderId, body);
    }

    public String getOutTime() {
        return mOutTime;
    }

    public void setOutTime(String outTime) {
        mOutTime = outTime;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
