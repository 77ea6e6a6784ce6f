package com.tortera.Entity;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other entities here, this does not extend BaseBean.
 */
public class UserChildEntity {
    /**
     * Tied to the name "id" given to SerializedName, not to its own field name.
     */
    @SerializedName("id")
    private String childId;
    private String birthDayStr;
    /**
     * Plain int, so it reads 0 when never set.
     */
    private int sex;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getBirthDayStr() {
        return birthDayStr;
    }

    public void setBirthDayStr(String birthDayStr) {
        this.birthDayStr = birthDayStr;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
