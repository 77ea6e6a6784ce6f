/*
 * Paged list query with optional area, name, type and state filters; page starts at 1 and rows at
 * 10, so an untouched request asks for the first ten entries.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestCrowdList extends IHttpRequestInfo {

	@SerializedName("page")
	private int mPage = 1;

	@SerializedName("rows")
	private int mRows = 10;

	/**
	 * 地区
	 * */
	@SerializedName("area")
	private String mArea;

	/**
	 * 名称
	 * */
	@SerializedName("name")
	private String mName;

	@SerializedName("crowdfundingType")
	private String mType;

	// 当前所属状态 0 筹款中 1 排队 2 进行中 3 已结束
	@SerializedName("state")
	private int mStatus;

	public String getArea() {
		return mArea;
	}

	public void setArea(String area) {
		this.mArea = area;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * An int, so a request whose status was never set carries 0, the first state in the field's
	 * list.
	 */
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public int getPage() {
		return mPage;
	}

	public void setPage(int page) {
		this.mPage = page;
	}

	public int getRows() {
		return mRows;
	}

	public void setRows(int rows) {
		this.mRows = rows;
	}
}
