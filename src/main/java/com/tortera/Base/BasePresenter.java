/*
 * Base for presenters that share the HttpClient instance and offer small helpers for reading JSON
 * fields, padding numbers and filling request parameter maps.
 */
package com.tortera.Base;

import java.util.Map;

import app.net2.HttpClient;

import app.util2.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter
 */

public abstract class BasePresenter {

    public HttpClient networkManager = HttpClient.getInstance();
    public String TAG;

    /**
     * 停止所有请求
     */
    public void connectionStop() {
        if (networkManager != null) {
          // Cancels through the static HttpClient.cancelAll, not through this instance, which is
          // only checked for null.
          HttpClient.cancelAll();
        }
    }


    public String getInteger(String integer) {
        if (integer == null || integer.equals("") || integer.equals("null"))
            return "0";
        // A non-numeric string throws NumberFormatException; fractions are truncated and
        // one-character results get a leading zero, e.g. "7.9" gives "07", "12.5" gives "12", "-3"
        // stays "-3".
        double aDouble = Double.parseDouble(integer);
        Integer whole = (int) aDouble;
        String digits = whole + "";
        if (digits.length() == 1) {
            digits = "0" + digits;
        }
        return digits;
    }

    /**
     * 获取String字段，注意错误信息捕获，有异常时返回为空
     */
    protected String getString(JSONObject json, String key) {
        String result = "";
        if (json != null && key != null) {
            try {
                if (json.has(key) && !json.isNull(key)) {
                    result = json.getString(key);
                }

            } catch (JSONException e) {
                ToastUtil.logMessage("解析json错误", "key:"+key);
                e.printStackTrace();
            }
        } else {
            // A null json or key yields null, while a missing or JSON-null key, or a
            // JSONException, yields "".
            return null;
        }
        return result;
    }

    public void putMap(Map<String, String> map, String key, String value) {
        // Null values are skipped, so the map never receives a null entry from here.
        if (value!=null){
            map.put(key, value);
        }

    }

}
