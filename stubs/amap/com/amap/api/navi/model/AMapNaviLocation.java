// Stand-in for AMap navigation's AMapNaviLocation, a navigation callback's data; no navigation runs here, so none is made.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
