/*
 * Adds Gson-mapped detail data on top of the list type: a carousel list, a list of levels, and a
 * venue read from cmsVenue.
 */
package com.qualeria.culturalShanghai.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ICrowdFundingDatailInfo extends ICrowdFundingListInfo {
    @SerializedName("carouselFigureList")
    private List<IBannerInfo> mCarouselFigureList;
    @SerializedName("crowdfundingGradeList")
    private List<ICrowdFundingLevelInfo> mLevels;
    /**
     * Has a getter but no setter, so it is filled through the cmsVenue key during deserialization.
     */
    @SerializedName("cmsVenue")
    private ICMSVenueInfo mVenueInfo;

    public List<IBannerInfo> getCarouselFigureList() {
        return mCarouselFigureList;
    }

    public ICMSVenueInfo getVenueInfo() {
        return mVenueInfo;
    }

    public void setCarouselFigureList(List<IBannerInfo> carouselFigureList) {
        mCarouselFigureList = carouselFigureList;
    }

    public List<ICrowdFundingLevelInfo> getLevels() {
        return mLevels;
    }

    public void setLevels(List<ICrowdFundingLevelInfo> levels) {
        mLevels = levels;
    }
}
