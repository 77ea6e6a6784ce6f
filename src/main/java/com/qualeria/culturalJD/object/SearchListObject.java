/*
 * Holds one entry of a search result list as plain fields, each with a getter and a setter; no
 * method computes, converts or checks anything. Until a setter runs, every int field reads 0 and
 * every String field and the tag list read null, so callers must handle unset values. Every field
 * except costCredit is package-private, so other classes in this package can read or write them
 * directly without the accessors.
 */
package com.qualeria.culturalJD.object;

import java.util.ArrayList;

public class SearchListObject {

	/**
	 * Stored as an int, while the similar activityIsHot and activityIsReservation flags below are
	 * Strings, so the flags do not share one type.
	 */
	int activityAbleCount;
	String activityAddress;
	String activityAppIconUrl;
	String activityArea;
	String activityEndTime;
	String activityIconUrl;
	String activityId;
	/**
	 * Typed int, unlike the String flags next to it; it stays 0 when never set.
	 */
	int activityIsFree;
	String activityIsHot;
	String activityIsReservation;
	/**
	 * Latitude and longitude are kept as text, so any numeric use needs the caller to parse them
	 * and handle null or badly formed values.
	 */
	String activityLat;
	String activityLocationName;
	String activityLon;
	String activityName;
	/**
	 * The price is text, while priceType is a separate int that defaults to 0.
	 */
	String activityPrice;
	String activityRecommend;
	String activitySite;
	String activityStartTime;
	String activitySubject;
	String activityUpdateTime;
	/**
	 * Distance is a String as delivered; nothing here computes it from the coordinates.
	 */
	String distance;
	int priceType;
	int roomCount;
	int spikeType;
	String sysId;
	int sysNo;
	String tagId;
	String tagName;
	/**
	 * Holds whatever list reference the setter was given, or null if it was never set.
	 */
	ArrayList<String> tagNameList;
	String venueAddress;
	String venueIconUrl;
	String venueId;
	String venueName;
	/**
	 * Declared after the other fields, and its accessors come first in the class; it behaves like
	 * the other int fields and defaults to 0.
	 */
	int actCount;
	public int getActCount() {
		return actCount;
	}


	public void setActCount(int actCount) {
		this.actCount = actCount;
	}


	public int getActivityAbleCount() {
		return activityAbleCount;
	}


	public String getActivityAddress() {
		return activityAddress;
	}


	public String getActivityAppIconUrl() {
		return activityAppIconUrl;
	}


	public String getActivityArea() {
		return activityArea;
	}


	public String getActivityEndTime() {
		return activityEndTime;
	}


	public String getActivityIconUrl() {
		return activityIconUrl;
	}


	public String getActivityId() {
		return activityId;
	}


	public int getActivityIsFree() {
		return activityIsFree;
	}


	public String getActivityIsHot() {
		return activityIsHot;
	}


	public String getActivityIsReservation() {
		return activityIsReservation;
	}


	public String getActivityLat() {
		return activityLat;
	}


	public String getActivityLocationName() {
		return activityLocationName;
	}


	public String getActivityLon() {
		return activityLon;
	}


	public String getActivityName() {
		return activityName;
	}


	public String getActivityPrice() {
		return activityPrice;
	}


	public String getActivityRecommend() {
		return activityRecommend;
	}


	public String getActivitySite() {
		return activitySite;
	}


	public String getActivityStartTime() {
		return activityStartTime;
	}


	public String getActivitySubject() {
		return activitySubject;
	}


	public String getActivityUpdateTime() {
		return activityUpdateTime;
	}


	public String getDistance() {
		return distance;
	}


	public int getPriceType() {
		return priceType;
	}


	public int getRoomCount() {
		return roomCount;
	}


	public int getSpikeType() {
		return spikeType;
	}


	public String getSysId() {
		return sysId;
	}


	public int getSysNo() {
		return sysNo;
	}


	public String getTagId() {
		return tagId;
	}


	public String getTagName() {
		return tagName;
	}


	/**
	 * Returns the held list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<String> getTagNameList() {
		return tagNameList;
	}


	public String getVenueAddress() {
		return venueAddress;
	}


	public String getVenueIconUrl() {
		return venueIconUrl;
	}


	public String getVenueId() {
		return venueId;
	}


	public String getVenueName() {
		return venueName;
	}


	public void setActivityAbleCount(int activityAbleCount) {
		this.activityAbleCount = activityAbleCount;
	}


	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}


	public void setActivityAppIconUrl(String activityAppIconUrl) {
		this.activityAppIconUrl = activityAppIconUrl;
	}


	public void setActivityArea(String activityArea) {
		this.activityArea = activityArea;
	}


	public void setActivityEndTime(String activityEndTime) {
		this.activityEndTime = activityEndTime;
	}


	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}


	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}


	public void setActivityIsFree(int activityIsFree) {
		this.activityIsFree = activityIsFree;
	}


	public void setActivityIsHot(String activityIsHot) {
		this.activityIsHot = activityIsHot;
	}


	public void setActivityIsReservation(String activityIsReservation) {
		this.activityIsReservation = activityIsReservation;
	}


	public void setActivityLat(String activityLat) {
		this.activityLat = activityLat;
	}


	public void setActivityLocationName(String activityLocationName) {
		this.activityLocationName = activityLocationName;
	}


	public void setActivityLon(String activityLon) {
		this.activityLon = activityLon;
	}


	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}


	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}


	public void setActivityRecommend(String activityRecommend) {
		this.activityRecommend = activityRecommend;
	}


	public void setActivitySite(String activitySite) {
		this.activitySite = activitySite;
	}


	public void setActivityStartTime(String activityStartTime) {
		this.activityStartTime = activityStartTime;
	}


	public void setActivitySubject(String activitySubject) {
		this.activitySubject = activitySubject;
	}


	public void setActivityUpdateTime(String activityUpdateTime) {
		this.activityUpdateTime = activityUpdateTime;
	}


	public void setDistance(String distance) {
		this.distance = distance;
	}


	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}


	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}


	public void setSpikeType(int spikeType) {
		this.spikeType = spikeType;
	}


	public void setSysId(String sysId) {
		this.sysId = sysId;
	}


	public void setSysNo(int sysNo) {
		this.sysNo = sysNo;
	}


	public void setTagId(String tagId) {
		this.tagId = tagId;
	}


	public void setTagName(String tagName) {
		this.tagName = tagName;
	}


	/**
	 * Keeps the passed list reference without copying it, so later changes to that list by the
	 * caller also change this object's tags.
	 */
	public void setTagNameList(ArrayList<String> tagNameList) {
		this.tagNameList = tagNameList;
	}


	public void setVenueAddress(String venueAddress) {
		this.venueAddress = venueAddress;
	}


	public void setVenueIconUrl(String venueIconUrl) {
		this.venueIconUrl = venueIconUrl;
	}


	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}


	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}


	/**
	 * The only private field, so it can be reached only through getCostCredit and setCostCredit;
	 * it reads 0 until set.
	 */
	private int costCredit;

	public int getCostCredit() {
		return costCredit;
	}

	public void setCostCredit(int costCredit) {
		this.costCredit = costCredit;
	}
	
	
}
