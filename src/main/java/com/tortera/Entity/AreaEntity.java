package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * One area of the region list; selected marks the one the user holds or picked.
 */
public class AreaEntity extends BaseBean {
    private String areaCode;
    private String areaName;
    private boolean selected;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
