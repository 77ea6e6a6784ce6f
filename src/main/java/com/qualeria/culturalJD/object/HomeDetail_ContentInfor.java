/*
 * Holds one advert entry of a home page block as Gson reads it from JSON, each field bound to the
 * JSON key named in its annotation, with setters for building or altering an entry by hand. A
 * field whose key is missing from the reply stays null or 0. Unlike HomeImgInfo it carries no
 * picture, type or sort value.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An advert inside a home page block: link kind and target.
 */
public class HomeDetail_ContentInfor implements Serializable {

    /**
     * Key names must match the server's JSON exactly; renaming the Java field is harmless, but
     * changing the annotation value breaks the mapping.
     */
    @SerializedName("advertUrl")
    private String mAdvertUrl;

    @SerializedName("advertAppUrl")
    private String mAdvertAppUrl;

    @SerializedName("advertLink")
    private int mAdvertLink;

    @SerializedName("advertLinkType")
    private int mAdvertLinkType;

    @SerializedName("storyIndex")
    private String mStoryIndex;

    public String getAdvertUrl() {
        return mAdvertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.mAdvertUrl = advertUrl;
    }

    public String getAdvertAppUrl() {
        return mAdvertAppUrl;
    }

    public void setAdvertAppUrl(String advertAppUrl) {
        this.mAdvertAppUrl = advertAppUrl;
    }

    public int getAdvertLink() {
        return mAdvertLink;
    }

    public void setAdvertLink(int advertLink) {
        this.mAdvertLink = advertLink;
    }

    public int getAdvertLinkType() {
        return mAdvertLinkType;
    }

    public void setAdvertLinkType(int advertLinkType) {
        this.mAdvertLinkType = advertLinkType;
    }

    public String getStoryIndex() {
        return mStoryIndex;
    }

    public void setStoryIndex(String storyIndex) {
        this.mStoryIndex = storyIndex;
    }
}
