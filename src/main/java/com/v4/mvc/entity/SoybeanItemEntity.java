/*
 * Holds one activity or voucher listing: mode, price, counts, venue, timing text, rules and a
 * link. Each is a private field with a plain getter and setter. No getter converts or defaults
 * anything, so unset strings come back null and unset ints come back 0. isPay and exchangeStatus
 * are strings while hasPoint is an int, so each flag must be compared in its own type.
 */
package com.v4.mvc.entity;

public class SoybeanItemEntity {
    /**
     * Held as text; the class never parses or checks it.
     */
    private String id;
    
    /**
     * 活动模式
     */
    private int mode;
    /**
     * 是否支付
     */
    private String isPay;
    /**
     * 价格
     */
    private String price;
    /**
     * 兑换状态
     */
    private String exchangeStatus;
    /**
     * 券数
     */
    private int count;
    /**
     * 余票
     */
    private int yuPiao;
    /**
     * 活动名称
     */
    private String name;
    /**
     * 活动图片
     */
    private String imgUrl;
    /**
     *场馆名称
     */
    private String venueName;
    /**
     * 限制兑换次数
     */
    private int  maxExchangeCount;
    /**
     * 场馆地址
     */
    private String venueAddress;
    /**
     * 赠送积分
     */
    private String integra;
    private String mentionStartTimeStr;//活动起始时间
    private String mentionEndTimeStr;//活动结束时间
    /**
     * 活动规则
     */
    private String regulation;
    /**
     * 跳转地址
     */
    private String linkUrl;
    /**
     * 是否有积分
     */
    private int hasPoint;
    /**
     * An unset count reads 0, the same as a real zero.
     */
    public int getCount() {
        return count;
    }
    public String getExchangeStatus() {
        return exchangeStatus;
    }
    /**
     * An int flag, so an unset value reads as 0.
     */
    public int getHasPoint() {
        return hasPoint;
    }
    public String getId() {
        return id;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public String getIntegra() {
        return integra;
    }
    /**
     * Returned as raw text; the class gives its values no meaning, so the callers decide how to
     * compare them.
     */
    public String getIsPay() {
        return isPay;
    }

    /**
     * May be null; nothing here checks that the value is a valid URL before returning it.
     */
    public String getLinkUrl() {
        return linkUrl;
    }
    /**
     * Not checked against count or yuPiao here, so any limit has to be enforced by the caller.
     */
    public int getMaxExchangeCount() {
        return maxExchangeCount;
    }
    public String getMentionEndTimeStr() {
        return mentionEndTimeStr;
    }
    public String getMentionStartTimeStr() {
        return mentionStartTimeStr;
    }
    public int getMode() {
        return mode;
    }
    public String getName() {
        return name;
    }
    public String getPrice() {
        return price;
    }
    public String getRegulation() {
        return regulation;
    }
    public String getVenueAddress() {
        return venueAddress;
    }
    public String getVenueName() {
        return venueName;
    }
    /**
     * Returns the stored int unchanged; nothing here stops it going negative.
     */
    public int getYuPiao() {
        return yuPiao;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setExchangeStatus(String exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }
    public void setHasPoint(int hasPoint) {
        this.hasPoint = hasPoint;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public void setIntegra(String integra) {
        this.integra = integra;
    }
    /**
     * Stores any string, including null, with no check against expected values.
     */
    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }
    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public void setMaxExchangeCount(int maxExchangeCount) {
        this.maxExchangeCount = maxExchangeCount;
    }
    public void setMentionEndTimeStr(String mentionEndTimeStr) {
        this.mentionEndTimeStr = mentionEndTimeStr;
    }
    public void setMentionStartTimeStr(String mentionStartTimeStr) {
        this.mentionStartTimeStr = mentionStartTimeStr;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }
    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }
    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }
    public void setYuPiao(int yuPiao) {
        this.yuPiao = yuPiao;
    }
}
