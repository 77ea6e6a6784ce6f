/*
 * Requests one page of the user's orders, sent as isHistory, page and rows. If nothing is set,
 * isHistory is 2 (current orders), page is 0 and rows is 10.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.SerializedName;

/**@brief     请求获取我的订单列表*/
public class IRequestMyOrderList extends IHttpRequestInfo {
    /**@brief      进行中 / 历史记录*/
    public enum TYPE {
        /**
         * The int each constant carries is what goes into isHistory: 1 for history and 2 for
         * current.
         */
        IS_HISTORY (1),
        IS_CURRENT (2);
        private int mType;

        private TYPE (int _type) {
            mType = _type;
        }

        public int getType () {
            return mType;
        }
    }
    @SerializedName("isHistory")
    private int isHistory = TYPE.IS_CURRENT.getType ();
    @SerializedName("page")
    private int mPage;
    @SerializedName("rows")
    private int mRows = 10;

    public int getIsHistory () {
        return isHistory;
    }

    public int getPage () {
        return mPage;
    }

    public int getRows () {
        return mRows;
    }

    /**
     * Takes a raw int, not the enum, so callers pass TYPE.X.getType() to stay within 1 or 2.
     */
    public void setIsHistory (int type) {
        isHistory = type;
    }

    public void setPage (int page) {
        mPage = page;
    }

    public void setRows (int rows) {
        mRows = rows;
    }
}
