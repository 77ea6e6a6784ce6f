/*
 * Holds one banner item for a story index view, with link, icon and activity media fields plus tag
 * data. The SerializedName annotation ties one field to a JSON key. The one computed member,
 * isFastUnderstandJD, reads only the tag fields, so its answer depends on oneTag or tagId having
 * been filled alongside the banner data.
 */
package com.tortera.Entity;

import com.google.gson.annotations.SerializedName;

import com.tortera.Base.BaseBean;

import java.util.List;

public class StoryIndexBannerEntity extends BaseBean {
    private String url;
    private String iconUrl;//小icon
    /**
     * The name given to SerializedName is spelled differently from the field, so renaming the field
     * leaves that string unchanged.
     */
    @SerializedName("activitVedioUrl")
    private String activityVideoUrl;//如果是视频表示视频地址
    private String activityId;
    private String activityName;
    private String activityIconUrl;//如果是图片表示图片地址
    private String videoSize;

    public String getUrl() {
        return url;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public String getActivityVideoUrl() {
        return activityVideoUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityIconUrl() {
        return activityIconUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    /**
     * Null until setSubTagSubs runs; getSubTagSubs returns this same list reference, so a caller
     * that modifies the returned list changes this banner's data.
     */
    private List<StoryTagEntity> subTagSubs;

    private String tagId;
    /**
     * A primitive int, so it reads 0 until setTagUrlFlag is called; no method here interprets its
     * values.
     */
    private int tagUrlFlag;
    private String oneTag;

    public void setTagUrlFlag(int tagUrlFlag) {
        this.tagUrlFlag = tagUrlFlag;
    }

    public int getTagUrlFlag() {
        return tagUrlFlag;
    }

    public String getOneTag() {
        return oneTag;
    }

    public void setOneTag(String oneTag) {
        this.oneTag = oneTag;
    }

    /**
     * True when oneTag equals the fixed label; otherwise true only when tagId equals the fixed id
     * string, so either match alone is enough. The null checks come first, so a banner with
     * neither field set returns false instead of throwing. Example: oneTag null and tagId equal to
     * the literal gives true through the second test.
     */
    public boolean isFastUnderstandJD() {
        if (oneTag != null && oneTag.equals("秒懂嘉定")) {
            return true;
        }
        return tagId != null && tagId.equals("5ca999aedc124d1faa005be3dc9fd62d");
    }


    public List<StoryTagEntity> getSubTagSubs() {
        return subTagSubs;
    }

    public void setSubTagSubs(List<StoryTagEntity> subTagSubs) {
        this.subTagSubs = subTagSubs;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setActivityVideoUrl(String activityVideoUrl) {
        this.activityVideoUrl = activityVideoUrl;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityIconUrl(String activityIconUrl) {
        this.activityIconUrl = activityIconUrl;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }
}
