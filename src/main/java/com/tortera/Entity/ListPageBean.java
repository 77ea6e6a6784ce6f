package com.tortera.Entity;

import com.tortera.Base.BaseBean;

import java.util.ArrayList;

/**
 * Reply envelope whose data is a list (one page of rows): {"status":..,"data":[..]}.
 */
public class ListPageBean<T> extends BaseBean {
    private String status;
    private ArrayList<T> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
