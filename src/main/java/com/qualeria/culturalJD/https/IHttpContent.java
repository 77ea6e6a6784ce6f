package com.qualeria.culturalJD.https;

import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalJD.object.IObject;

/**
 * The envelope of the club and crowdfunding answers: code (200 success, 600 login needed, 100
 * already done), msg and data of type T.
 */
public class IHttpContent<T> extends IObject {
    @SerializedName("code")
    private int mCode;

    @SerializedName("msg")
    private String mMsg;

    @SerializedName("data")
    private T mData;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }
}
