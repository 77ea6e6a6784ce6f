/*
 * Maps a club's id, creation time, intro, area, type tags, name and logo from JSON keys through
 * Gson's @SerializedName, and exposes each one through a getter and setter with no checks.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

public class IClubBaseInfo extends IObject {

    @SerializedName("id")
    private String mId;

    @SerializedName("clubCreateTime")
    private String mCreateTime;

    @SerializedName("clubIntro")
    private String mIntro;

    /**
     * The JSON key activityArea feeds mAera, which is reached through getAera and setAera.
     */
    @SerializedName("activityArea")
    private String mAera;

    /**
     * An array of IClubTag that is null when the key is absent. getTypes returns this same array,
     * so changing its elements changes this object.
     */
    @SerializedName("clubTypes")
    private IClubTag[] mTypes;

    @SerializedName("clubName")
    private String mName;

    @SerializedName("clubLogo")
    private String mLogo;

    public String getAera() {
        return mAera;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getId() {
        return mId;
    }

    public String getIntro() {
        return mIntro;
    }

    public String getLogo() {
        return mLogo;
    }

    public String getName() {
        return mName;
    }

    public IClubTag[] getTypes() {
        return mTypes;
    }

    public void setAera(String aera) {
        this.mAera = aera;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setIntro(String intro) {
        this.mIntro = intro;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setTypes(IClubTag[] types) {
        this.mTypes = types;
    }
}
