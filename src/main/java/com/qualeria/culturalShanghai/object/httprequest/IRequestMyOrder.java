/*
 * Paged order query in which the page index, the page size and the isRoom flag are all strings.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestMyOrder extends IHttpRequestInfo {

	@SerializedName("pageIndex")
	private String mPageIndex;

	@SerializedName("pageNum")
	private String mPageNum;

	/**
	 * The "0" default never survives construction, because the only constructor overwrites it with
	 * its isRoom argument, which may be null.
	 */
	@SerializedName("isRoom")
	private String mIsRoom = "0";

	public IRequestMyOrder(String pageIndex, String pageNum, String isRoom) {
		this.mPageIndex = pageIndex;
		this.mPageNum = pageNum;
		this.mIsRoom = isRoom;
	}

	public String getIsRoom() {
		return mIsRoom;
	}

	public void setIsRoom(String isRoom) {
		this.mIsRoom = isRoom;
	}

	public String getPageIndex() {
		return mPageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.mPageIndex = pageIndex;
	}

	public String getPageNum() {
		return mPageNum;
	}

	public void setPageNum(String pageNum) {
		this.mPageNum = pageNum;
	}

}
