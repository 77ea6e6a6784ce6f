/*
 * Unwraps server answers shaped as a JSON object with status, data and msg keys, using Gson. Every
 * public reader first runs readEnvelope, which records the answer's status and message in the
 * static status and JsonMSG fields. The list readers then pass the data part to getList, which
 * turns it into a typed list. The two fields are shared statics that each call overwrites, so a
 * caller must read them right after the call whose answer it wants. List readers never return
 * null: an answer they can't read gives an empty list.
 */
package com.qualeria.culturalJD.Util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.object.ActivityCommentBean;
import com.qualeria.culturalJD.object.ConsumBean;
import com.qualeria.culturalJD.object.CultureEntity;
import com.qualeria.culturalJD.object.EventInfo;
import com.qualeria.culturalJD.object.HomeDetail_ContentInfor;
import com.qualeria.culturalJD.object.HomeImgInfo;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.TreeBean;

import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the {status, data, msg} answers. Each call stores the answer's status in status and its
 * message in JsonMSG (msg, else a text data), and returns the data as a list.
 */
public class JsonUtil {

    /**
     * Status of the last answer read. It is -1 when the text was no JSON object, had no primitive
     * status, or had a status that is not a number.
     */
    public static Integer status = 0;

    /**
     * Message of the last answer read. It is "" when the answer had neither a primitive msg nor a
     * primitive data.
     */
    public static String JsonMSG = "";

    private static final Gson gson = new Gson();

    /**
     * Sets status and JsonMSG from the answer and returns its data; null when the text is no JSON
     * object (status 0 is then left as -1).
     */
    private static JsonElement readEnvelope(String json) {
        // Reset first, so a failed parse never leaves the previous answer's values behind.
        status = -1;
        JsonMSG = "";
        try {
            // getAsJsonObject throws for an array or a primitive, and getAsInt below throws for a
            // status such as "ok"; both cases land in the catch.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            if (object.has("status") && object.get("status").isJsonPrimitive()) {
                status = object.get("status").getAsInt();
            }
            JsonElement data = object.get("data");
            if (object.has("msg") && object.get("msg").isJsonPrimitive()) {
                JsonMSG = object.get("msg").getAsString();
            } else if (data != null && data.isJsonPrimitive()) {
                JsonMSG = data.getAsString();
            }
            // This is also null when the object has no data key, which getEventList treats the
            // same as text it can't parse.
            return data;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static <T> List<T> getList(String json, Type type) {
        JsonElement data = readEnvelope(json);
        List<T> list = null;
        try {
            if (data != null && data.isJsonArray()) {
                list = gson.fromJson(data, type);
            } else if (data != null && data.isJsonPrimitive()) {
                list = gson.fromJson(data.getAsString(), type);
            }
        } catch (RuntimeException e) {
            list = null;
        }
        // Any other data (an object, null, or a string that can't be parsed) gives a new empty
        // list.
        return list == null ? new ArrayList<T>() : list;
    }

    public static int getJsonStatus(String json) {
        readEnvelope(json);
        // -1 when parsing failed.
        return status;
    }

    public static int getJsonPayStatus(String json) {
        return getJsonStatus(json);
    }

    public static List<HomeImgInfo> getHomeImgList(String json) throws JSONException {
        return getList(json, new TypeToken<List<HomeImgInfo>>() {
        }.getType());
    }

    public static List<HomeDetail_ContentInfor> getHomeDataList(String json) {
        return getList(json, new TypeToken<List<HomeDetail_ContentInfor>>() {
        }.getType());
    }

    public static List<ICrowdFundingInfo> getCrowList(String json) {
        return getList(json, new TypeToken<List<ICrowdFundingInfo>>() {
        }.getType());
    }

    /** The events of a response; JSONException when the answer is no JSON envelope. */
    public static List<EventInfo> getEventList(String json) throws JSONException {
        // getList parses the answer once more; both passes set the same status and message.
        if (readEnvelope(json) == null) {
            throw new JSONException("no data in the answer");
        }
        return getList(json, new TypeToken<List<EventInfo>>() {
        }.getType());
    }

    public static List<CultureEntity> getCultureEntityFromString(String json) {
        return getList(json, new TypeToken<List<CultureEntity>>() {
        }.getType());
    }

    public static List<TreeBean> getTreeList(String json) {
        return getList(json, new TypeToken<List<TreeBean>>() {
        }.getType());
    }

    public static List<ActivityCommentBean> getActCommList(String json) {
        return getList(json, new TypeToken<List<ActivityCommentBean>>() {
        }.getType());
    }

    public static List<ConsumBean.Data> getConsumList(String json) {
        return getList(json, new TypeToken<List<ConsumBean.Data>>() {
        }.getType());
    }
}
