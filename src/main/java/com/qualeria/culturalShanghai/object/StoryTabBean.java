/*
 * Describes one selectable tab with an optional list of sub-tabs, as a Serializable bean so that
 * whole tab lists can go through Java serialization. The two argument constructors fill different
 * subsets: one sets a tab with a tagId and URL flag, the other a tab carrying sub-tabs. Every
 * field not passed stays null or false. Selection state lives in isSelect on each tab and isAdd on
 * each sub-tab, and the accessors only read or write fields.
 */
package com.qualeria.culturalShanghai.object;

import java.io.Serializable;
import java.util.List;

public class StoryTabBean implements Serializable{
    private String tagId;
    private String oneTag;
    private String url;
    private boolean isSelect;
    private String id;
    private String tagUrlFlag;
    private String iconUrl;
    /**
     * Holds the sub-tabs and is exposed as getDatas and setDatas, not under its field name.
     */
    private List<SubTab> subTagSubs ;

    /**
     * Leaves every field null and isSelect false, for code that fills the bean through setters.
     */
    public StoryTabBean(){}

    public StoryTabBean(String tagId, String oneTag, boolean isSelect, String tagUrlFlag) {
        this.tagId = tagId;
        this.oneTag = oneTag;
        this.isSelect = isSelect;
        this.tagUrlFlag = tagUrlFlag;
    }

    public StoryTabBean(String oneTag, boolean isSelect, List<SubTab> subTagSubs) {
        this.oneTag = oneTag;
        this.isSelect = isSelect;
        this.subTagSubs = subTagSubs;
    }

    public String getTagUrlFlag() {
        return tagUrlFlag;
    }

    public void setTagUrlFlag(String tagUrlFlag) {
        this.tagUrlFlag = tagUrlFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOneTag() {
        return oneTag;
    }

    public void setOneTag(String oneTag) {
        this.oneTag = oneTag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the stored list itself, so changes by the caller affect this tab; null unless the
     * list constructor or setDatas provided one.
     */
    public List<SubTab> getDatas() {
        return subTagSubs;
    }

    public void setDatas(List<SubTab> datas) {
        this.subTagSubs = datas;
    }


    /**
     * Static, so instances are built without an outer StoryTabBean; it must be Serializable too,
     * or serializing a tab that has sub-tabs fails with NotSerializableException.
     */
    public static class SubTab implements Serializable{

        private String tagSubId;
        private String tagName;
        private boolean isAdd;

        public SubTab(){

        }

        /**
         * The id argument fills tagSubId and the name argument fills tagName.
         */
        public SubTab(String id, String name, boolean isAdd) {
            this.tagSubId = id;
            this.tagName = name;
            this.isAdd = isAdd;
        }

        public String getTagSubId() {
            return tagSubId;
        }

        public void setTagSubId(String tagSubId) {
            this.tagSubId = tagSubId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }
    }
}
