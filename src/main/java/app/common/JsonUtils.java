/*
 * Wraps Gson to convert between JSON and objects. Instead of throwing, it prints any exception and
 * returns null from fromJson or an empty string from toJson.
 */
package app.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tortera.Network.Gson.GsonTypeAdapterFactory;

public abstract class JsonUtils {
    public static Object fromJson(String json, Class type) {
        try {
            // A new factory and Gson are built on every call, with the default int set to 0 and
            // the default string set to empty.
            GsonTypeAdapterFactory gsonTypeAdapterFactory = new GsonTypeAdapterFactory();
            gsonTypeAdapterFactory.setDefaultInt(0);
            gsonTypeAdapterFactory.setDefaultString("");
            return new GsonBuilder().registerTypeAdapterFactory(gsonTypeAdapterFactory).create().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object obj) {
        if (obj != null) {
            try {
                String json = new Gson().toJson(obj);
                return (json == null || json.isEmpty()) ? "" : json;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
}
