/*
 * Holds one pickup point for a bean-exchange item: its id, name and address, all read-only
 * strings.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * One pickup point of a bean-exchange item.
 */
public class ExtractAddressListBean extends BaseBean {
    private String pointId;
    private String pointName;
    private String pointAddress;

    public String getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPointAddress() {
        return pointAddress;
    }
}
