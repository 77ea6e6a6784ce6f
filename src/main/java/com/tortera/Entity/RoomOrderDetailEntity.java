/*
 * Holds one room order's details: booking and check status, date and period, booker name and
 * phone, order number, order time, validation code, price, room id, name, picture and QR code, the
 * team id, name and display flag, a user type code, and the venue id, name, address and
 * coordinates. Most values are Strings, but orderTime is a long, userType an int and the
 * coordinates doubles, so those default to 0 rather than null. The accessors only store and return
 * values.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Extends BaseBean; it repeats several fields of RoomBookEntity and RoomOrderConfirmEntity but
 * shares no code with them, so a change to one is not reflected in the others.
 */
public class RoomOrderDetailEntity extends BaseBean {

    /**
     * 预约状态
     */
    private String bookStatus;

    /**
     * 是否已过期
     */
    private String checkStatus;

    /**
     * 时间
     */
    private String date;

    /**
     * 时间段
     */
    private String openPeriod;

    /**
     * 预约人姓名
     */
    private String orderName;

    /**
     * 订单号
     */
    private String orderNumber;

    /**
     * 预约人电话
     */
    private String orderTel;

    /**
     * 预约时间
     */
    private long orderTime;

    /**
     * 订单验证码
     */
    private String orderValidateCode;

    /**
     * 价格
     */
    private String price;

    /**
     * 室ID
     */
    private String roomId;

    /**
     * 室名称
     */
    private String roomName;

    /**
     * 预约单ID
     */
    private String roomOrderId;

    /**
     * 室图片URL
     */
    private String roomPicUrl;

    /**
     * 二维码图片URL
     */
    private String roomQrcodeUrl;

    /**
     * 队伍id
     */
    private String tuserId;

    /**
     * 是否公开
     */
    private String tuserIsDisplay;

    /**
     * 队名
     */
    private String tuserName;

    /**
     * 对象类型
     */
    private int userType;

    /**
     * 场馆地址
     */
    private String venueAddress;

    /**
     * 场馆ID
     */
    private String venueId;

    /**
     * 纬度
     */
    private double venueLat;

    /**
     * 经度
     */
    private double venueLon;

    /**
     * 场馆名称
     */
    private String venueName;

    public String getBookStatus() {
        return bookStatus;
    }

    /**
     * Expiry state as text, kept separate from bookStatus; nothing here derives one from the other
     * or from the date.
     */
    public String getCheckStatus() {
        return checkStatus;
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

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderTel() {
        return orderTel;
    }

    /**
     * orderTime is a long whose unit is not fixed here; 0 means either unset or a real zero value.
     */
    public long getOrderTime() {
        return orderTime;
    }

    public String getOrderValidateCode() {
        return orderValidateCode;
    }

    public String getPrice() {
        return price;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomOrderId() {
        return roomOrderId;
    }

    public String getRoomPicUrl() {
        return roomPicUrl;
    }

    /**
     * QR code image location as text; nothing here builds it from orderNumber or the validation
     * code.
     */
    public String getRoomQrcodeUrl() {
        return roomQrcodeUrl;
    }

    public String getTuserId() {
        return tuserId;
    }

    /**
     * Whether the team is public, held as text rather than a boolean, so callers compare the
     * string.
     */
    public String getTuserIsDisplay() {
        return tuserIsDisplay;
    }

    public String getTuserName() {
        return tuserName;
    }

    /**
     * int code with no values defined here; the default 0 cannot be told apart from a set 0.
     */
    public int getUserType() {
        return userType;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public String getVenueId() {
        return venueId;
    }

    /**
     * Coordinates are doubles here but Strings in RoomBookEntity, so moving values between the two
     * needs parsing; an unset coordinate reads as 0.0, a real point, not null.
     */
    public double getVenueLat() {
        return venueLat;
    }

    public double getVenueLon() {
        return venueLon;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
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

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderTel(String orderTel) {
        this.orderTel = orderTel;
    }

    /**
     * Takes the long as is; the setter does no conversion between time formats.
     */
    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderValidateCode(String orderValidateCode) {
        this.orderValidateCode = orderValidateCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomOrderId(String roomOrderId) {
        this.roomOrderId = roomOrderId;
    }

    public void setRoomPicUrl(String roomPicUrl) {
        this.roomPicUrl = roomPicUrl;
    }

    public void setRoomQrcodeUrl(String roomQrcodeUrl) {
        this.roomQrcodeUrl = roomQrcodeUrl;
    }

    public void setTuserId(String tuserId) {
        this.tuserId = tuserId;
    }

    public void setTuserIsDisplay(String tuserIsDisplay) {
        this.tuserIsDisplay = tuserIsDisplay;
    }

    public void setTuserName(String tuserName) {
        this.tuserName = tuserName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public void setVenueLat(double venueLat) {
        this.venueLat = venueLat;
    }

    public void setVenueLon(double venueLon) {
        this.venueLon = venueLon;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }
}
