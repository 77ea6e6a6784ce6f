/*
 * Carries one search's parameters: a keyword fixed at construction and an optional city and
 * location set afterwards. The constructor sets cityLimit to false and poiType to null, and only
 * getters read them.
 */
package com.amap.api.col.navi;

import com.amap.api.navi.model.search.LatLonPoint;

public final class SearchQuery implements Cloneable {
    
    private String city;
    private String keyword;
    private LatLonPoint location;
    private boolean cityLimit;
    private String poiType;

    public SearchQuery(String str) {
        this.cityLimit = false;
        this.poiType = null;
        this.keyword = str;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final void setLocation(LatLonPoint latLonPoint) {
        this.location = latLonPoint;
    }

    public final void setCity(String str) {
        this.city = str;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getPoiType() {
        return this.poiType;
    }

    public final boolean isCityLimit() {
        return this.cityLimit;
    }

    public final LatLonPoint getLocation() {
        return this.location;
    }
}
