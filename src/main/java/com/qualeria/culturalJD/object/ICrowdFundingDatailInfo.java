/*
 * Extends the crowdfunding list entry with data used only in the detail view: support levels,
 * carousel banners and the venue. Each is mapped from its own JSON key through @SerializedName.
 */
package com.qualeria.culturalJD.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ICrowdFundingDatailInfo extends ICrowdFundingListInfo {

    @SerializedName("crowdfundingGradeList")
    private List<ICrowdFundingLevelInfo> mLevels;
    @SerializedName("carouselFigureList")
    private List<IBannerInfo> mCarouselFigureList;
    /**
     * Has a getter but no setter, and the field is private, so only in-class code or reflective
     * deserialization such as Gson can fill it.
     */
    @SerializedName("cmsVenue")
    private ICMSVenueInfo mVenueInfo;

    public List<IBannerInfo> getCarouselFigureList() {
        return mCarouselFigureList;
    }

    public List<ICrowdFundingLevelInfo> getLevels() {
        return mLevels;
    }

    public ICMSVenueInfo getVenueInfo() {
        return mVenueInfo;
    }

    public void setCarouselFigureList(List<IBannerInfo> carouselFigureList) {
        mCarouselFigureList = carouselFigureList;
    }

    public void setLevels(List<ICrowdFundingLevelInfo> levels) {
        mLevels = levels;
    }
}
