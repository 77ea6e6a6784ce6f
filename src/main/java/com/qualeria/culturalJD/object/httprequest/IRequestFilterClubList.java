/*
 * Carries the parameters of one club list request: a type string, the page number and the rows per
 * page, under the keys type, page and rows.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**
 * The club list of one type, a page of rows.
 */
public class IRequestFilterClubList extends IHttpRequestInfo {

    @SerializedName("type")
    private String mType;

    /**
     * Primitive ints, so an unset page or row count is sent as 0 rather than left out.
     */
    @SerializedName("page")
    private int mPage;

    @SerializedName("rows")
    private int mRows;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getRows() {
        return mRows;
    }

    public void setRows(int rows) {
        this.mRows = rows;
    }
}
