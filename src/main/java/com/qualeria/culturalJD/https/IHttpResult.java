/*
 * Holds the outcome of one HTTP call: an error code, response headers, the raw body text and a
 * parsed response object, all set and read through plain accessors.
 */
package com.qualeria.culturalJD.https;

import com.qualeria.culturalJD.object.IObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Http访问结果
 */
public class IHttpResult extends IObject {

    /**
     * 访问失败
     */
    public static final int CODE_FAIL = 1;

    /**
     * 错误代码
     */
    private int mCode;

    /**
     * 包头
     */
    private Map<String, String> mHeader = new HashMap<String, String>();

    /**
     * 访问结果
     */
    private String mResult;

    /**
     * 响应内容对象
     */
    private Object mResponse;

    /**
     * 获取错误代码
     */
    public int getCode() {
        // Stays 0 until setCode runs; callers such as the club list compare it with CODE_FAIL.
        return mCode;
    }

    /**
     * 获取Http头
     */
    public String getHeader(String name) {
        // Returns null for a header that is absent; the key must match exactly.
        return mHeader.get(name);
    }

    /**
     * 获取包头
     */
    public Map<String, String> getHeader() {
        // Returns the live map rather than a copy, and there is no header setter, so headers are
        // added by writing into this map.
        return mHeader;
    }

    /**
     * 获取响应内容
     */
    public Object getResponse() {
        return mResponse;
    }

    /**
     * 获取响应内容
     */
    public String getResult() {
        return mResult;
    }

    /**
     * 设置错误代码
     */
    public void setCode(int code) {
        mCode = code;
    }

    /**
     * 设置响应内容对象
     */
    public void setResponse(Object response) {
        mResponse = response;
    }

    /**
     * 设置响应内容
     */
    public void setResult(String result) {
        mResult = result;
    }
}
