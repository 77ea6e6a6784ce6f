/*
 * Paged order list query; rows defaults to 10 and isHistory to the IS_CURRENT code 2, while page
 * stays 0 until set.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestMyOrderList extends IHttpRequestInfo {

	@SerializedName("page")
	private int mPage;

	@SerializedName("rows")
	private int mRows = 10;

	@SerializedName("isHistory")
	private int isHistory = TYPE.IS_CURRENT.getType();

	public int getIsHistory() {
		return isHistory;
	}

	public void setIsHistory(int isHistory) {
		this.isHistory = isHistory;
	}

	public int getRows() {
		return mRows;
	}

	public void setRows(int rows) {
		this.mRows = rows;
	}

	public int getPage() {
		return mPage;
	}

	public void setPage(int page) {
		this.mPage = page;
	}

	/**
	 * Maps each list kind to the int sent as isHistory: 1 for history, 2 for current.
	 */
	public enum TYPE  {
		IS_HISTORY(1), IS_CURRENT(2);

		private int mType;

		TYPE(int type) {
			mType = type;
		}

		public int getType() {
			return mType;
		}
	}
}
