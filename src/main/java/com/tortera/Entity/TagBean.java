package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Describes one tag with ids, a name and an image. It also has a local selection flag that callers
 * flip with setSelect to mark the tag as chosen, and an optional status.
 */
public class TagBean extends BaseBean {

    private String tagId;
    private String tagImageUrl;
    private String tagName;
    private String tagSubId;


    /**
     * Starts false; the bean-style accessors are isSelect and setSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagSubId() {
        return tagSubId;
    }

    public void setTagSubId(String tagSubId) {
        this.tagSubId = tagSubId;
    }

    /**
     * A boxed Integer that stays null until set, so unboxing getStatus() into an int before a null
     * check throws NullPointerException.
     */
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
