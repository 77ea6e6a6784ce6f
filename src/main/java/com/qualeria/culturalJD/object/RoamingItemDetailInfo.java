/*
 * Holds one second-level list entry: location, contact, description, opening time, thumbnails and
 * tags, plus a list of nested RoamingHotList entries. The outer object and each nested entry carry
 * their own int distance. All accessors store or return values as given, so lists are shared by
 * reference and stay null until set.
 */
package com.qualeria.culturalJD.object;

import java.util.List;

/**
 * 二级列表信息实体
 */
public class RoamingItemDetailInfo {

    /**
     * Latitude and longitude are Strings here, so any distance math must parse them first and
     * handle null or malformed text.
     */
    private String roamingLat;
    private String roamingLon;
    private String roamingAddress;
    private String telephone;
    private String roamingName;
    private String introduce;
    private String openTime;
    private String roamingId;

    /**
     * thumbImg, subTags and hotLists start as null. Callers iterating them without a null check
     * will throw.
     */
    private List<String> thumbImg;
    /**推荐*/
    private List<String> subTags;
    private List<RoamingHotList> hotLists;

    /**距离转换*/
    private int distance;

    public String getRoamingLat() {
        return roamingLat;
    }

    public void setRoamingLat(String roamingLat) {
        this.roamingLat = roamingLat;
    }

    public String getRoamingLon() {
        return roamingLon;
    }

    public void setRoamingLon(String roamingLon) {
        this.roamingLon = roamingLon;
    }

    /**
     * The setter keeps the caller's list and the getter returns that same reference. Changes made
     * through either side are seen by everyone holding it.
     */
    public List<String> getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(List<String> thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRoamingAddress() {
        return roamingAddress;
    }

    public void setRoamingAddress(String roamingAddress) {
        this.roamingAddress = roamingAddress;
    }

    public String getRoamingName() {
        return roamingName;
    }

    public void setRoamingName(String roamingName) {
        this.roamingName = roamingName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRoamingId() {
        return roamingId;
    }

    public void setRoamingId(String roamingId) {
        this.roamingId = roamingId;
    }

    public List<String> getSubTags() {
        return subTags;
    }

    public void setSubTags(List<String> subTags) {
        this.subTags = subTags;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<RoamingHotList> getHotLists() {
        return hotLists;
    }

    public void setHotLists(List<RoamingHotList> hotLists) {
        this.hotLists = hotLists;
    }

    /**
     * Declared static, so a RoamingHotList can be created without an outer RoamingItemDetailInfo
     * instance. It does not reference the outer object's fields.
     */
    public static class RoamingHotList {

        private String roamingAddress;
        private String roamingName;
        private String roamingId;
        private String roamingCover;
        /**
         * Each hot entry keeps its own distance, independent of the outer object's distance field.
         */
        private int distance;

        public String getRoamingAddress() {
            return roamingAddress;
        }

        public void setRoamingAddress(String roamingAddress) {
            this.roamingAddress = roamingAddress;
        }

        public String getRoamingName() {
            return roamingName;
        }

        public void setRoamingName(String roamingName) {
            this.roamingName = roamingName;
        }

        public String getRoamingId() {
            return roamingId;
        }

        public void setRoamingId(String roamingId) {
            this.roamingId = roamingId;
        }

        public String getRoamingCover() {
            return roamingCover;
        }

        public void setRoamingCover(String roamingCover) {
            this.roamingCover = roamingCover;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }
    }

}
