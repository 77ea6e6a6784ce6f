/*
 * Request body naming a club and an operation type, both given to the constructor, with userId
 * coming from the base class.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞部分,除我的点赞收藏外,其余部分共用
 * */

public class IRequestCommunitySubmitLikeInfo extends IHttpRequestInfo {

	@SerializedName("clubId")
	private String mClubId;

	/**
	 * 1：取消报名 2：社群点赞
	 * */
	@SerializedName("operateType")
	private String mOperateType;

	/**
	 * Both values are stored as passed, with no check that operateType is one of the listed codes.
	 */
	public IRequestCommunitySubmitLikeInfo(String clubId, String operateType) {
		this.mClubId = clubId;
		this.mOperateType = operateType;
	}

	public String getClubId() {
		return mClubId;
	}

	public void setClubId(String clubId) {
		this.mClubId = clubId;
	}

	public String getOperateType() {
		return mOperateType;
	}

	public void setOperateType(String operateType) {
		this.mOperateType = operateType;
	}

}
