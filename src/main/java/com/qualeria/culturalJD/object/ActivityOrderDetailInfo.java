/*
 * Holds one order record as plain mutable state: order fields, the activity and venue it belongs
 * to, room booking fields, the user, and a free key/value pair. Each field has a getter and setter
 * that read or write it directly, with no checks or conversions. Nothing is derived from other
 * fields, so calls can come in any order. The no-argument constructor leaves every field at its
 * Java default. The two-argument constructor fills only key and value.
 */
package com.qualeria.culturalJD.object;

public class ActivityOrderDetailInfo {

	/**
	 * Fields carry no access modifier, so any class in this package can read or write them
	 * directly without the setters. Logic later added to a setter would not run for those direct
	 * accesses.
	 */
	String orderName;
	/**
	 * orderTime is an int while date and orderPayTime are Strings, so an unset orderTime reads 0
	 * rather than null.
	 */
	int orderTime;
	String date;
	String openPeriod;
	/**
	 * An unset orderPayStatus reads 0, the same value a caller would get after setting it to 0
	 * explicitly.
	 */
	int orderPayStatus;
	String orderPayTime;
	int orderVotes;
	String orderValidateCode;
	String activityName;
	String activityId;
	String activityAddress;
	String activityOrderId;
	/**
	 * activityIsReservation is an int, not a boolean, so any int value is stored as given.
	 */
	int activityIsReservation;
	String activitySalesOnline;
	String activityIconUrl;
	String activitySeats;
	String activityQrcodeUrl;
	String activityEventDateTime;
	String venueId;
	String venueName;
	String venueIconUrl;
	/**
	 * venueLat and venueLon default to 0.0. An object never given a location therefore reports
	 * coordinates 0.0, 0.0, which cannot be told apart from a location really set to zero.
	 */
	double venueLat;
	double venueLon;
	String venueAddress;
	/**
	 * key and value are the only fields the two-argument constructor sets; every other field keeps
	 * its default.
	 */
	String key;
	String value;
	int tuserId;
	int userType;
	
	
	String tuserName;
	String checkStatus;
	String roomId;
	String roomName;
	String roomOrderId;
	/**
	 * price is kept as text, so callers must parse it before arithmetic. Parsing fails on null or
	 * non-numeric content.
	 */
	String  price;
	String roomPicUrl;
	int bookStatus;

	/**
	 * Str_UserId is a String held apart from the int tuserId. Setting one never updates the other.
	 */
	String Str_UserId;

	public String getStr_UserId() {
		return Str_UserId;
	}

	public void setStr_UserId(String str_UserId) {
		// No "this." is needed because the parameter str_UserId differs from the field only in
		// case. Java identifiers are case-sensitive, so the field is not shadowed.
		Str_UserId = str_UserId;
	}
	String activitySite;

	public String getActivitySite() {
		return activitySite;
	}

	public void setActivitySite(String activitySite) {
		this.activitySite = activitySite;
	}

	String  tuserIsDisplay;

	public String getTuserIsDisplay() {
		return tuserIsDisplay;
	}

	public void setTuserIsDisplay(String tuserIsDisplay) {
		this.tuserIsDisplay = tuserIsDisplay;
	}

	public int getBookStatus() {
		return bookStatus;
	}

	public void setBookStatus(int bookStatus) {
		this.bookStatus = bookStatus;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getActivityIconUrl() {
		return activityIconUrl;
	}
	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}
	/**
	 * costTotalCredit is declared further down. Java allows fields anywhere in the class body, so
	 * a method may use a field declared after it.
	 */
	public int getCostTotalCredit() {
		return costTotalCredit;
	}
	public void setCostTotalCredit(int costTotalCredit) {
		this.costTotalCredit = costTotalCredit;
	}

	int costTotalCredit;

	public double getVenueLat() {
		return venueLat;
	}
	public void setVenueLat(double venueLat) {
		this.venueLat = venueLat;
	}
	public double getVenueLon() {
		return venueLon;
	}
	public void setVenueLon(double venueLon) {
		this.venueLon = venueLon;
	}


