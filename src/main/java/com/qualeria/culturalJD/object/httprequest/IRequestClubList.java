/*
 * Adds a sort code and a club name, sent as orderBy and clubName, to the filter request it
 * extends; orderBy is 0 unless set.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**@brief   列库请求*/
public class IRequestClubList extends IRequestFilterClubList {
    @SerializedName("orderBy")
    private int mOrderBy;

    /** The club name searched for, sent as "clubName". */
    @SerializedName("clubName")
    private String mName;

    public void setName(String name) {
        mName = name;
    }

    public int getOrderBy () {
        return mOrderBy;
    }

    public void setOrderBy (int _orderBy) {
        mOrderBy = _orderBy;
    }
}
