/*
 * Gson-mapped club summary. JSON keys such as clubName, clubIntro and activityArea fill the
 * m-prefixed fields, and clubTypes becomes an IClubTag array. The accessors only read and write
 * these fields.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

public class IClubBaseInfo extends IObject {
    @SerializedName("id")
    private String mId;

    @SerializedName("clubName")
    private String mName;

    @SerializedName("clubIntro")
    private String mIntro;

    @SerializedName("clubLogo")
    private String mLogo;

    /**
     * The key activityArea maps to mAera, and that spelling is kept in getAera and setAera.
     */
    @SerializedName("activityArea")
    private String mAera;

    /**
     * Creation time kept as raw text. It is never parsed into a date here.
     */
    @SerializedName("clubCreateTime")
    private String mCreateTime;

    /**
     * Null when the key is absent. getTypes returns the array itself, so any change to an element
     * affects this object.
     */
    @SerializedName("clubTypes")
    private IClubTag[] mTypes;

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public IClubTag[] getTypes() {
        return mTypes;
    }

    public void setTypes(IClubTag[] types) {
        mTypes = types;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    public String getAera() {
        return mAera;
    }

    public void setAera(String aera) {
        mAera = aera;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }
}
