package com.qualeria.culturalJD.object;

/**
 * A cell of the home menu: name, description and local logo.
 */
public class ISquareMenuInfo extends IObject {
    private String mName;
    private String mDesc;
    private int mResId;

    public ISquareMenuInfo(String name, String desc, int resId) {
        this.mName = name;
        this.mDesc = desc;
        this.mResId = resId;
    }

    public String getName() {
        return mName;
    }

    public int getResId() {
        return mResId;
    }
}
