/*
 * Forwards search requests to a SearchEngineImpl built from the context; if construction throws,
 * the engine stays null and search returns null.
 */
package com.amap.api.col.navi;

import android.content.Context;

import java.util.Map;

public final class SearchProxy {

    private SearchEngine proxy = null;

    public SearchProxy(Context context) {
        try {
            this.proxy = new SearchEngineImpl(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Map search(PoiListHolder poiListHolder) throws SearchException {
        if (this.proxy != null) {
            return this.proxy.search(poiListHolder);
        }
        return null;
    }

}
