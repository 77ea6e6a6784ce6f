package com.qualeria.culturalJD.object;

import org.json.JSONArray;

import java.io.Serializable;

/**
 * A choice of the district and type pop-ups: id, name and whether it is selected; a dictionary
 * entry also carries its code and its sub-entries.
 */
public class Wff_VenuePopuwindow implements Serializable {
    private String tagId;
    private String tagName;
    private boolean select;
    private String dictCode;
    private transient JSONArray dictList;

    public Wff_VenuePopuwindow(String tagId, String tagName, boolean select) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.select = select;
    }

    public Wff_VenuePopuwindow(String dictId, String dictName, String dictCode, JSONArray dictList) {
        this(dictId, dictName, false);
        this.dictCode = dictCode;
        this.dictList = dictList;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getDictName() {
        return tagName;
    }

    public JSONArray getDictList() {
        return dictList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
