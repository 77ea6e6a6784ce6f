/*
 * Static facade over the private SharedPreferences file "sun3d". init must run before any other
 * method, since each one uses the preferences or the editor it stores. Writes go through one
 * shared editor and are committed synchronously one by one. An empty key makes the put methods
 * return without writing, and reads of an absent key give false, 0, null or 0.
 */
package com.qualeria.culturalJD.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ISharedpreferenceUtil {

    private static SharedPreferences mSharedPreference;
    /**
     * Shared by every write; each put is followed by commit, so nothing waits for a later call.
     */
    private static SharedPreferences.Editor mEditor;

    public static void init(Context context) {
        mSharedPreference = context.getSharedPreferences("sun3d", Context.MODE_PRIVATE);
        mEditor           = mSharedPreference.edit();
    }

    /**
     * Unlike the put methods, the key is not checked for emptiness here.
     */
    public static void removeKey(String key){
        mEditor.remove(key);
        mEditor.commit();
    }

    public static void putBoolean(String key, boolean is) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mEditor.putBoolean(key, is);
        mEditor.commit();
    }

    public static boolean getBoolean(String key) {
        return mSharedPreference.getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static int getInt(String key) {
        return mSharedPreference.getInt(key, 0);
    }

    public static void putString(String key, String value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mEditor.putString(key, value);
        mEditor.commit();
    }

    public static String getString(String key) {
    	return mSharedPreference.getString(key, null);
    }

    public static long getLong(String key) {
    	return mSharedPreference.getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mEditor.putLong(key, value);
        mEditor.commit();
    }

    /**
     * Removes every key in the file, not just cached values.
     */
    public static void clearCache() {
        mEditor.clear();
        mEditor.commit();
    }

}
