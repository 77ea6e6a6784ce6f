/*
 * Holds the query sent to ask for a crowdfunding list; Gson writes each field under its
 * @SerializedName key (area, crowdfundingType, name, state, page, rows) next to whatever
 * IHttpRequestInfo contributes.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestCrowdList extends IHttpRequestInfo{

	/**
	 * 区域名称
	 */
	@SerializedName("area")
	private String mArea;

	/**
	 * 众筹类型
	 */
	@SerializedName("crowdfundingType")
	private String mType;

	/**
	 * 模糊查询名称
	 */
	@SerializedName("name")
	private String mName;

	/**
	 * 状态
	 */
	@SerializedName("state")
	private int mStatus;

	/**
	 * 页码
	 */
	@SerializedName("page")
	private int mPage = 1;

	/**
	 * 每页条数
	 */
	@SerializedName("rows")
	private int mRows = 10;

	public String getArea() {
		return mArea;
	}

	public void setArea(String mArea) {
		this.mArea = mArea;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	/**
	 * state is a primitive int, so a request whose status was never set still carries 0 rather
	 * than leaving the key out.
	 */
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public int getPage() {
		return mPage;
	}

	/**
	 * Unless the setters are called, the request asks for page 1 with 10 rows.
	 */
	public void setPage(int mPage) {
		this.mPage = mPage;
	}

	public int getRows() {
		return mRows;
	}

	public void setRows(int mRows) {
		this.mRows = mRows;
	}
}
