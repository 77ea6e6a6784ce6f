package com.qualeria.culturalJD.object;

import json.JsonKey;

import java.util.List;

public class ICrowdFundingDatailInfo extends ICrowdFundingListInfo {

    @JsonKey("crowdfundingGradeList")
    private List<ICrowdFundingLevelInfo> mLevels;
    @JsonKey("carouselFigureList")
    private List<IBannerInfo> mCarouselFigureList;
    @JsonKey("cmsVenue")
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
