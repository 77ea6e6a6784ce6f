/*
 * Read-only holder of a room's detail: it has getters and no setters, so nothing in the shown code
 * writes its fields. Being Serializable, writing it out also needs the TagBean elements to be
 * serializable, or Java throws NotSerializableException.
 */
package com.qualeria.culturalJD.object;

import com.tortera.Entity.TagBean;

import java.io.Serializable;
import java.util.List;

/**
 * A room as its detail page shows it (/appRoom/roomAppDetail.do).
 */
public class ActivityRoomInfo implements Serializable {
    private String roomId;
    private String roomName;
    private String roomPicUrl;
    /**
     * roomTagName is one string, while subList holds the room's tags as TagBean objects; the two
     * are read independently.
     */
    private String roomTagName;
    private List<TagBean> subList;
    private String sysNo;
    private String roomConsultTel;
    private String venueName;
    private String venueAddress;
    private String dictName;
    /**
     * roomIsFree and roomCapacity are ints that stay 0 when nothing sets them, while the fee stays
     * text.
     */
    private int roomIsFree;
    private String roomFee;
    private String roomRemark;
    private String roomArea;
    private int roomCapacity;
    private List<String> facilityList;

    public String getRoomId() {
        return roomId;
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

    public List<TagBean> getSubList() {
        return subList;
    }

    public String getSysNo() {
        return sysNo;
    }

    public String getRoomConsultTel() {
        return roomConsultTel;
    }

    public String getVenueName() {
        return venueName;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public String getDictName() {
        return dictName;
    }

    public int getRoomIsFree() {
        return roomIsFree;
    }

    public String getRoomFee() {
        return roomFee;
    }

    public String getRoomRemark() {
        return roomRemark;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public int getRoomCapacity() {
        return roomCapacity;
    }

    public List<String> getFacilityList() {
        return facilityList;
    }
}
