/*
 * Wraps a reply whose data is one object of type T. It also carries an optional code and an
 * optional extra integer, data1.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Reply envelope whose data is one object: {"status":..,"data":..,"errMsg":..}.
 */
public class ResultBean<T> extends BaseBean {
    private String status;
    private T data;
    private String errMsg;
    private String code;
    /**
     * data1 is a boxed Integer, so it stays null when the reply has no such value.
     */
    private Integer data1;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getCode() {
        return code;
    }

    public Integer getData1() {
        return data1;
    }
}
