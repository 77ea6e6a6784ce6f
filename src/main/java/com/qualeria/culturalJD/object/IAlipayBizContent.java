/*
 * Builds the business-content object of a payment request. Gson's @SerializedName maps each field
 * to a snake_case key such as out_trade_no or total_amount. There is a short constructor that
 * fills in a default timeout and a full one that takes every value, plus plain accessors.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IAlipayBizContent extends IObject{

    @SerializedName("out_trade_no")
    private String mOrderId;

    @SerializedName("product_code")
    private String mProductCode;

    @SerializedName("body")
    private String mBody;

    @SerializedName("subject")
    private String mSubject;

    /**
     * The amount is a String, so it is serialized exactly as given, with no numeric formatting or
     * rounding.
     */
    @SerializedName("total_amount")
    private String mAmount;

    /**
     * 支付超时，定义为30分钟
     */
    @SerializedName("timeout_express")
    private String mOutTime;

    /**
     * Reorders its arguments into the full constructor and supplies "30m" as the timeout. For
     * example, ("A1", "9.90", code, subj, body) gives orderId "A1", amount "9.90" and outTime
     * "30m".
     */
    public IAlipayBizContent(String orderId, String amount, String productCode, String subject, String body) {
        this("30m", productCode, amount, subject, orderId, body);
    }

    public IAlipayBizContent(String outTime, String productCode, String amount, String subject, String orderId, String body) {
        this.mOutTime = outTime;
        this.mProductCode = productCode;
        this.mAmount = amount;
        this.mSubject = subject;
        this.mBody = body;
        this.mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getBody() {
        return mBody;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getOutTime() {
        return mOutTime;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    public void setOutTime(String outTime) {
        this.mOutTime = outTime;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }
}
