/*
 * Holds the data for booking a room time slot: the venue and its location (city, area, address,
 * latitude and longitude as text), a club id and name, the slot id, date and period, the room and
 * its picture, the price, the booker's name and phone, and the team members. Team members are
 * inner TeamEntity objects, each with an id and a name. All values are Strings except the team
 * list, and the class only stores and returns them.
 */
package com.tortera.Entity;

import com.qualeria.culturalJD.object.IObject;

import java.util.List;

/**
 * Extends IObject rather than BaseBean, so it takes whatever IObject provides instead of the
 * BaseBean behaviour some neighbouring entities get.
 */
public class RoomBookEntity extends IObject {
    /**
     * 区域
     */
    private String area;

    /**
     * 城市
     */
    private String city;

    /**
     * 社群id
     */
    private String clubId;

    /**
     * 社群名称
     */
    private String clubName;

    /**
     * 时间片id
     */
    private String cmsRoomBookId;

    /**
     * 场馆地址
     */
    private String cmsVenueAddress;

    /**
     * 场馆名称
     */
    private String cmsVenueName;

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
     * 价格
     */
    private String price;

    /**
     * 室名称
     */
    private String roomName;

    /**
     * 室图片URL
     */
    private String roomPicUrl;

    /**
     * 队员信息列表
     */
    private List<TeamEntity> teamList;

    /**
     * 纬度
     */
    private String venueLat;

    /**
     * 经度
     */
    private String venueLon;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getClubId() {
        return clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public String getCmsRoomBookId() {
        return cmsRoomBookId;
    }

    public String getCmsVenueAddress() {
        return cmsVenueAddress;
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

    /**
     * Price as text, with no currency or format enforced here.
     */
    public String getPrice() {
        return price;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomPicUrl() {
        return roomPicUrl;
    }

    /**
     * Returns the stored List reference itself, with no copy, so changes through it affect this
     * entity; null until setTeamList is called.
     */
    public List<TeamEntity> getTeamList() {
        return teamList;
    }

    /**
     * Latitude and longitude are text; map code must parse both and handle null or malformed
     * values.
     */
    public String getVenueLat() {
        return venueLat;
    }

    public String getVenueLon() {
        return venueLon;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setCmsRoomBookId(String cmsRoomBookId) {
        this.cmsRoomBookId = cmsRoomBookId;
    }

    public void setCmsVenueAddress(String cmsVenueAddress) {
        this.cmsVenueAddress = cmsVenueAddress;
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

    /**
     * Phone number is stored as given; the setter does no format check.
     */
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

    public void setTeamList(List<TeamEntity> teamList) {
        this.teamList = teamList;
    }

    public void setVenueLat(String venueLat) {
        this.venueLat = venueLat;
    }

    public void setVenueLon(String venueLon) {
        this.venueLon = venueLon;
    }

    /**
     * Unlike CommunityEntity's static nested type, this is an inner class, so creating it with new
     * needs an enclosing RoomBookEntity instance, and each member keeps a reference to that
     * instance.
     */
    public class TeamEntity extends IObject {
        private String tuserId;
        private String tuserName;
        public String getTuserId() {
            return tuserId;
        }

        public String getTuserName()  {
            return tuserName;
        }

        public void setTuserId(String tuserId)  {
            this.tuserId = tuserId;
        }

        public void setTuserName(String tuserName) {
            this.tuserName = tuserName;
        }
    }
}
