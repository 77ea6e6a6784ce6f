/*
 * Holds home-screen venue statistics: for three categories (bw, ts, wh prefixes) an activity count
 * and a reservation count, plus id, creation time and the current date, all kept as Strings.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Extends BaseBean and mirrors HomeEventInfoBean's layout, with RoomNum fields in place of
 * ComeNum; it shares no code or state with that class.
 */
public class HomeVenueInfoBean extends BaseBean {
	/**
	 * 博物活动数量
	 */
	private String bwActivityNum;

	/**
	 * 博物预约
	 */
	private String bwRoomNum;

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
	 * 图书活动数量
	 */
	private String tsActivityNum;

	/**
	 * 图书预约
	 */
	private String tsRoomNum;

	/**
	 * 文化活动数量
	 */
	private String whActivityNum;

	/**
	 * 文化活动预约
	 */
	private String whRoomNum;

	public String getBwActivityNum() {
		return bwActivityNum;
	}

	/**
	 * Reservation count as text; null until set, so parse it with a guard before any arithmetic.
	 */
	public String getBwRoomNum() {
		return bwRoomNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public String getNowDate() {
		return nowDate;
	}

	public String getTsActivityNum() {
		return tsActivityNum;
	}

	public String getTsRoomNum() {
		return tsRoomNum;
	}

	public String getWhActivityNum() {
		return whActivityNum;
	}

	public String getWhRoomNum() {
		return whRoomNum;
	}

	public void setBwActivityNum(String bwActivityNum) {
		this.bwActivityNum = bwActivityNum;
	}

	public void setBwRoomNum(String bwRoomNum) {
		this.bwRoomNum = bwRoomNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The current date is stored as whatever text the setter receives; nothing here reads the
	 * clock.
	 */
	public void setNowDate(String nowDate) {
		this.nowDate = nowDate;
	}

	public void setTsActivityNum(String tsActivityNum) {
		this.tsActivityNum = tsActivityNum;
	}

	public void setTsRoomNum(String tsRoomNum) {
		this.tsRoomNum = tsRoomNum;
	}

	public void setWhActivityNum(String whActivityNum) {
		this.whActivityNum = whActivityNum;
	}

	public void setWhRoomNum(String whRoomNum) {
		this.whRoomNum = whRoomNum;
	}
}
