/*
 * Extends the inherited club-list filter with an orderBy value, which is 0 unless setOrderBy is
 * called.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**
 * 社群活动列表 筛选
 * **/

public class IRequestClubList extends IRequestFilterClubList {

	@SerializedName("orderBy")
	private int mOrderBy;

	public int getOrderBy() {
		return mOrderBy;
	}

	public void setOrderBy(int orderBy) {
		this.mOrderBy = orderBy;
	}

}
