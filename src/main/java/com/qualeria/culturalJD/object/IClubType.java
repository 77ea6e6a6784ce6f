/*
 * Maps a dictionary entry's "dictId" and "dictName" keys onto an id and a name; the getters have
 * the same shape as IClubTag although the JSON keys differ.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

/**
 * A club type of the system dictionary.
 */
public class IClubType extends IObject {

    @SerializedName("dictId")
    private String mId;

    @SerializedName("dictName")
    private String mName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
