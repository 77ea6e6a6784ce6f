/*
 * Static helpers over five private SharedPreferences files, opened once when the class loads
 * through the application context, so that context must exist before first use. Each setter writes
 * through an editor and commits synchronously. The name store is keyed by the caller, while the
 * area and history stores each keep one string under a fixed key. The account store keeps a set of
 * strings used to check whether an account was seen before, and getHistory parses the saved
 * history string as JSON into a list of maps.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualeria.culturalJD.SampleApplicationLike;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 存储存储器
 */
public abstract class AppPreferences {


    static SharedPreferences accountPrefs = SampleApplicationLike.getAppContext().getSharedPreferences("save_user_account",
            Context.MODE_PRIVATE);

    static SharedPreferences addressPrefs = SampleApplicationLike.getAppContext().getSharedPreferences("save_address",
            Context.MODE_PRIVATE);

    static SharedPreferences historyPrefs = SampleApplicationLike.getAppContext().getSharedPreferences("save_history",
            Context.MODE_PRIVATE);

    static SharedPreferences namePrefs = SampleApplicationLike.getAppContext().getSharedPreferences("save_name",
            Context.MODE_PRIVATE);


    static SharedPreferences areaPrefs = SampleApplicationLike.getAppContext().getSharedPreferences("save_all_area",
            Context.MODE_PRIVATE);

    public static void saveName(String key, String value) {
        SharedPreferences.Editor edit = namePrefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String getName(String key) {
        // A missing key yields an empty string, whereas getAllArea returns null when nothing was
        // saved.
        return namePrefs.getString(key, "");
    }

    /**
     * 清除当前位置
     */
    public static void clearAddress() {
        SharedPreferences.Editor edit = addressPrefs.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * 清除历史记录
     */
    public static void clearHistory() {
        SharedPreferences.Editor edit = historyPrefs.edit();
        edit.clear();
        edit.commit();
    }


    /**
     * 保存城市
     */
    public static void saveAllArea(String value) {
        SharedPreferences.Editor edit = areaPrefs.edit();
        edit.putString("save_all_area", value);
        edit.commit();
    }

    /**
     * 获取城市
     */
    public static String getAllArea() {
        return areaPrefs.getString("save_all_area", null);
    }


    /**
     * 保存已经登录过的用户账号
     */
    public static void saveAccount(String infor) {
        // An account already in the set is not written again, so repeated logins leave a single
        // entry.
        Set<String> stringSet = accountPrefs.getStringSet("account", new HashSet());
        if (stringSet != null) {
            for (String s : stringSet) {
                if (s.equals(infor)) {
                    return;
                }
            }
        }
        SharedPreferences.Editor edit = accountPrefs.edit();
        // A fresh set is built instead of adding to the returned one, because Android forbids
        // modifying the set that getStringSet returns and may not persist such changes.
        Set<String> newSet = new HashSet<String>();
        // 保留之前登录过的账号
        if (stringSet != null) {
            newSet.addAll(stringSet);
        }
        newSet.add(infor);
        edit.putStringSet("account", newSet);
        edit.commit();
    }

    /**
     * 是否已经登录过
     */
    public static boolean hasAccount(String account) {
        Set<String> stringSet = accountPrefs.getStringSet("account", new HashSet());
        if (stringSet != null) {
            for (String s : stringSet) {
                if (s.equals(account)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void saveHistory(String infor) {
        SharedPreferences.Editor edit = historyPrefs.edit();
        // Replaces the whole stored history. getHistory expects this string to be a JSON object
        // whose "list" holds an array of entries with "tv" and "type".
        edit.putString("HistoryInfor", infor);
        edit.commit();
    }

    public static ArrayList getHistory() {
        String infors = historyPrefs.getString("HistoryInfor", "");
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(infors);
            // When "list" holds an array, getString returns that array's JSON text, which is then
            // parsed again.
            String listJson = jsonObject.getString("list");
            JSONArray jsonArray = new JSONArray(listJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                // Read by key, so a keyword with a comma, colon or quote comes back whole. For
                // {"tv":"abc","type":"1"} the map is tv=abc and type=1.
                map.put("tv", entry.getString("tv"));
                map.put("type", entry.getString("type"));
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
