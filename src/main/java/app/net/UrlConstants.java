/*
 * Holds relative server paths and a few absolute URLs on one host, plus nested holder classes that
 * put that host in front of selected paths. The path fields are public, static and not final, so
 * any code can reassign them. Each nested class copies the current values into final strings once,
 * when that nested class is first initialized.
 */
package app.net;

import com.qualeria.culturalJD.basic.activity.ICommentActivity;

/**
 * UrlConstants 类包含应用程序使用的接口路径和URL常量。
 */
public abstract class UrlConstants {
    // 各类接口路径常量
    public static String crowdTopZanCollectStatus = "/frontCrowdfunding/objIsTopZanCollectByUser.do";
    public static String clubListPath = "/clubFrontIndex/queryClubList.do";
    public static String clubDetailPath = "/clubFrontIndex/frontQueryClubsDetail.do";
    public static String childSysDictPath = "/sysdict/queryChildSysDictByDictCode.do";
    public static String clubMemberLoginPath = "/clubmember/login/";
    public static String clubsPath = "/clubFrontIndex/frontQueryClubs.do";
    public static String clubMembersPath = "/queryClubMemberByclubId.do";
    public static String crowdListPath = "/frontCrowdfunding/frontCrowdListLoad.do";
    public static String crowdActivityDetailAddress = "/frontCrowdfunding/frontQueryActivityDetail.do";
    public static String crowdBrowseOrZanPath = "/frontCrowdfunding/crowdBrowseOrZan.do";
    public static String crowdCancelZanPath = "/frontCrowdfunding/login/cancelZan.do";
    public static String crowdAddCollectPath = "/frontCrowdfunding/login/addCollect.do";
    public static String crowdAddCommentPath = "/frontCrowdfunding/login/addComment.do";
    public static String crowdDelCollectPath = "/frontCrowdfunding/login/delCollect.do";
    public static String crowdSupportQueryPath = "/frontCrowdfunding/querySupportByCondition.do";
    /**
     * Ends with "id=", so the caller appends the record id directly; appending 42 gives the same
     * address ending in ?id=42.
     */
    public static String crowdFundingDetailUrl = "https://www.mainportal.example/frontCrowdfunding/frontCrowdfundingDetailApp.do?id=";
    public static String crowdCommentQueryPath = "/frontCrowdfunding/queryCommentByCondition.do";
    /**
     * Already absolute, unlike the paths around it, so putting the host in front of it again would
     * produce an invalid address.
     */
    public static String h5GradeDetailUrl = "https://www.mainportal.example/frontCrowdfunding/h5GradeDetail.do";
    public static String myClubQueryPath = "/club/login/queryMyClub.do";
    public static String clubBrowseOrZanPath = "/clubFrontIndex/clubBrowseOrZan.do";
    public static String clubTopZanCollectStatus = "/clubFrontIndex/objIsTopZanCollectByUser.do";
    public static String clubCommentQueryPath = "/clubFrontIndex/queryCommentByCondition.do";
    public static String clubAddCollectPath = "/clubFrontIndex/login/addCollectByClub.do";
    public static String clubDelCollectPath = "/clubFrontIndex/login/delCollectByClub.do";
    public static String clubAddCommentPath = "/clubFrontIndex/login/addCommentByClub.do";
    public static String clubCancelZanPath = "/clubFrontIndex/login/cancelZan.do";
    public static String crowdCollectListPath = "/frontCrowdfunding/login/collectList.do";
    public static String crowdOrderListPath = "/frontCrowdfundingOrder/crowdOrderList.do";
    public static String crowdCommentListPath = "/frontCrowdfunding/login/commentList.do";
    public static String crowdCommitOrderPath = "/frontCrowdfundingOrder/commitOrder.do";
    public static String crowdConfirmOrderPath = "/frontCrowdfundingOrder/sandConfirmOrder.do";
    public static String CHECK_NEW_MSG = "/appUser/isNewReply.do";
    public static String crowdPayOrderPath = "/frontCrowdfundingOrder/sandPayOrder.do";
    public static String crowdOperateOrderPath = "/frontCrowdfundingOrder/sandOperateOrder.do";
    public static String userOrderAllPath = "/appUserOrder/appUserOrderAll.do";

    /**
     * crowdListUrl is fixed when CrowdUrls initializes. If crowdListPath is reassigned before
     * then, the new path is used; a later change never reaches this URL.
     */
    public abstract static class CrowdUrls {
        /**
         * The host is written out literally in each nested class, so moving to another host means
         * editing every one of these initializers and the two absolute URLs above.
         */
        public static final String crowdListUrl = "https://www.mainportal.example" + UrlConstants.crowdListPath;
    }

    /**
     * Follows the same rule as CrowdUrls; dictUrl, for example, is the host followed by
     * /sysdict/queryChildSysDictByDictCode.do unless childSysDictPath was changed first.
     */
    public abstract static class ClubUrls {
        public static final String dictUrl = "https://www.mainportal.example" + UrlConstants.childSysDictPath;
        public static final String clubsUrl = "https://www.mainportal.example" + UrlConstants.clubsPath;
    }

    /**
     * Initializing this class calls the CANCEL_COLLECT getters of ICommentActivity.Url; if either
     * returns null, string concatenation yields the host followed by the text null.
     */
    public abstract static class ActivityUrls {
        public static final String crowdUrl = "https://www.mainportal.example" + ICommentActivity.Url.CANCEL_COLLECT.getCrowdUrl();
        public static final String communityUrl = "https://www.mainportal.example" + ICommentActivity.Url.CANCEL_COLLECT.getCommunityUrl();
    }
}
