/*
 * Holds one activity-comment record as plain properties: the activity's identity, timing and
 * location, its order reference, and the comment text, image and ratings. It extends BaseBean and
 * adds only private fields with matching getters and setters. No value is validated, parsed or
 * derived here. Callers read and write each field independently, and any object field stays null
 * until it is set.
 */
package com.qualeria.culturalJD.object;

import com.tortera.Base.BaseBean;

public class ActivityCommentBean  extends BaseBean {
    /**
     * Activity details are kept as raw Strings, including the times and the free and reservation
     * flags, so callers must convert them before comparing or branching on them.
     */
    private String activityAddress;
    private String activityEndTime;
    private String activityId;
    private String activityIsFree;
    private String activityIsReservation;

    private String activityName;

    /**
     * The order identifier is stored beside activityId, but the two are set independently and
     * nothing here checks that they belong together.
     */
    private String activityOrderId;

    /**
     * activityQuality is one of three rating-like Strings, with fieldService and venueEnvironment
     * below. None of them is range-checked, so any text that is set comes back unchanged.
     */
    private String activityQuality;
    private String activityStartTime;
    private String activityTime;

    private String commentImgUrl;
    /**
     * commentNums is the only primitive field, so it reads 0 rather than null when never set, and
     * a caller cannot tell zero comments from an unset value.
     */
    private int commentNums;

    private String commentRemark;


    /**
     * eventDateTime and orderCreateTimeStr are further timestamps kept as text, alongside
     * activityStartTime, activityEndTime and activityTime, and no format is imposed on any of
     * them.
     */
    private String eventDateTime;
    private String fieldService;
    private String orderCreateTimeStr;
    private String venueEnvironment;



    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityIsFree() {
        return activityIsFree;
    }

    public String getActivityIsReservation() {
        return activityIsReservation;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityOrderId() {
        return activityOrderId;
    }

    public String getActivityQuality() {
        return activityQuality;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getCommentImgUrl() {
        return commentImgUrl;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public String getEventDateTime() {
        return eventDateTime;
    }

    public String getFieldService() {
        return fieldService;
    }

    public String getOrderCreateTimeStr() {
        return orderCreateTimeStr;
    }

    public String getVenueEnvironment() {
        return venueEnvironment;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityIsFree(String activityIsFree) {
        this.activityIsFree = activityIsFree;
    }

    public void setActivityIsReservation(String activityIsReservation) {
        this.activityIsReservation = activityIsReservation;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityOrderId(String activityOrderId) {
        this.activityOrderId = activityOrderId;
    }

    public void setActivityQuality(String activityQuality) {
        this.activityQuality = activityQuality;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setCommentImgUrl(String commentImgUrl) {
        this.commentImgUrl = commentImgUrl;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public void setFieldService(String fieldService) {
        this.fieldService = fieldService;
    }

    public void setOrderCreateTimeStr(String orderCreateTimeStr) {
        this.orderCreateTimeStr = orderCreateTimeStr;
    }

    public void setVenueEnvironment(String venueEnvironment) {
        this.venueEnvironment = venueEnvironment;
    }
}
