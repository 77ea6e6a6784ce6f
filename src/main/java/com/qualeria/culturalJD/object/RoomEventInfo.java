/*
 * Describes one room booking order: the booking id, venue and room names, date and open period,
 * booker name and phone, price, room picture and venue coordinates. It is a plain holder whose
 * package-access fields are read and written through paired getters and setters, and every value
 * is returned as stored, with no parsing.
 */
package com.qualeria.culturalJD.object;

/**
 * 场务订单实体
 */
public class RoomEventInfo {
    /**
     * Identifier of the booking record, kept as an opaque string.
     */
    String cmsRoomBookId;
    String cmsVenueName;
    String date;
    /**
     * The period is one string; its start and end are not split apart here.
     */
    String openPeriod;//开放时段,
    String orderName;//预订人姓名
    String orderTel;//预订人电话
    /**
     * The price stays a string, so any sum or comparison needs the caller to parse it.
     */
    String price;//价格
    String roomName;//房间名称
    String roomPicUrl;//房间封面路径
    /**
     * tuserName and cmsVenueName both hold a venue name; nothing here keeps them in step.
     */
    String tuserId;//场馆id
    String tuserName;//场馆名称
    int venueLat;//场馆纬度
    int venueLon;//场馆经度

    public String getCmsRoomBookId() {
        return cmsRoomBookId;
    }

    public String getCmsVenueName() {
        return cmsVenueName;
    }

    public String getDate() {
        return date;
    }

    public String getOpenPeriod() {
        return openPeriod;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderTel() {
        return orderTel;
    }

    public String getPrice() {
        return price;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomPicUrl() {
        return roomPicUrl;
    }

    public String getTuserId() {
        return tuserId;
    }

    public String getTuserName() {
        return tuserName;
    }

    public int getVenueLat() {
        return venueLat;
    }

    public int getVenueLon() {
        return venueLon;
    }

    public void setCmsRoomBookId(String cmsRoomBookId) {
        this.cmsRoomBookId = cmsRoomBookId;
    }

    public void setCmsVenueName(String cmsVenueName) {
        this.cmsVenueName = cmsVenueName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOpenPeriod(String openPeriod) {
        this.openPeriod = openPeriod;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderTel(String orderTel) {
        this.orderTel = orderTel;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomPicUrl(String roomPicUrl) {
        this.roomPicUrl = roomPicUrl;
    }

    public void setTuserId(String tuserId) {
        this.tuserId = tuserId;
    }

    public void setTuserName(String tuserName) {
        this.tuserName = tuserName;
    }

    public void setVenueLat(int venueLat) {
        this.venueLat = venueLat;
    }

    public void setVenueLon(int venueLon) {
        this.venueLon = venueLon;
    }
}
