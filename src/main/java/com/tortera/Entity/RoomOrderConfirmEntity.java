/*
 * Holds the data returned after a room reservation succeeds: the new order id, date, time period,
 * booker name and phone, room, team name, a user type code and the venue name, with only plain
 * accessors.
 */
package com.tortera.Entity;

/**
 * Declares no superclass, so it inherits only from Object and gets nothing that BaseBean or
 * IObject give other entities.
 */
public class RoomOrderConfirmEntity {

    /**
     * 预约成功后返回预约的ID
     */
    private String cmsRoomOrderId;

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
     * 预约人电话
     */
    private String orderTel;

    /**
     * 室名称
     */
    private String roomName;

    /**
     * 预约队伍的名称
     */
    private String tuserName;

    /**
     * 对象类型
     */
    private int userType;

    /**
     * 场馆名称
     */
    private String venueName;

    public String getCmsRoomOrderId() {
        return cmsRoomOrderId;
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

    public String getRoomName() {
        return roomName;
    }

    public String getTuserName() {
        return tuserName;
    }

    /**
     * userType is an int code whose values are not defined here; 0 is also the default before any
     * set, so 0 cannot be told apart from unset.
     */
    public int getUserType() {
        return userType;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setCmsRoomOrderId(String cmsRoomOrderId) {
        this.cmsRoomOrderId = cmsRoomOrderId;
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

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTuserName(String tuserName) {
        this.tuserName = tuserName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }
}
