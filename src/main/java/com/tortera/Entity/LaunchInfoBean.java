/*
 * Maps the launch-picture reply onto nested classes. The color type is read with
 * getMap().getData1().getColorType(), and any step of that chain can be null when the reply leaves
 * it out.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

/**
 * Reply of the launch picture: {"status":..,"data":{"pictureUrl":..},"map":{"data1":{"colorType":..}}}.
 */
public class LaunchInfoBean extends BaseBean {
    private String status;
    private DataInfo data;
    private MapInfo map;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public MapInfo getMap() {
        return map;
    }

    /**
     * Holds the picture part of the reply, which is its "data" object.
     */
    public static class DataInfo extends BaseBean {
        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }
    }

    /**
     * Mirrors the reply's "map" object. Only its data1 entry, the skin, is kept.
     */
    public static class MapInfo extends BaseBean {
        private SkinInfo data1;

        public SkinInfo getData1() {
            return data1;
        }
    }

    public static class SkinInfo extends BaseBean {
        private String colorType;

        public String getColorType() {
            return colorType;
        }
    }
}
