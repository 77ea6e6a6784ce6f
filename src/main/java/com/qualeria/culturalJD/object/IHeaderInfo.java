/*
 * Pairs a head picture address with a name; both are set only by the constructor, since the class
 * has no setters.
 */
package com.qualeria.culturalJD.object;

/**
 * A head picture with its person's name.
 */
public class IHeaderInfo extends IObject {
    private String mImageUrl;
    private String mName;

    public IHeaderInfo(String imageUrl, String name) {
        this.mImageUrl = imageUrl;
        this.mName = name;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }
}
