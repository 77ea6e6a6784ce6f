/*
 * Carries one home page advert as parsed by Gson: a picture address, two link targets, numeric
 * link and link-type codes, a type string, a sort value and a story index. Each field is filled
 * from the JSON key in its annotation, and any key absent from the reply leaves its field null or
 * 0. Being Serializable, an instance can be passed on whole through Java serialization, as long as
 * every field stays serializable.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An advert of the home page: picture, link kind and target.
 */
public class HomeImgInfo implements Serializable {

    @SerializedName("advertImgUrl")
    private String mAdvertImgUrl;

    @SerializedName("advertUrl")
    private String mAdvertUrl;

    @SerializedName("advertAppUrl")
    private String mAdvertAppUrl;

    @SerializedName("advertLink")
    private int mAdvertLink;

    @SerializedName("advertLinkType")
    private int mAdvertLinkType;

    @SerializedName("advertType")
    private String mAdvertType;

    /**
     * Kept as the raw int from JSON; no code here orders adverts by it, so any sorting is up to
     * the caller.
     */
    @SerializedName("advertSort")
    private int mAdvertSort;

    @SerializedName("storyIndex")
    private String mStoryIndex;

    public String getAdvertImgUrl() {
        return mAdvertImgUrl;
    }

    public void setAdvertImgUrl(String advertImgUrl) {
        this.mAdvertImgUrl = advertImgUrl;
    }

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

    public String getAdvertType() {
        return mAdvertType;
    }

    public void setAdvertType(String advertType) {
        this.mAdvertType = advertType;
    }

    public int getAdvertSort() {
        return mAdvertSort;
    }

    public void setAdvertSort(int advertSort) {
        this.mAdvertSort = advertSort;
    }

    public String getStoryIndex() {
        return mStoryIndex;
    }

    public void setStoryIndex(String storyIndex) {
        this.mStoryIndex = storyIndex;
    }
}
