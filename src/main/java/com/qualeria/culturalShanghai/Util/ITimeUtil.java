/*
 * Formats and parses display dates with shared SimpleDateFormat instances, which use the device's
 * default time zone and locale.
 */
package com.qualeria.culturalShanghai.Util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ITimeUtil {
	
	//日期类型：yyyy-MM-dd
	private static final SimpleDateFormat mCrowdDateFormate = new SimpleDateFormat("yyyy-MM-dd");
	//日期类型：yyyy-MM-dd HH:mm
	private static final SimpleDateFormat mOrderDateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	//日期类型：yyyy-MM-dd HH:mm:ss
	private static final SimpleDateFormat mAlipayDateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * time is in seconds: 1600000000 becomes 1600000000000 ms before it is formatted as yyyy-MM-dd
	 * HH:mm.
	 */
	public static String getOrderDateStr(long time){
		long tempTime = time * 1000;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tempTime);
		return mOrderDateFormate.format(calendar.getTime());
	}
	
	/**
	 * 根据传递的时间获取字符串
	 * @param startTime
	 * @param endTime
	 * @return yyyy-MM-dd HH:mm 至 yyyy-MM-dd HH:mm
	 */
	public static String getDuringTimeStr(Date startTime, Date endTime) {
		// Both ends use the yyyy-MM-dd HH:mm format despite the method name, and a null end leaves
		// nothing after the separator.
		String startTimeStr = getCrowdDateString(startTime);
		String endTimeStr = getCrowdDateString(endTime);
		return startTimeStr + " 至 " + endTimeStr;
	}
	
	public static String getAlipayDateString(Date date) {
		return date == null ? null : mAlipayDateFormate.format(date);
	}
	
	public static String getCrowdDateString(Date date) {
		return date == null ? "" : mOrderDateFormate.format(date);
	}
	
	/**
	 * Parses yyyy-MM-dd HH:mm; an empty string, or text the format rejects, gives null.
	 */
	public static Date getCrowdDate(String dateStr) {
		Date date = null;
		if (!TextUtils.isEmpty(dateStr)) {
			try {
				date = mOrderDateFormate.parse(dateStr);
			} catch (Exception ignor) {
			}
		}
		return date;
	}
}
