/*
 * Describes one room: its id, name, tag, picture, area, capacity, fee, system number and two
 * status codes, held as private fields behind plain getters and setters.
 */
package com.qualeria.culturalJD.object;

public class RoomItemEntity {
    /**
     * Area, capacity and fee are strings, so numeric sorting or filtering needs a parse first, and
     * a non-numeric value would make that parse fail.
     */
    private String roomArea;
    private String roomCapacity;
    private String roomFee;
    private String roomId;
    /**
     * The free and reservable states are raw int codes; the meaning of each value is not defined
     * in this class.
     */
    private int roomIsFree;
    private int roomIsReserve;
    private String roomName;
    private String roomPicUrl;
    private String roomTagName;
    private String sysNo;

    public String getRoomArea() {
        return roomArea;
    }

    public String getRoomCapacity() {
        return roomCapacity;
    }

    public String getRoomFee() {
        return roomFee;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Returns the int code unchanged; a field that was never set reads as 0.
     */
    public int getRoomIsFree() {
        return roomIsFree;
    }

    public int getRoomIsReserve() {
        return roomIsReserve;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomPicUrl() {
        return roomPicUrl;
    }

    public String getRoomTagName() {
        return roomTagName;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRoomCapacity(String roomCapacity) {
        this.roomCapacity = roomCapacity;
    }

    public void setRoomFee(String roomFee) {
        this.roomFee = roomFee;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomIsFree(int roomIsFree) {
        this.roomIsFree = roomIsFree;
    }

    public void setRoomIsReserve(int roomIsReserve) {
        this.roomIsReserve = roomIsReserve;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomPicUrl(String roomPicUrl) {
        this.roomPicUrl = roomPicUrl;
    }

    public void setRoomTagName(String roomTagName) {
        this.roomTagName = roomTagName;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }
}
