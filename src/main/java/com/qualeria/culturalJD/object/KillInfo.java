/*
 * Describes one flash-sale ticket offer: how many tickets remain, the event dates and session, the
 * price, and the timing and state of the sale. It is a plain holder with paired getters and
 * setters and no logic, so every value is stored and returned as given, with no parsing of the
 * date, time or price strings.
 */
package com.qualeria.culturalJD.object;

/**
 * 用于秒杀票务的实体
 */
public class KillInfo {
    //可用数量
    int availableCount;
    // 开始日期
    String eventDate;
    // 结束日期
    String eventEndDate;
    // 活动ID
    String eventId;
    // 第几场
    String eventTime;
    // 票价
    String orderPrice;
    // 单场或多场
    int singleEvent;
    // 秒杀时间差
    int spikeDifference;
    // 秒杀时间
    String spikeTime;
    // 秒杀状态
    int spikeType;

    public int getAvailableCount() {
        return availableCount;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    /**
     * Returns the single-or-multiple session code as a raw int; the meaning of each value is not
     * defined in this class.
     */
    public int getSingleEvent() {
        return singleEvent;
    }

    /**
     * The number is stored unconverted, and its unit is not fixed in this class.
     */
    public int getSpikeDifference() {
        return spikeDifference;
    }

    public String getSpikeTime() {
        return spikeTime;
    }

    public int getSpikeType() {
        return spikeType;
    }

    /**
     * Accepts any int, including zero or negative counts; no range is enforced.
     */
    public void setAvailableCount(int availableCount) {
        this.availableCount = availableCount;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setSingleEvent(int singleEvent) {
        this.singleEvent = singleEvent;
    }

    public void setSpikeDifference(int spikeDifference) {
        this.spikeDifference = spikeDifference;
    }

    public void setSpikeTime(String spikeTime) {
        this.spikeTime = spikeTime;
    }

    public void setSpikeType(int spikeType) {
        this.spikeType = spikeType;
    }
}
