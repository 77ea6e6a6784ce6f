/*
 * Carries one story tag with raw id and name fields, plus two accessors that each pick the first
 * non-empty value among them. This lets views show a tag whichever subset of fields was filled.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

public class StoryTagEntity extends BaseBean {
    private String oneTag;
    private String title;
    private String twoTag;
    private String tagName;
    private String tagSubId;
    /**
     * Exposed through getDataType and setDataType without the m prefix; as an int it reads 0 until
     * set.
     */
    private int mDataType;

    public int getDataType() {
        return mDataType;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public String getOneTag() {
        return oneTag;
    }

    public String getTitle() {
        return title;
    }

    public String getTwoTag() {
        return twoTag;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagSubId() {
        return tagSubId;
    }

    /**
     * 获取自定义 tagId
     */
    public String getCustomTagId(){
        // Falls back from tagSubId to twoTag and then to an empty string, so the result is never
        // null. An empty string counts as missing, so tagSubId "" and twoTag "t2" give "t2".
        if(tagSubId!=null&&!tagSubId.isEmpty()){
            return tagSubId;
        }
       if( twoTag!=null&&!twoTag.isEmpty()){
           return twoTag;
       }
        return "";
    }

    /**
     * 获取自定义 tagName
     */
    public String getCustomTagName(){
        // Uses the same fallback order for names: tagName, then title, then an empty string. An
        // empty tagName is skipped just like a null one.
        if(tagName!=null&&!tagName.isEmpty()){
            return tagName;
        }
        if( title!=null&&!title.isEmpty()){
            return title;
        }
        return "";
    }


    public void setOneTag(String oneTag) {
        this.oneTag = oneTag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwoTag(String twoTag) {
        this.twoTag = twoTag;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagSubId(String tagSubId) {
        this.tagSubId = tagSubId;
    }
}