	public int getTuserId() {
		return tuserId;
	}
	public void setTuserId(int tuserId) {
		this.tuserId = tuserId;
	}
	public String getRoomPicUrl() {
		return roomPicUrl;
	}
	public void setRoomPicUrl(String roomPicUrl) {
		this.roomPicUrl = roomPicUrl;
	}
	/**
	 * bookStauts is a field distinct from bookStatus. Each has its own accessors, so a value
	 * written through one pair is never seen through the other.
	 */
	public int getBookStauts() {
		return bookStauts;
	}
	public void setBookStauts(int bookStauts) {
		this.bookStauts = bookStauts;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getVenueIconUrl() {
		return venueIconUrl;
	}
	public void setVenueIconUrl(String venueIconUrl) {
		this.venueIconUrl = venueIconUrl;
	}

	int bookStauts;
	
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getRoomOrderId() {
		return roomOrderId;
	}
	public void setRoomOrderId(String roomOrderId) {
		this.roomOrderId = roomOrderId;
	}
	public String getCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getVenueId() {
		return venueId;
	}
	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}
	public String getTuserName() {
		return tuserName;
	}
	public void setTuserName(String tuserName) {
		this.tuserName = tuserName;
	}
	
	public String getRoomQrcodeUrl() {
		return roomQrcodeUrl;
	}
	public void setRoomQrcodeUrl(String roomQrcodeUrl) {
		this.roomQrcodeUrl = roomQrcodeUrl;
	}
	String roomQrcodeUrl;
	
	public String getOrderTel() {
		return orderTel;
	}
	public void setOrderTel(String orderTel) {
		this.orderTel = orderTel;
	}
	String orderTel;
	
	public String getOpenPeriod() {
		return openPeriod;
	}
	public void setOpenPeriod(String openPeriod) {
		this.openPeriod = openPeriod;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * Only key and value are assigned; a null argument is stored as null.
	 */
	public ActivityOrderDetailInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Leaves Strings null, ints 0 and doubles 0.0 until setters are called.
	 */
	public ActivityOrderDetailInfo() {
		
	}
	public String getActivityQrcodeUrl() {
		return activityQrcodeUrl;
	}
	public void setActivityQrcodeUrl(String activityQrcodeUrl) {
		this.activityQrcodeUrl = activityQrcodeUrl;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
	public String getOrderLine() {
		return orderLine;
	}
	public void setOrderLine(String orderLine) {
		this.orderLine = orderLine;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivityAddress() {
		return activityAddress;
	}
	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}
	public int getActivityIsReservation() {
		return activityIsReservation;
	}
	public void setActivityIsReservation(int activityIsReservation) {
		this.activityIsReservation = activityIsReservation;
	}
	public String getOrderPhoneNo() {
		return orderPhoneNo;
	}
	public void setOrderPhoneNo(String orderPhoneNo) {
		this.orderPhoneNo = orderPhoneNo;
	}
	public String getActivityEventDateTime() {
		return activityEventDateTime;
	}
	public void setActivityEventDateTime(String activityEventDateTime) {
		this.activityEventDateTime = activityEventDateTime;
	}
	public int getOrderVotes() {
		return orderVotes;
	}
	public void setOrderVotes(int orderVotes) {
		this.orderVotes = orderVotes;
	}
	public String getVenueName() {
		return venueName;
	}
	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
	public String getOrderValidateCode() {
		return orderValidateCode;
	}
	public void setOrderValidateCode(String orderValidateCode) {
		this.orderValidateCode = orderValidateCode;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivitySeats() {
		return activitySeats;
	}
	public void setActivitySeats(String activitySeats) {
		this.activitySeats = activitySeats;
	}
	public String getActivitySalesOnline() {
		return activitySalesOnline;
	}
	public void setActivitySalesOnline(String activitySalesOnline) {
		this.activitySalesOnline = activitySalesOnline;
	}
	public int getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(int orderTime) {
		this.orderTime = orderTime;
	}
	public String getActivityOrderId() {
		return activityOrderId;
	}
	public void setActivityOrderId(String activityOrderId) {
		this.activityOrderId = activityOrderId;
	}
	public String getOrderPayTime() {
		return orderPayTime;
	}
	public void setOrderPayTime(String orderPayTime) {
		this.orderPayTime = orderPayTime;
	}
	public int getOrderPayStatus() {
		return orderPayStatus;
	}
	public void setOrderPayStatus(int orderPayStatus) {
		this.orderPayStatus = orderPayStatus;
	}
	public String getVenueAddress() {
		return venueAddress;
	}
	public void setVenueAddress(String venueAddress) {
		this.venueAddress = venueAddress;
	}
	public String getOrderName() {
		return orderName;
	}
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
	/**
	 * These trailing fields are ordinary state like the rest; their getters appear earlier in the
	 * class.
	 */
	String orderLine;
	String orderPhoneNo;
	String orderNumber;
	
}
