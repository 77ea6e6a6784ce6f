/*
 * Carries the four values a share needs (title, text, link and picture link), filled by Gson from
 * the keys title, content, contentUrl and imageUrl or set one by one. All four are plain strings
 * with no checks, so any of them may be null when its key is absent.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What a share sends: title, text, link and picture.
 */
public class ShareInfo implements Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("content")
    private String mContent;

    @SerializedName("contentUrl")
    private String mContentUrl;

    @SerializedName("imageUrl")
    private String mImageUrl;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getContentUrl() {
        return mContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }
}
