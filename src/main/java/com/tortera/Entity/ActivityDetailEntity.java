/*
 * Holds one activity's detail as it is parsed from the server's reply. Almost every field is
 * read-only. Only the collect flag, the integral status and the tag list have setters, so screens
 * can update them after the parse without fetching again. getCustomTagNames turns the tag list
 * into plain names for display.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of one activity; its tags come beside it in the reply (data1) and are set into customTagInfoList.
 */
public class ActivityDetailEntity extends BaseBean {
    /**
     * Ids, prices and times are kept as strings exactly as they arrive. No parsing or formatting
     * is done in this class.
     */
    private String activityId;
    private String activityName;
    private String customActivityIconUrl;
    private String activityMemo;
    /**
     * The price is a string, and a separate describing text travels beside it.
     */
    private String activityPrice;
    private String priceDescribe;
    /**
     * These int fields are flags or counts whose values are set by the server. The entity does not
     * check their ranges.
     */
    private int activityIsFree;
    private int activityIsReservation;
    private int activityAbleCount;
    /**
     * The reservation count is a string, while activityAbleCount beside it is an int. Compare them
     * only after converting one of them.
     */
    private String appReservationCount;
    private int activityIsCollect;
    private int activityIsPast;
    private int spikeType;
    private String status;
    private String ticketSettings;
    /**
     * The ticket totals are longs. The ticket time stays a string.
     */
    private long ticketCount;
    private long ticketNumber;
    private String ticketTime;
    /**
     * The three credit amounts are ints, unlike the long credit totals used elsewhere in these
     * entities.
     */
    private int lowestCredit;
    private int costCredit;
    private int deductionCredit;
    /**
     * The integral status is a string, and the app can overwrite it through its setter.
     */
    private String integralStatus;
    private int reserveSure;
    private String reserveMessage;
    /**
     * Start time, end time, time span and time description are four separate strings. Nothing here
     * checks that they agree with each other.
     */
    private String activityStartTime;
    private String activityEndTime;
    private String timeQuantum;
    private String activityTimeDes;
    private String activityAddress;
    private String activitySite;
    private String activityTel;
    /**
     * Latitude and longitude are primitive doubles, so they can never be null, even when the reply
     * leaves them out.
     */
    private double activityLat;
    private double activityLon;
    private String activityNotice;
    private String activityTips;
    private String activityGuidingUnit;
    private String activityHost;
    private String activityOrganizer;
    private String activityCoorganizer;
    private String activityPerformed;
    private String shareUrl;
    /**
     * This list is empty until setCustomTagInfoList is called. It can stay null if no tags are
     * set.
     */
    private List<TagInfo> customTagInfoList;

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCustomActivityIconUrl() {
        return customActivityIconUrl;
    }

    public String getActivityMemo() {
        return activityMemo;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public String getPriceDescribe() {
        return priceDescribe;
    }

    public int getActivityIsFree() {
        return activityIsFree;
    }

    public int getActivityIsReservation() {
        return activityIsReservation;
    }

    public int getActivityAbleCount() {
        return activityAbleCount;
    }

    public String getAppReservationCount() {
        return appReservationCount;
    }

    public int getActivityIsCollect() {
        return activityIsCollect;
    }

    public void setActivityIsCollect(int activityIsCollect) {
        // Lets the screen change the collect flag locally, so the view reflects a change without
        // loading the detail again.
        this.activityIsCollect = activityIsCollect;
    }

    public int getActivityIsPast() {
        return activityIsPast;
    }

    public int getSpikeType() {
        return spikeType;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketSettings() {
        return ticketSettings;
    }

    public long getTicketCount() {
        return ticketCount;
    }

    public long getTicketNumber() {
        return ticketNumber;
    }

    public String getTicketTime() {
        return ticketTime;
    }

    public int getLowestCredit() {
        return lowestCredit;
    }

    public int getCostCredit() {
        return costCredit;
    }

    public int getDeductionCredit() {
        return deductionCredit;
    }

    public String getIntegralStatus() {
        return integralStatus;
    }

    public void setIntegralStatus(String integralStatus) {
        // Overwrites the status received from the server. Later reads see the new value.
        this.integralStatus = integralStatus;
    }

    public int getReserveSure() {
        return reserveSure;
    }

    public String getReserveMessage() {
        return reserveMessage;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getTimeQuantum() {
        return timeQuantum;
    }

    public String getActivityTimeDes() {
        return activityTimeDes;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public String getActivitySite() {
        return activitySite;
    }

    public String getActivityTel() {
        return activityTel;
    }

    public double getActivityLat() {
        return activityLat;
    }

    public double getActivityLon() {
        return activityLon;
    }

    public String getActivityNotice() {
        return activityNotice;
    }

    public String getActivityTips() {
        return activityTips;
    }

    public String getActivityGuidingUnit() {
        return activityGuidingUnit;
    }

    public String getActivityHost() {
        return activityHost;
    }

    public String getActivityOrganizer() {
        return activityOrganizer;
    }

    public String getActivityCoorganizer() {
        return activityCoorganizer;
    }

    public String getActivityPerformed() {
        return activityPerformed;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<TagInfo> getCustomTagInfoList() {
        return customTagInfoList;
    }

    public void setCustomTagInfoList(List<TagInfo> customTagInfoList) {
        // The list is stored as passed in, not copied. Later changes to that list show up here.
        this.customTagInfoList = customTagInfoList;
    }

    /**
     * The names of the tags in customTagInfoList, in their order; empty when there are none.
     */
    public List<String> getCustomTagNames() {
        // A new list is built on each call, so changing the result does not touch the tags.
        List<String> names = new ArrayList<>();
        // A null tag list gives an empty result instead of null.
        if (customTagInfoList != null) {
            for (TagInfo tag : customTagInfoList) {
                // Names are added as they are, so a tag with no name adds a null entry. Example:
                // tags named "A" and "B" give ["A", "B"].
                names.add(tag.getTagName());
            }
        }
        return names;
    }

    /**
     * One tag of the activity. Only its name is kept.
     */
    public static class TagInfo extends BaseBean {
        private String tagName;

        public String getTagName() {
            return tagName;
        }
    }
}
