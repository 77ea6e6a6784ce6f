/*
 * Holds a shared link read by Gson from the keys name, jianjie, imgurl and wailian, each mapped to
 * a string field with a getter and setter of the same name. Nothing validates the values; a
 * missing key leaves its field null, and the setters store whatever string they are given.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A shared link: name, introduction, picture and address.
 */
public class SharingBean implements Serializable {

    @SerializedName("name")
    private String mName;

    @SerializedName("jianjie")
    private String mJianjie;

    @SerializedName("imgurl")
    private String mImgurl;

    @SerializedName("wailian")
    private String mWailian;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getJianjie() {
        return mJianjie;
    }

    public void setJianjie(String jianjie) {
        this.mJianjie = jianjie;
    }

    public String getImgurl() {
        return mImgurl;
    }

    public void setImgurl(String imgurl) {
        this.mImgurl = imgurl;
    }

    public String getWailian() {
        return mWailian;
    }

    public void setWailian(String wailian) {
        this.mWailian = wailian;
    }
}
