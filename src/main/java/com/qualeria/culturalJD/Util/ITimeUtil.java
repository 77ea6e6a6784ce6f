/*
 * Formats and parses dates with shared SimpleDateFormat patterns in the device's default time
 * zone. getCrowdDateString and getCrowdDate use the same "yyyy-MM-dd HH:mm" pattern, so a string
 * made by one parses back with the other to the minute.
 */
package com.qualeria.culturalJD.Util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ITimeUtil {
	
	private static final SimpleDateFormat mCrowdDateFormate  = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat mCrowdListFormate  = new SimpleDateFormat("MM-dd HH:mm");
	private static final SimpleDateFormat mOrderDateFormate  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final SimpleDateFormat mAlipayDateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * time is in seconds; multiplying by 1000 gives the milliseconds Calendar expects, so 60 is
	 * one minute after the epoch.
	 */
	public static String getOrderDateStr(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time*1000);
		return mOrderDateFormate.format(cal.getTime());
	}
	
	/**
	 * A null date leaves its side of the range empty.
	 */
	public static String getDuringTimeStr(Date start, Date end) {
		return getCrowdDateString(start) + " 至 " + getCrowdDateString(end);
	}
	
	/**
	 * Returns null for a null date, whereas the other formatters return an empty string.
	 */
	public static String getAlipayDateString(Date date) {
    	if(date == null) {
    		return null;
    	}
    	
    	return mAlipayDateFormate.format(date);
    }
	
	public static String getCrowdDateString(Date date) {
		if(date == null) {
			return "";
		}
		
		return mOrderDateFormate.format(date);
	}
	
    public static String getCrowdListString(Date date) {
        if(date == null) {
            return "";
        }

        return mCrowdListFormate.format(date);
    }
	
	/**
	 * Text that doesn't match "yyyy-MM-dd HH:mm" gives null, as the parse exception is swallowed.
	 */
	public static Date getCrowdDate(String time) {
		if(TextUtils.isEmpty(time)) {
			return null;
		}
		
		Date date = null;
		try {
			date = mOrderDateFormate.parse(time);
		} catch (Exception e) {
		}
		
		return date;
	}
}
