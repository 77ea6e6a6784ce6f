/*
 * Carries one activity entry for a list: venue, area, cover URLs, id, name, start time, duration,
 * update time, ticket details, recommendation and tag values, and whether the current user wants
 * to go. Every field is a String, including the counts and flags, so any numeric or yes/no meaning
 * is left to the code that reads them. There is no logic; each getter returns what its setter last
 * stored, or null before that.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Extends BaseBean; apart from that base class, the accessors below are the whole of its
 * behaviour.
 */
public class CountDownEventListBean extends BaseBean {
	/**
	 *场馆
	 */
	private String activityAddress;

	/**
	 * 活动App封面URL
	 */
	private String activityAppIconUrl;

	/**
	 * 地区
	 */
	private String activityArea;

	/**
	 * 活动封面
	 */
	private String activityIconUrl;

	/**
	 * 活动ID
	 */
	private String activityId;

	/**
	 * 当前登录用户是否想去
	 */
	private String activityIsWant;

	/**
	 * 活动名称
	 */
	private String activityName;

	/**
	 * 售票或预约方式
	 */
	private String activitySalesOnline;

	/**
	 * 开始时间
	 */
	private String activityStartTime;

	/**
	 * 活动时长
	 */
	private String activityTime;

	/**
	 * 修改时间
	 */
	private String activityUpdateTime;

	/**
	 * 发布时间距离现在时长
	 */
	private String hours;

	/**
	 * 推荐指数
	 */
	private String recommendNum;

	/**
	 * 活动标签
	 */
	private String tagNums;

	/**
	 * 是否有余票
	 */
	private String ticketIsPut;

	/**
	 * 售票开始时间
	 */
	private String ticketPutTime;

	/**
	 * 售票时间
	 */
	private String ticketTime;

	public String getActivityAddress() {
		return activityAddress;
	}

	public String getActivityAppIconUrl() {
		return activityAppIconUrl;
	}

	public String getActivityArea() {
		return activityArea;
	}

	public String getActivityIconUrl() {
		return activityIconUrl;
	}

	public String getActivityId() {
		return activityId;
	}

	/**
	 * Returns the stored String as is; no parsing into a boolean happens here, so callers compare
	 * the text themselves.
	 */
	public String getActivityIsWant() {
		return activityIsWant;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivitySalesOnline() {
		return activitySalesOnline;
	}

	public String getActivityStartTime() {
		return activityStartTime;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public String getActivityUpdateTime() {
		return activityUpdateTime;
	}

	/**
	 * Holds the time since publication as text; nothing here computes it from activityUpdateTime
	 * or any other field.
	 */
	public String getHours() {
		return hours;
	}

	/**
	 * Recommendation score as text; converting it to a number is up to the caller, which must
	 * handle null or non-numeric values.
	 */
	public String getRecommendNum() {
		return recommendNum;
	}

	public String getTagNums() {
		return tagNums;
	}

	/**
	 * Text flag for remaining tickets, kept unparsed like activityIsWant.
	 */
	public String getTicketIsPut() {
		return ticketIsPut;
	}

	public String getTicketPutTime() {
		return ticketPutTime;
	}

	public String getTicketTime() {
		return ticketTime;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public void setActivityAppIconUrl(String activityAppIconUrl) {
		this.activityAppIconUrl = activityAppIconUrl;
	}

	public void setActivityArea(String activityArea) {
		this.activityArea = activityArea;
	}

	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityIsWant(String activityIsWant) {
		this.activityIsWant = activityIsWant;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivitySalesOnline(String activitySalesOnline) {
		this.activitySalesOnline = activitySalesOnline;
	}

	public void setActivityStartTime(String activityStartTime) {
		this.activityStartTime = activityStartTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public void setActivityUpdateTime(String activityUpdateTime) {
		this.activityUpdateTime = activityUpdateTime;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setRecommendNum(String recommendNum) {
		this.recommendNum = recommendNum;
	}

	public void setTagNums(String tagNums) {
		this.tagNums = tagNums;
	}

	public void setTicketIsPut(String ticketIsPut) {
		this.ticketIsPut = ticketIsPut;
	}

	public void setTicketPutTime(String ticketPutTime) {
		this.ticketPutTime = ticketPutTime;
	}

	public void setTicketTime(String ticketTime) {
		this.ticketTime = ticketTime;
	}
}
