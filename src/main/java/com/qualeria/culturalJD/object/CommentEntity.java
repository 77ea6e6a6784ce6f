/*
 * Holds one entry of a comment list: the commenter's nickname, sex, avatar and anonymity flag, the
 * comment text, type, time, image and star score, three text ratings, and any reply with its
 * author name. Every field is private and is reached only through its getter and setter, which
 * store and return values unchanged with no parsing or checks.
 */
package com.qualeria.culturalJD.object;

/**
 * 评论列表的实体
 */
public class CommentEntity {

    /**
     * Every value except commentStar is a String, so isAnonymous and the ratings carry whatever
     * text was set and the reader must interpret it.
     */
    private String activityQuality;
    private String commentId;
    private String commentRemark;
    private String commentType;
    private String commentUserNickName;
    private String commentUserSex;
    private String fieldService;
    private String replyContent;
    private String venueEnvironment;
    private String commentTime;

    /**
     * Reply data lives in replyContent and replyUserName, which are set independently, so either
     * one can be present without the other.
     */
    private String replyUserName;
    private String isAnonymous;
    private String userHeadImgUrl;
    private String commentImgUrl;
    /**
     * commentStar is a float, so an unset entity reports 0.0 rather than null, and a fractional
     * score such as 3.5 is stored exactly.
     */
    private float commentStar;

    public String getCommentImgUrl() {
        return commentImgUrl;
    }

    public float getCommentStar() {
        return commentStar;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getUserHeadImgUrl() {
        return userHeadImgUrl;
    }

    public void setActivityQuality(String activityQuality) {
        this.activityQuality = activityQuality;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentImgUrl(String commentImgUrl) {
        this.commentImgUrl = commentImgUrl;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public void setCommentStar(float commentStar) {
        this.commentStar = commentStar;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setCommentUserNickName(String commentUserNickName) {
        this.commentUserNickName = commentUserNickName;
    }

    public void setCommentUserSex(String commentUserSex) {
        this.commentUserSex = commentUserSex;
    }

    public void setFieldService(String fieldService) {
        this.fieldService = fieldService;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setVenueEnvironment(String venueEnvironment) {
        this.venueEnvironment = venueEnvironment;
    }

    public String getActivityQuality() {
        return activityQuality;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getCommentUserNickName() {
        return commentUserNickName;
    }

    public String getCommentUserSex() {
        return commentUserSex;
    }

    public String getFieldService() {
        return fieldService;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getVenueEnvironment() {
        return venueEnvironment;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setUserHeadImgUrl(String userHeadImgUrl) {
        this.userHeadImgUrl = userHeadImgUrl;
    }

    /**
     * Returns the raw anonymity text. The nickname and avatar getters return their values whatever
     * this flag holds.
     */
    public String getIsAnonymous() {
        return isAnonymous;
    }
}
