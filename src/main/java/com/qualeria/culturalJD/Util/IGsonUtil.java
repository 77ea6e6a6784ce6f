/*
 * Static helpers around one shared Gson and JsonParser that turn JSON text into beans or lists and
 * beans back into JSON. Null or empty input gives null instead of an exception. Only
 * getStr2Json(String, Class) also catches parse errors; the other methods let Gson's exceptions
 * reach the caller.
 */
package com.qualeria.culturalJD.Util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import app.util2.ToastUtil;

public class IGsonUtil {

    private static Gson        mGson   = null;
    private static JsonParser  mParser = null;

    static {
        mGson   = new Gson();
        mParser = new JsonParser();
    }

    /**
     * Returns the child only when the root is a JSON object holding keyStr; an array root or a
     * missing key gives null, and malformed text throws from parse.
     */
    public static JsonElement getElement(String jsonStr, String keyStr) {
        if(TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(keyStr)) {
            return null;
        }

        JsonElement mElement = mParser.parse(jsonStr);
        if(mElement.isJsonObject()) {
            JsonObject mObject = mElement.getAsJsonObject();
            if(mObject.has(keyStr)) {
                return mObject.get(keyStr);
            }
        }

        return null;
    }

    /**
     * Empty input gives null, a root that is not an array gives an empty list, and "[{..},{..}]"
     * gives two beans in array order.
     */
    public static <T> List<T> getStr2List(String jsonStr, Class<T> type) {
        if(TextUtils.isEmpty(jsonStr) || type == null) {
            return null;
        }

        JsonElement mElement = mParser.parse(jsonStr);
        List<T> sourceList = new ArrayList<T>();
        if(mElement.isJsonArray()) {
            JsonArray mArray = mElement.getAsJsonArray();
            JsonElement jsonElement = null;
            for(int index=0; index<mArray.size(); index++) {
                jsonElement  = mArray.get(index);
                T bean = mGson.fromJson(jsonElement, type);
                sourceList.add(bean);
            }
        }

        return sourceList;
    }

    public static <T> T getStr2Json(String jsonStr, Class<T> type) {
        if(TextUtils.isEmpty(jsonStr) || type == null) {
            return null;
        }

        try {
            return mGson.fromJson(jsonStr, type);

        } catch (Exception e) {
            ToastUtil.logMessage("======json error=====", e.toString());
            return null;
        }
    }

    /**
     * Unlike the String overload, mapping errors here are not caught.
     */
    public static <T> T getStr2Json(JsonElement jsonElement, Class<T> type) {
        if(jsonElement == null || type == null) {
            return null;
        }

        return mGson.fromJson(jsonElement, type);
    }

    public static String getJson2Str(Object bean) {
        if(bean == null) {
            return null;

        } else {
            return mGson.toJson(bean);
        }
    }

}
