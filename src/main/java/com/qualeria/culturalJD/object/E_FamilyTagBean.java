/*
 * Holds one tag entry with a name, sub id, id, title and second tag, all Strings, and is
 * Serializable. The accessors only store and return values.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;

public class E_FamilyTagBean  implements Serializable {

    private String tagName;
    private String tagSubId;
    private String id;
    private String title;
    private String twoTag;

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagSubId() {
        return tagSubId;
    }

    public String getTitle() {
        return title;
    }

    public String getTwoTag() {
        return twoTag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagSubId(String tagSubId) {
        this.tagSubId = tagSubId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTwoTag(String twoTag) {
        this.twoTag = twoTag;
    }

    /**
     * Prints all five fields in declaration order, each quoted. A bean with only tagName set to
     * "Music" renders as E_FamilyTagBean{tagName='Music', tagSubId='null', id='null',
     * title='null', twoTag='null'}.
     */
    @Override
    public String toString() {
        return "E_FamilyTagBean{" +
                "tagName='" + tagName + '\'' +
                ", tagSubId='" + tagSubId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", twoTag='" + twoTag + '\'' +
                '}';
    }
}
