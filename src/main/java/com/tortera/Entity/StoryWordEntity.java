/*
 * Plain data holder for one activity entry, with a description, id, name and either a video or an
 * image address. It has no logic, so each getter returns exactly what was last set or mapped in.
 */
package com.tortera.Entity;

import com.google.gson.annotations.SerializedName;

import com.tortera.Base.BaseBean;

public class StoryWordEntity extends BaseBean {
    /**
     * Gson reads and writes this field under the key named in the annotation rather than under the
     * field name. StoryIndexBannerEntity uses the same key, so a change to that key affects the
     * mapping of both classes.
     */
    @SerializedName("activitVedioUrl")
    private String activityVideoUrl; //如果是视频表示视频地址
    private String activityMemo;  //活动描述
    private String activityId;//活动id
    private String activityName;//活动名称
    private String activityIconUrl; //如果是图片表示图片地址
    /**
     * Kept as a String, so no parsing or unit conversion is applied here.
     */
    private String videoSize;

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public String getActivityMemo() {
        return activityMemo;
    }

    public void setActivityMemo(String activityMemo) {
        this.activityMemo = activityMemo;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityVideoUrl() {
        return activityVideoUrl;
    }

    public void setActivityVideoUrl(String activityVideoUrl) {
        this.activityVideoUrl = activityVideoUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }
}
