/*
 * Request body naming a crowdfunding item and an operation type, both given to the constructor,
 * with userId coming from the base class.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**
 * 点赞部分,除我的点赞收藏外,其余部分共用
 * */

public class IRequestCrowdSubmitLikeInfo extends IHttpRequestInfo {

	@SerializedName("crowdId")
	private String mCrowdId;

	/**
	 * 1：取消报名 2：点赞
	 * */
	@SerializedName("operateType")
	private String mOperateType;

	/**
	 * Stores both arguments unchanged; operateType is a string, so codes are passed as text such
	 * as "2".
	 */
	public IRequestCrowdSubmitLikeInfo(String crowdId, String operateType) {
		this.mCrowdId = crowdId;
		this.mOperateType = operateType;
	}

	public String getCrowdId() {
		return mCrowdId;
	}

	public void setCrowdId(String crowdId) {
		this.mCrowdId = crowdId;
	}

	public String getOperateType() {
		return mOperateType;
	}

	public void setOperateType(String operateType) {
		this.mOperateType = operateType;
	}

}
