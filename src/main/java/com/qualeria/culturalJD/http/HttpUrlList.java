/*
 * Holds relative server paths, each starting with a slash, for crowdfunding, club, dictionary and
 * order requests; the constants are only strings and send nothing themselves.
 */
package com.qualeria.culturalJD.http;

/**
 * Server paths of the crowdfunding and club screens; callers put the host in front.
 */
public class HttpUrlList {
    public static final String URL_CROWD_LIST = "/frontCrowdfunding/frontCrowdListLoad.do";
    public static final String URL_CROWD_INFO = "/frontCrowdfunding/objIsTopZanCollectByUser.do";
    /**
     * Paths with a /login/ segment (collect, cancel collect, cancel like) differ from the like and
     * info paths, which have none.
     */
    public static final String URL_CROWD_COLLECT = "/frontCrowdfunding/login/addCollect.do";
    public static final String URL_CROWD_CANCEL_COLLECT = "/frontCrowdfunding/login/delCollect.do";
    public static final String URL_CROWD_LIKE = "/frontCrowdfunding/crowdBrowseOrZan.do";
    public static final String URL_CROWD_CANCEL_LIKE = "/frontCrowdfunding/login/cancelZan.do";
    /**
     * The club paths reuse the crowdfunding action names under the clubFrontIndex prefix, with
     * ByClub added to the collect pair.
     */
    public static final String URL_COMMUNITY_INFO = "/clubFrontIndex/objIsTopZanCollectByUser.do";
    public static final String URL_COMMUNITY_COLLECT = "/clubFrontIndex/login/addCollectByClub.do";
    public static final String URL_COMMUNITY_CANCEL_COLLECT = "/clubFrontIndex/login/delCollectByClub.do";
    public static final String URL_COMMUNITY_LIKE = "/clubFrontIndex/clubBrowseOrZan.do";
    public static final String URL_COMMUNITY_CANCEL_LIKE = "/clubFrontIndex/login/cancelZan.do";
    /**
     * Club types come from the shared sysdict path, not from a club prefix.
     */
    public static final String URL_COMMUNITY_CLUB_TYPE = "/sysdict/queryChildSysDictByDictCode.do";
    public static final String URL_CLUB_LIST = "/clubFrontIndex/queryClubList.do";
    public static final String URL_REFUND_ORDER = "/frontCrowdfundingOrder/sandOperateOrder.do";
    public static final String URL_ORDER_GET_PREPAY_ID = "/frontCrowdfundingOrder/sandPayOrder.do";
    /**
     * Advert links that contain this part open the training pages, which need a login.
     */
    public static final String URL_BANNER_TRAIN = "/train/";
}
