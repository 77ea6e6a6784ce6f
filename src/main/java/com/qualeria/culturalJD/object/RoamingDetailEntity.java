/*
 * Holds the detail record of a place and turns its two comma-joined strings, the cover images and
 * the tags, into lists the first time they are asked for. getCoverList and getTagList each split
 * their string once, drop empty pieces and keep the resulting ArrayList in a field, and every
 * later call returns that same list. The order of calls therefore matters: a list reflects the
 * string as it was at the first get call.
 */
package com.qualeria.culturalJD.object;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情公共的实体
 */
public class RoamingDetailEntity {
    // 是否已添加行程
    private int addItinerary;
    // 行程时间
    private String itineraryDate;
    // 距用户距离
    private int distance;
    // 介绍
    private String introduce;
    // 是否景区
    private int isScenicSpot;
    // 开放时间
    private String openTime;
    // 地址
    private String roamingAddress;
    // 图片(多张用逗号分隔)
    private String roamingCover;
    // 拆分后的图片列表
    private List<String> mCoverList;

    // 所属机构
    private String roamingDept;
    // id
    private String roamingId;
    // 纬度
    private double roamingLat;
    // 经度
    private double roamingLon;
    // 名字
    private String roamingName;
    // 所属区域
    private String roamingRegion;
    // 类型
    private int roamingType;
    // 状态
    private int state;
    // 标签(多个用逗号分隔)
    private String tags;
    /**
     * Cache for getTagList, null until its first call; mCoverList plays the same role for
     * getCoverList.
     */
    private List<String> mTagList;
    // 电话号
    private String telephone;

    public int getAddItinerary() {
        return addItinerary;
    }

    /**
     * Example: roamingCover "a.jpg,,b.jpg" splits into "a.jpg", "" and "b.jpg", the empty piece is
     * skipped, and the list is [a.jpg, b.jpg]. A null or empty string gives an empty list, never
     * null.
     */
    public List<String> getCoverList() {
        if (mCoverList == null)
        {
            mCoverList = new ArrayList<>();
            // The null check is the one that matters: an empty string would split into a single
            // empty piece, which the inner check drops anyway.
            if (roamingCover != null && !roamingCover.isEmpty())
            {
                // The comma is matched literally and the pieces are not trimmed, so "a.jpg, b.jpg"
                // keeps the leading space in " b.jpg".
                String[] images = roamingCover.split(",");
                for (String image : images)
                {
                    if (!image.isEmpty())
                    {
                        mCoverList.add( image);
                    }
                }
            }
        }
        // The cached ArrayList itself is returned, so a caller that adds or removes items changes
        // what every later call sees.
        return mCoverList;
    }

    public int getDistance() {
        return distance;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsScenicSpot() {
        return isScenicSpot;
    }

    public String getItineraryDate() {
        return itineraryDate;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getRoamingAddress() {
        return roamingAddress;
    }

    public String getRoamingCover() {
        return roamingCover;
    }

    public String getRoamingDept() {
        return roamingDept;
    }

    public String getRoamingId() {
        return roamingId;
    }

    public double getRoamingLat() {
        return roamingLat;
    }

    public double getRoamingLon() {
        return roamingLon;
    }

    public String getRoamingName() {
        return roamingName;
    }

    public String getRoamingRegion() {
        return roamingRegion;
    }

    public int getRoamingType() {
        return roamingType;
    }

    public int getState() {
        return state;
    }

    public List<String> getTagList() {
        if (mTagList == null)
        {
            mTagList = new ArrayList<>();
            if (tags != null && !tags.isEmpty())
            {
                // Same splitting as getCoverList: "x,,y," yields [x, y], since split drops the
                // trailing empty piece and the loop skips the inner one.
                String[] tagArray = tags.split(",");
                for (String tag : tagArray)
                {
                    if (!tag.isEmpty())
                    {
                        mTagList.add(tag);
                    }
                }
            }
        }
        return mTagList;
    }

    public String getTags() {
        return tags;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAddItinerary(int addItinerary) {
        this.addItinerary = addItinerary;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsScenicSpot(int isScenicSpot) {
        this.isScenicSpot = isScenicSpot;
    }

    public void setItineraryDate(String itineraryDate) {
        this.itineraryDate = itineraryDate;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setRoamingAddress(String roamingAddress) {
        this.roamingAddress = roamingAddress;
    }

    /**
     * Only replaces the string; if getCoverList has already run, the cached list keeps the old
     * images.
     */
    public void setRoamingCover(String roamingCover) {
        this.roamingCover = roamingCover;
    }

    public void setRoamingDept(String roamingDept) {
        this.roamingDept = roamingDept;
    }

    public void setRoamingId(String roamingId) {
        this.roamingId = roamingId;
    }

    public void setRoamingLat(double roamingLat) {
        this.roamingLat = roamingLat;
    }

    public void setRoamingLon(double roamingLon) {
        this.roamingLon = roamingLon;
    }

    public void setRoamingName(String roamingName) {
        this.roamingName = roamingName;
    }

    public void setRoamingRegion(String roamingRegion) {
        this.roamingRegion = roamingRegion;
    }

    public void setRoamingType(int roamingType) {
        this.roamingType = roamingType;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only replaces the string; a tag list already built by getTagList is not rebuilt.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
