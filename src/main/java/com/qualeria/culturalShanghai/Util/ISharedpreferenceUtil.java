/*
 * Wraps one private preferences file named "sun3d" behind static getters and setters that share
 * one editor. init must run before any other call, since every method uses the fields it sets.
 * Each put commits at once and skips an empty key; getters return false, 0 or null when the key is
 * absent.
 */
package com.qualeria.culturalShanghai.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ISharedpreferenceUtil {

	private static SharedPreferences mSharedPreference;
	private static SharedPreferences.Editor mEditor;

	public static void init(Context context) {
		mSharedPreference = context.getSharedPreferences("sun3d", Context.MODE_PRIVATE);
		mEditor = mSharedPreference.edit();
	}

	/**
	 * Unlike the put methods, this does not check for an empty key.
	 */
	public static void removeKey(String key) {
		mEditor.remove(key);
		mEditor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		if (!TextUtils.isEmpty(key)) {
			mEditor.putBoolean(key, value);
			mEditor.commit();
		}
	}

	public static boolean getBoolean(String key) {
		return mSharedPreference.getBoolean(key, false);
	}

	public static void putInt(String key, int value) {
		if (!TextUtils.isEmpty(key)) {
			mEditor.putInt(key, value);
			mEditor.commit();
		}
	}

	public static int getInt(String key) {
		return mSharedPreference.getInt(key, 0);
	}

	public static void putString(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			mEditor.putString(key, value);
			mEditor.commit();
		}
	}

	public static String getString(String key) {
		return mSharedPreference.getString(key, null);
	}

	public static long getLong(String key) {
		return mSharedPreference.getLong(key, 0);
	}

	public static void putLong(String key, long value) {
		if (!TextUtils.isEmpty(key)) {
			mEditor.putLong(key, value);
			mEditor.commit();
		}
	}
	
	/**
	 * Removes every key in the file, including ones not written through this class.
	 */
	public static void clearCache() {
		mEditor.clear();
		mEditor.commit();
	}

}
