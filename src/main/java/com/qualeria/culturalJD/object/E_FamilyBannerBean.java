/*
 * Holds one banner entry with its ids, tag, icon, link, link flag and video link, all as Strings.
 * It is Serializable, so it can be passed or stored as a whole. The accessors store and return
 * values unchanged, and toString gives a readable dump of the fields.
 */
package com.qualeria.culturalJD.object;

import java.io.Serializable;

public class E_FamilyBannerBean  implements Serializable {

    private String tagId;
    private String id;
    private String oneTag;
    private String iconUrl;
    /**
     * tagUrlFlag is kept as text, and nothing here ties its value to whether url is present.
     */
    private String tagUrlFlag;
    private String url;
    private String activitVedioUrl;

    public String getActivitVedioUrl() {
        return activitVedioUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getOneTag() {
        return oneTag;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagUrlFlag() {
        return tagUrlFlag;
    }

    public String getUrl() {
        return url;
    }

    public void setActivitVedioUrl(String activitVedioUrl) {
        this.activitVedioUrl = activitVedioUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOneTag(String oneTag) {
        this.oneTag = oneTag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagUrlFlag(String tagUrlFlag) {
        this.tagUrlFlag = tagUrlFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds text such as E_FamilyBannerBean{tagId='7', id='3', ...}, with unset fields printed as
     * 'null' inside the quotes. activitVedioUrl is not part of the output.
     */
    @Override
    public String toString() {
        return "E_FamilyBannerBean{" +
                "tagId='" + tagId + '\'' +
                ", id='" + id + '\'' +
                ", oneTag='" + oneTag + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", tagUrlFlag='" + tagUrlFlag + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
