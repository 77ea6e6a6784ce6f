/*
 * Holds one user comment together with the activity and venue it concerns, as plain string fields
 * with paired getters and setters. Two empty subclasses reuse it unchanged, so any field added
 * here appears in both.
 */
package com.qualeria.culturalJD.object;

public class MyCommentBean {
	/**
	 * Fields have package access, so classes in this package can read or write them without the
	 * accessors.
	 */
	String commentRemark;
	/**
	 * A single image location string; nothing here splits it into several.
	 */
	String commentImgUrl;
	String activityId;
	String activityName;
	String venueId;
	String venueName;
	String commentId;
	String commentTime;
	public String getCommentRemark() {
		return commentRemark;
	}
	public String getCommentImgUrl() {
		return commentImgUrl;
	}
	public String getActivityId() {
		return activityId;
	}
	public String getActivityName() {
		return activityName;
	}
	public String getVenueId() {
		return venueId;
	}
	public String getVenueName() {
		return venueName;
	}
	public String getCommentId() {
		return commentId;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentRemark(String commentRemark) {
		this.commentRemark = commentRemark;
	}
	public void setCommentImgUrl(String commentImgUrl) {
		this.commentImgUrl = commentImgUrl;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}
	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
}
