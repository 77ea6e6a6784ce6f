/*
 * Holds three strings for one story video, its name, cover picture link and video link, with a
 * getter and setter each. Unlike the Gson beans beside it, it extends BaseBean and carries no
 * @SerializedName keys.
 */
package com.qualeria.culturalJD.object;

import com.tortera.Base.BaseBean;

/**
 * One video section of a story: its name, cover picture and address.
 */
public class StoryVideoBean extends BaseBean {
    private String videoName;
    private String videoImagUrl;
    private String videoUrl;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImagUrl() {
        return videoImagUrl;
    }

    public void setVideoImagUrl(String videoImagUrl) {
        this.videoImagUrl = videoImagUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
