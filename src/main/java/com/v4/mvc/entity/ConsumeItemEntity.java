/*
 * Holds one consumption or exchange record: the redeemed item, the venue, the payment, the
 * shipping or pickup details and the user's address. Each detail is a private field with a
 * matching getter and setter, and nothing is validated. Four nullable Long timestamps are read
 * through getters that turn null into 0. Every other getter returns the field as stored, so unset
 * strings stay null and unset ints are 0.
 */
package com.v4.mvc.entity;

public class ConsumeItemEntity {
	/**
	 * Held as text; the class never parses or checks it.
	 */
	private String id;
	/**
	 * 兑换码
	 */
	private String exchangeCode;

	/**
	 * 兑换数量
	 */
	private int exchangeCount;

	/**
	 * 兑换时间
	 */
	private Long exchangeTime;
	
	
	/**
	 * Like the other int codes, mode is 0 when never set, so a real 0 can't be told apart from an
	 * absent value here.
	 */
	private int mode;//模式
	/**
	 * 服务时间
	 */
	private String time;
	/**
	 * 状态
	 */
	private int status;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 场馆地址
	 */
	private String venueAddress;
	private String imgUrl;//图片
	private String venueName;//场馆名称
	
	/**
	 * 赠送积分
	 */
	private String integra;
	/**
	 * 消费价格
	 */
	private String payPrice;//消费金额
	/**
	 * 订单编号
	 */
	private String orderNo;//订单编号
	
	private String mentionStartTimeStr;//活动起始时间
	private String mentionEndTimeStr;//活动结束时间
	/**
	 * 收货地址 省市区 姓名 手机号
	 */
	private String userProvince;
	/**
	 * Each address part is stored separately and nothing here joins them. Code that builds a full
	 * address must handle any part being null.
	 */
	private String userCity;
	private String userArea;
	private String userName;
	private String userPhone;
	private String userAddress;
	/**
	 * payTime and refundTime are raw strings, unlike the Long timestamps, and their getters pass
	 * null through unchanged.
	 */
	private String payTime;
	private String refundTime;
	private int payType;//支付类型

	private String logisticOrderNo;//订单物流号
	/**
	 * A boxed Long, so a missing time can be null; getLogisticSendTime maps that null to 0.
	 */
	private Long logisticSendTime;// 订单物流号发货时间
	private Long logisticReceivedTime;// 订单物流签收时间
	private int logisticReceivedType;// 订单物流形式
	private String pointName;//配置自提点
	private String pointUserName;//提货人
	private String pointUserPhone;//提货人联系方式
	private String pointAddress;//配置自提点提货地址
	private Long selfPickupCheckTime; //自提验证时间
	private int payStatus;//支付状态
	private String regulation;//规则

	/**
	 * price and payPrice are separate strings; this class does no parsing or arithmetic on either.
	 */
	private String price;//价格
	private int logisticStatus;//订单物流状态
	/**
	 * An int like the other status codes, so an unset value reads as 0.
	 */
	private int ifSend;//发送状态


	public String getExchangeCode() {
		return exchangeCode;
	}

	public int getExchangeCount() {
		return exchangeCount;
	}

	/**
	 * The ternary mixes Long with the int literal 0, so both sides become long and the result is
	 * boxed again. An unset exchangeTime therefore reads as 0L, the same as a real epoch-zero
	 * time.
	 */
	public Long getExchangeTime() { return exchangeTime != null ? exchangeTime : 0;}

	public String getId() {
		return id;
	}

	public int getIfSend() {
		return ifSend;
	}


	public String getImgUrl() {
		return imgUrl;
	}

	public String getIntegra() {
		return integra;
	}

	public String getLogisticOrderNo() {
		return logisticOrderNo;
	}

	public Long getLogisticReceivedTime() {
		// Same null-to-0L mapping as getExchangeTime.
		return logisticReceivedTime != null ? logisticReceivedTime : 0;
	}

	public int getLogisticReceivedType() {
		return logisticReceivedType;
	}

	public Long getLogisticSendTime() {
		// Same null-to-0L mapping as getExchangeTime.
		return logisticSendTime != null ? logisticSendTime : 0;
	}

	public int getLogisticStatus() {
		return logisticStatus;
	}


	public String getMentionEndTimeStr() {
		return mentionEndTimeStr;
	}

	public String getMentionStartTimeStr() {
		return mentionStartTimeStr;
	}

	public int getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public String getPayTime() {
		return payTime;
	}

	public int getPayType() {
		return payType;
	}

	public String getPointAddress() {
		return pointAddress;
	}

	public String getPointName() {
		return pointName;
	}

	public String getPointUserName() {
		return pointUserName;
	}

	public String getPointUserPhone() {
		return pointUserPhone;
	}


	public String getPrice() {
		return price;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public String getRegulation() {
		return regulation;
	}

	public Long getSelfPickupCheckTime() {
		// Same null-to-0L mapping as getExchangeTime.
		return selfPickupCheckTime != null ? selfPickupCheckTime : 0;
	}

	public int getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public String getUserArea() {
		return userArea;
	}

	public String getUserCity() {
		return userCity;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserProvince() {
		return userProvince;
	}

	public String getVenueAddress() {
		return venueAddress;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public void setExchangeCount(int exchangeCount) {
		this.exchangeCount = exchangeCount;
	}

	/**
	 * Accepts null, which the getter then reports as 0.
	 */
	public void setExchangeTime(Long exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIfSend(int ifSend) {
		this.ifSend = ifSend;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIntegra(String integra) {
		this.integra = integra;
	}

	public void setLogisticOrderNo(String logisticOrderNo) {
		this.logisticOrderNo = logisticOrderNo;
	}

	/**
	 * Accepts null, which getLogisticReceivedTime then reports as 0.
	 */
	public void setLogisticReceivedTime(Long logisticReceivedTime) {
		this.logisticReceivedTime = logisticReceivedTime;
	}

	public void setLogisticReceivedType(int logisticReceivedType) {
		this.logisticReceivedType = logisticReceivedType;
	}

	public void setLogisticSendTime(Long logisticSendTime) {
		this.logisticSendTime = logisticSendTime;
	}

	public void setLogisticStatus(int logisticStatus) {
		this.logisticStatus = logisticStatus;
	}

	public void setMentionEndTimeStr(String mentionEndTimeStr) {
		this.mentionEndTimeStr = mentionEndTimeStr;
	}

	public void setMentionStartTimeStr(String mentionStartTimeStr) {
		this.mentionStartTimeStr = mentionStartTimeStr;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setPointAddress(String pointAddress) {
		this.pointAddress = pointAddress;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public void setPointUserName(String pointUserName) {
		this.pointUserName = pointUserName;
	}

	public void setPointUserPhone(String pointUserPhone) {
		this.pointUserPhone = pointUserPhone;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public void setRegulation(String regulation) {
		this.regulation = regulation;
	}

	public void setSelfPickupCheckTime(Long selfPickupCheckTime) {
		this.selfPickupCheckTime = selfPickupCheckTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setUserArea(String userArea) {
		this.userArea = userArea;
	}

	public void setUserCity(String userCity) {
		this.userCity = userCity;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setUserProvince(String userProvince) {
		this.userProvince = userProvince;
	}

	public void setVenueAddress(String venueAddress) {
		this.venueAddress = venueAddress;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
}
