/*
 * Holds home-screen event statistics: for three categories, each with an ActivityNum and a ComeNum
 * field, an activity count and a today's-attendance count, plus id, creation time and the current
 * date. Every value is a String, so the counts are text here and no totals or other figures are
 * derived.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Extends BaseBean; each getter returns the String its setter last stored, or null before any set.
 */
public class HomeEventInfoBean extends BaseBean {
	/**
	 * 创建时间
	 */
	private String createTime;

	/**
	 * ID
	 */
	private String id;

	/**
	 * 当前日期
	 */
	private String nowDate;

	/**
	 * 亲子活动数量
	 */
	private String qzActivityNum;

	/**
	 * 今日亲子参加活动数量
	 */
	private String qzComeNum;

	/**
	 * 展览活动数量
	 */
	private String tsActivityNum;

	/**
	 * 今日展览参加数量
	 */
	private String tsComeNum;

	/**
	 * 文博活动数量
	 */
	private String wbActivityNum;

	/**
	 * 今日文博参加数量
	 */
	private String wbComeNum;

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getNowDate() {
		return nowDate;
	}

	/**
	 * Counts arrive and leave as Strings; a caller adding the three ActivityNum values together
	 * must parse each first, or it gets string concatenation instead of a sum.
	 */
	public String getQzActivityNum() {
		return qzActivityNum;
	}

	public String getQzComeNum() {
		return qzComeNum;
	}

	public String getTsActivityNum() {
		return tsActivityNum;
	}

	public String getTsComeNum() {
		return tsComeNum;
	}

	public String getWbActivityNum() {
		return wbActivityNum;
	}

	public String getWbComeNum() {
		return wbComeNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}

	public void setQzActivityNum(String qzActivityNum) {
		this.qzActivityNum = qzActivityNum;
	}

	public void setQzComeNum(String qzComeNum) {
		this.qzComeNum = qzComeNum;
	}

	public void setTsActivityNum(String tsActivityNum) {
		this.tsActivityNum = tsActivityNum;
	}

	public void setTsComeNum(String tsComeNum) {
		this.tsComeNum = tsComeNum;
	}

	public void setWbActivityNum(String wbActivityNum) {
		this.wbActivityNum = wbActivityNum;
	}

	public void setWbComeNum(String wbComeNum) {
		this.wbComeNum = wbComeNum;
	}
}
