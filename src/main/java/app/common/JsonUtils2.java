/*
 * Wraps one shared Gson and JsonParser, created once in the static initializer, to turn objects
 * into JSON and to parse JSON into one object or a typed list. Null or empty input returns null
 * instead of throwing.
 */
package app.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import app.util2.ToastUtil;


public abstract class JsonUtils2 {
    private static com.google.gson.Gson gson;
    private static JsonParser jsonParser;

    static {
        gson = new Gson();
        jsonParser = new JsonParser();
    }

    public static String toJson(Object obj){
        if (obj == null){return null;}
        return gson.toJson(obj);

    }

    public static <T> T fromJson(String json, Class<T> cls){
        if (TextUtils.isEmpty(json) || cls == null){return null;}
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e){
            // Any Gson failure is logged and turned into null, so callers must check for null.
            ToastUtil.logMessage("======json error=====",e.toString());
            return null;
        }

    }

    public static <T> List<T> fromJsonList(String response, Class<T> cls){
        if (TextUtils.isEmpty(response) || cls == null){return null;}
        List<T> list = new ArrayList<>();
        JsonElement parse;
        try {
            parse = jsonParser.parse(response);
        } catch (Exception e){
            ToastUtil.logMessage("======json error=====",e.toString());
            // Malformed text yields an empty list, while empty input yields null.
            return list;
        }
        // A valid root that is not an array also yields an empty list; array elements are
        // converted one at a time with the shared Gson.
        if (parse.isJsonArray()){
            JsonArray jsonArray = parse.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonElement element = jsonArray.get(i);
                list.add(gson.fromJson(element, cls));
            }
        }
        return list;
    }
}
