/*
 * Order submission body for a crowdfunding grade: count, price, origin, ids, phone and remarks,
 * all held as strings and sent with the inherited userId. The accessors only copy values, so any
 * number formatting or validation has to happen before setNum and setPrice.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestSubmitOrder extends IHttpRequestInfo {

	@SerializedName("buyCount")
	private String mNum;

	@SerializedName("buyPrice")
	private String mPrice;

	/**
	 * 0 举手吧 1 支持举手吧 2 客户端
	 * */
	@SerializedName("fromType")
	private String mOrigin;

	/**
	 * Exposed through getId and setId but carried under the crowdfundingId key.
	 */
	@SerializedName("crowdfundingId")
	private String mId;

	/**
	 * Accessed as level through getLevel and setLevel, though its key is crowdfundingGradeId.
	 */
	@SerializedName("crowdfundingGradeId")
	private String mLevel;

	// 手机号码
	@SerializedName("phone")
	private String mPhone;

	/**
	 * 手机备注
	 * */
	@SerializedName("phoneRemark")
	private String mSMSRemark;

	// 备注信息
	@SerializedName("remark")
	private String mRemark;

	public String getNum() {
		return mNum;
	}

	public void setNum(String num) {
		this.mNum = num;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		this.mPrice = price;
	}

	public String getOrigin() {
		return mOrigin;
	}

	public void setOrigin(String origin) {
		this.mOrigin = origin;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getLevel() {
		return mLevel;
	}

	public void setLevel(String level) {
		this.mLevel = level;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getSMSRemark() {
		return mSMSRemark;
	}

	public void setSMSRemark(String sMSRemark) {
		this.mSMSRemark = sMSRemark;
	}

	public String getRemark() {
		return mRemark;
	}

	public void setRemark(String remark) {
		this.mRemark = remark;
	}
}
