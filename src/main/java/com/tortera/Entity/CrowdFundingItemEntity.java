/*
 * Holds one crowdfunding list item: its begin and end times as text, address, amount raised, tag
 * name, participant and reservation counts, icon, id, name, notes and a time unit. Counts and the
 * amount are longs, times are Strings, and the unit is a TimeType enum defaulting to DAY. Nothing
 * here ties the unit to the begin or end time; the accessors only store and return values.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * 众筹列表实体类
 */
public class CrowdFundingItemEntity extends BaseBean {

	/**
	 * 时间类型
	 * 
	 * DAY : 天
	 * 
	 * HOUR : 小时
	 * 
	 * MINUTE : 分钟
	 * 
	 * NONE : 无此类型
	 * 
	 */
	public enum TimeType {
		/**
		 * NONE is a value of its own, separate from a null timeType, which setTimeType would also
		 * accept.
		 */
		DAY, HOUR, MINUTE, NONE
	}

	/**
	 * 筹款时间起点
	 */
	private String beginTime;

	/**
	 * 结束筹款时间
	 */
	private String lastTime;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 金额
	 */
	private long already;

	/**
	 * 标签名称
	 */
	private String crowdfundingTagName;

	/**
	 * 参与人数
	 */
	private long finishCount;

	/**
	 * 图标
	 */
	private String iconUrl;

	/**
	 * ID
	 */
	private String id;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 备注
	 */
	private String notes;

	/**
	 * 预约人数
	 */
	private long reservationCount;

	/**
	 * 时间类型
	 */
	private TimeType mTimeType = TimeType.DAY;

	public String getAddress() {
		return address;
	}

	/**
	 * Long amount with no unit or scale shown here; defaults to 0.
	 */
	public long getAlready() {
		return already;
	}
	public String getBeginTime() {
        return beginTime;
    }

    public String getCrowdfundingTagName() {
		return crowdfundingTagName;
	}

	public long getFinishCount() {
		return finishCount;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getLastTime() {
        return lastTime;
    }

	public String getName() {
		return name;
	}

	public String getNotes() {
		return notes;
	}

	public long getReservationCount() {
		return reservationCount;
	}

	/**
	 * Returns DAY for a new instance because of the field initializer, unless setTimeType has
	 * replaced it, null included.
	 */
	public TimeType getTimeType() {
		return mTimeType;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public void setAlready(long already) {
		this.already = already;
	}

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCrowdfundingTagName(String crowdfundingTagName) {
		this.crowdfundingTagName = crowdfundingTagName;
	}

	public void setFinishCount(long finishCount) {
		this.finishCount = finishCount;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setReservationCount(long reservationCount) {
		this.reservationCount = reservationCount;
	}

	public void setTimeType(TimeType timeType) {
		mTimeType = timeType;
	}
}
