/*
 * Extends AMapNaviLink with a timestamp that stays -1 until setTimestamp is called.
 */
package com.amap.api.col.navi;

import com.amap.api.navi.model.AMapNaviLink;

public final class NaviLinkEx extends AMapNaviLink {
    private long timestamp = -1L;

    public final void setTimestamp(long v) {
        this.timestamp = v;
    }
}
