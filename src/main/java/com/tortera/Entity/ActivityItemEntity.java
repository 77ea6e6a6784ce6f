/*
 * Holds one row of an activity list as it is parsed from a reply. Every field is read-only, and a
 * single class serves all the list screens.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

import java.util.List;

/**
 * One activity of a list (search, venue, related, filter lists).
 */
public class ActivityItemEntity extends BaseBean {
    private String activityId;
    private String activityName;
    /**
     * Three separate icon URLs are kept. This class does not choose between them.
     */
    private String activityIconUrl;
    private String activityAppIconUrl;
    private String customActivityIconUrl;
    private String activityStartTime;
    private String activityEndTime;
    private String activityPrice;
    private String activityLocationName;
    private String activityAddress;
    /**
     * tagName is a single name, while subList carries the row's tags as TagBean objects.
     */
    private String tagName;
    private int priceType;
    private int costCredit;
    private int spikeType;
    /**
     * This is a boxed Integer, unlike the other flags, so it is null when not set. Check for null
     * before unboxing it into an int.
     */
    private Integer activityIsFree;
    private int activityIsReservation;
    /**
     * Primitive ints read as zero when no value is set. They cannot tell a missing value from
     * zero.
     */
    private int activityAbleCount;
    private List<TagBean> subList;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public String getActivityAppIconUrl() {
        return activityAppIconUrl;
    }

    public String getCustomActivityIconUrl() {
        return customActivityIconUrl;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public String getActivityLocationName() {
        return activityLocationName;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getTagName() {
        return tagName;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getCostCredit() {
        return costCredit;
    }

    public int getSpikeType() {
        return spikeType;
    }

    public Integer getActivityIsFree() {
        return activityIsFree;
    }

    public int getActivityIsReservation() {
        return activityIsReservation;
    }

    public int getActivityAbleCount() {
        return activityAbleCount;
    }

    public List<TagBean> getSubList() {
        return subList;
    }
}
