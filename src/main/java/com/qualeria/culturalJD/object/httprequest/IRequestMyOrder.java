/*
 * Requests a page of orders, passing page index, page size and the isRoom flag as strings, sent
 * under pageIndex, pageNum and isRoom. The constructor takes all three, and the values are sent as
 * given, with no numeric checks. The user id comes from the base constructor.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

public class IRequestMyOrder extends IHttpRequestInfo {
    @SerializedName("pageIndex")
    private String mPageIndex;
    @SerializedName("pageNum")
    private String mPageNum;
    @SerializedName("isRoom")
    private String mIsRoom;

    public IRequestMyOrder (String pageIndex, String pageNum, String isRoom) {
        mPageIndex = pageIndex;
        mPageNum = pageNum;
        mIsRoom = isRoom;
    }

    public String getIsRoom () {
        return mIsRoom;
    }

    public String getPageIndex () {
        return mPageIndex;
    }

    public String getPageNum () {
        return mPageNum;
    }

    public void setIsRoom (String isRoom) {
        mIsRoom = isRoom;
    }

    public void setPageIndex (String index) {
        mPageIndex = index;
    }

    public void setPageNum (String num) {
        mPageNum = num;
    }
}
