package com.qualeria.culturalJD.object;

import java.io.Serializable;

/**
 * A hot-search advert of the search screen: its type ("A" activity, "B" venue) and its
 * comma-separated links.
 */
public class SearchHotInfo implements Serializable {

    private String advertType;

    private String advertUrl;

    public String getAdvertType() {
        return advertType;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }
}
