/*
 * Holds one record of a points change: how it changed, when, why, a description and the int
 * amount, kept as plain fields with getters and setters and no logic of its own.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Extends BaseBean, so whatever that base class supplies comes with it; the two int fields start
 * at 0 and the three Strings at null until set.
 */
public class CloudBeanRecordEntity extends BaseBean {


	/**
	 * 积分的变动方式
	 */
	private int changeType;

	/**
	 * 积分变动日期
	 */
	private String date;

	/**
	 * 积分变动描述
	 */
	private String description;

	/**
	 * 变动的积分数
	 */
	private int integralChange;

	/**
	 * 积分变动原因
	 */
	private String name;

	public int getChangeType() {
		return changeType;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public int getIntegralChange() {
		return integralChange;
	}

	public String getName() {
		return name;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIntegralChange(int integralChange) {
		this.integralChange = integralChange;
	}

	public void setName(String name) {
		this.name = name;
	}

}
