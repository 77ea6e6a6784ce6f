// Stand-in for AMap navigation's AMapNaviRouteNotifyData, a navigation callback's data; no navigation runs here, so none is made.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
