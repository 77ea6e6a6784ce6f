/*
 * Writes Android log lines under a default or given tag, only while IGlobal.isDebug() is true. The
 * one-argument calls drop empty messages, and an empty tag falls back to the default tag at error
 * level.
 */
package com.qualeria.culturalShanghai.Util;

import android.text.TextUtils;
import android.util.Log;

import com.qualeria.culturalShanghai.IGlobal;

public class ILogUtil {
	
	private static String mTag = "cultureJD";

	public static void info(String info) {
		if (!TextUtils.isEmpty(info)) {
			info(mTag, info);
		}
	}

	public static void info(String tag, String info) {
		if (TextUtils.isEmpty(tag)) {
			ILogUtil.error(info);
		} else if (IGlobal.isDebug()) {
			Log.i(tag, info);
		}
	}

	public static void error(String info) {
		if (!TextUtils.isEmpty(info)) {
			error(mTag, info);
		}
	}

	public static void error(String tag, String info) {
		if (TextUtils.isEmpty(tag)) {
			ILogUtil.error(info);
		} else if (IGlobal.isDebug()) {
			Log.e(tag, info);
		}
	}

}
