/*
 * Holds what an electronic ticket shows for one activity: address, event date and time, id, name,
 * QR code image path, seats and the number of tickets ordered, all as Strings with plain
 * accessors.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Extends BaseBean and adds no behaviour beyond storing and returning these fields; each is null
 * until set.
 */
public class ElectronicTicketEntity extends BaseBean {
	/**
	 * 活动地点
	 */
	private String activityAddress;

	/**
	 * 活动时间
	 */
	private String activityEventDateTime;

	/**
	 * 活动id
	 */
	private String activityId;

	/**
	 * 活动名称
	 */
	private String activityName;

	/**
	 * 二维码路径
	 */
	private String activityQrcodeUrl;

	/**
	 * 座位号
	 */
	private String activitySeats;

	/**
	 * 订票数
	 */
	private String orderVotes;

	public String getActivityAddress() {
		return activityAddress;
	}

	public String getActivityEventDateTime() {
		return activityEventDateTime;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityQrcodeUrl() {
		return activityQrcodeUrl;
	}

	public String getActivitySeats() {
		return activitySeats;
	}

	/**
	 * Ticket count as text, so a caller needing a number must parse it and cope with null or
	 * non-numeric values.
	 */
	public String getOrderVotes() {
		return orderVotes;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public void setActivityEventDateTime(String activityEventDateTime) {
		this.activityEventDateTime = activityEventDateTime;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivityQrcodeUrl(String activityQrcodeUrl) {
		this.activityQrcodeUrl = activityQrcodeUrl;
	}

	public void setActivitySeats(String activitySeats) {
		this.activitySeats = activitySeats;
	}

	public void setOrderVotes(String orderVotes) {
		this.orderVotes = orderVotes;
	}
}
