/*
 * Keeps small typed settings in the private "tts_config" preferences file and, separately, one
 * SearchHistory object in the private "search_history" file. The typed getters and setters all go
 * through getPrefs, which opens the file once and caches it in a static field. Saving a history
 * serializes it with Java object streams, Base64-encodes the bytes into a string and stores that
 * string; loading reverses those steps. Failures are printed, not thrown, and reads then return
 * null.
 */
package com.amap.api.col.navi;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Helper class to get and set the preferences store the preferences to the
 * underlying file store.
 */
public abstract class PreferenceStore {
    /**
     * Set on the first getPrefs call and reused afterwards, so the Context given to later calls is
     * not used to reopen the file.
     */
    private static SharedPreferences prefs;

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following getter already sees the new value.
     */
    public static void putBoolean2(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong3(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key gives 0, which cannot be told apart from a stored 0.
        return prefs.getLong(key, 0);
    }

    /**
     * Returns null when nothing was saved, when decoding fails, or when opening the preferences
     * throws.
     */
    public static SearchHistory loadSearchHistory(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
            String hisStr = sp.getString("search_history", null);
            if (hisStr != null) {
                SearchHistory sh = decodeHistory(hisStr);
                return sh;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private static SearchHistory decodeHistory(String result) {
        SearchHistory sh = null;
        ObjectInputStream ois = null;
        try {
            // Uses the same Base64 flag as encodeHistory, so a string it produced decodes back to
            // the original bytes.
            byte[] objBytes = Base64.decode(result.getBytes("utf-8"), Base64.DEFAULT);
            ByteArrayInputStream bis
                    = new ByteArrayInputStream(objBytes);
            ois = new ObjectInputStream(bis);
            // An object of another type fails the cast, which the catch below handles, so the
            // method returns null.
            sh = (SearchHistory) ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // ois stays null if Base64 decoding or reading the stream header failed before it was
            // assigned.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sh;
    }

    /**
     * Returns null if serialization fails, for example when an object in the history is not
     * Serializable, since NotSerializableException is an IOException.
     */
    private static String encodeHistory(SearchHistory sh) {
        String result = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(sh);
            // SharedPreferences only holds strings, so the serialized bytes are stored as Base64
            // text.
            result = new String(Base64.encode(bos.toByteArray(),
                    Base64.DEFAULT), "utf-8");


        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void putInt2(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void saveSearchHistory(Context context, SearchHistory sh) {
        try {
            SharedPreferences sp = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
            String str = encodeHistory(sh);
            // If encodeHistory returned null, putString with null removes the key, so the next
            // load returns null.
            sp.edit().putString("search_history", str).apply();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static void putLong2(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * defaultValue is returned only when the key is absent.
     */
    public static int getInt3(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("tts_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getString3(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    public static boolean getBoolean3(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }
}
