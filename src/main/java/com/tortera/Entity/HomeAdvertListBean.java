package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * One banner of the old home page: its picture and where a tap leads.
 */
public class HomeAdvertListBean extends BaseBean {
    private String advertImgUrl;
    private String advertAppUrl;
    private String advertLink;
    private String advertLinkType;

    public String getAdvertImgUrl() {
        return advertImgUrl;
    }

    public String getAdvertAppUrl() {
        return advertAppUrl;
    }

    public String getAdvertLink() {
        return advertLink;
    }

    public String getAdvertLinkType() {
        return advertLinkType;
    }
}
