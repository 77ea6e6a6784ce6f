package com.qualeria.culturalJD.object;

import java.io.Serializable;

/**
 * An advert shown as a web page: its title, link, picture and text.
 */
public class BannerInfo implements Serializable {

    private String advertTitle;

    private String advertConnectUrl;

    private String advertPicUrl;

    private String advertContent;

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getAdvertConnectUrl() {
        return advertConnectUrl;
    }

    public String getAdvertPicUrl() {
        return advertPicUrl;
    }

    public String getAdvertContent() {
        return advertContent;
    }
}
