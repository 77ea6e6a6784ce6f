package com.tortera.Entity;

import com.tortera.Base.BaseBean;

import java.util.List;

/**
 * One province of the region list: its name and its cities, each with its areas.
 */
public class CityInfoBean extends BaseBean {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public String getPickerViewText() {
        return name;
    }

    public static class CityBean extends BaseBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
