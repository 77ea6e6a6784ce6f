package com.qualeria.culturalJD;

/**
 * Keys and codes shared by screens and the server. The string values are what get sent or stored,
 * so changing one breaks matching on the other side.
 */
public class IConstant {

    public static final String SERIABLE_ID = "id";

    public static final String ID_WX_PAY_APP = "YOUR_WX_APP_ID";
    public static final String ALIPAY_ID = "YOUR_ALIPAY_APP_ID";
    public static final String ALIPAY_PRIVATE_KEY = "YOUR_ALIPAY_PRIVATE_KEY";
    public static final String DEFAULT_TAG = "cultureJD";

    public static final String INTENT_KEY_DATA = "data";
    //活动ID
    public static final String INTENT_KEY_ID = "id";
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_OUT_DATE = "outOfDate";
    /**
     * Same string as INTENT_KEY_TYPE, so an Intent holds only one of the two at a time.
     */
    public static final String INTENT_KEY_ZC_TYPE = "type";
    //活动评论ID
    public static final String INTENT_KEY_COMMENT_ID = "Id";
    //俱乐部数据
    public static final String SERIABLE_CLUB_ID = "clubId";
    public static final String SERIABLE_CLUB_NAME = "clubName";
    public static final String SERIABLE_CLUB_BANNER = "clubImg";
    public static final String SERIABLE_CLUB_CREATE_TIME = "clubCreateTime";
    public static final String SERIABLE_CLUB_AREA = "activityArea";
    public static final String SERIABLE_CLUB_ACT_AREA = "clubActArea";
    public static final String SERIABLE_CLUB_PHONE = "phoneNo";
    public static final String SERIABLE_CLUB_LOGO = "clubLogo";
    public static final String SERIABLE_CLUB_MASTER = "clubMaster";
    public static final String SERIABLE_CLUB_INTRO = "clubIntro";
    public static final String SERIABLE_CLUB_TYPE = "clubType";
    public static final String SERIABLE_CLUB_ADDRESS = "clubAddress";
    public static final String SERIABLE_CLUB_LEVEL = "clubLevel";
    public static final String SERIABLE_CLUB_TYPES = "clubTypes";
    public static final String SERIABLE_NAME = "name";
    public static final String SERIABLE_STATUS = "state";
    public static final String SERIABLE_IS_JOINED = "isJoinCurrClub";
    public static final String SERIABLE_DICT_NAME = "dictName";
    public static final String SERIABLE_DICT_ID = "dictId";
    public static final String SERIABLE_COMMUNITY_STATUS = "status";
    public static final String SERIABLE_INDEX = "showInindex";
    public static final String SERIABLE_OPERATE_TYPE = "operateType";
    /**
     * Type codes are sent as strings. COMMENT_DATA_ZC has the same value as
     * COMMENT_TYPE_CROWD_FUNDING.
     */
    public static final String COLLECT_DATA_ST = "5";
    public static final String COLLECT_DATA_ZC = "6";
    public static final String COMMENT_DATA_ST = "8";
    public static final String COMMENT_DATA_ZC = "11";
    public static final String SERIABLE_ORDER_BY = "orderBy";
    public static final String SERIABLE_AREA = "area";
    /**
     * Same key as SERIABLE_CLUB_AREA, so both read and write the same field.
     */
    public static final String SERIABLE_ACTIVITY_AERA = "activityArea";
    public static final String SERIABLE_CROWD_IS_HISTORY = "isHistory";
    public static final String SERIABLE_PAGE = "page";
    public static final String SERIABLE_ROWS = "rows";
    //众筹
    public static final String SERIABLE_FUNDING_TYPE = "crowdfundingType";
    public static final String SERIABLE_START_TIME = "startTime";
    public static final String SERIABLE_END_TIME = "endTime";
    public static final String SERIABLE_RECRUIT_COUNT = "recruitCount";
    public static final String SERIABLE_RECRUIT_CLAIM = "recruitClaim";


    public final static String HTTP_PARAM_DICT_CODE = "dictCode";
    public final static String HTTP_PARAM_OPERATE_ID = "operateType";
    public final static String HTTP_PARAM_OBJ_ID = "objId";
    public final static String HTTP_PARAM_STATE = "state";
    public final static String HTTP_PARAM_CLUB_ID = "clubId";
    public final static String HTTP_PARAM_CROWD_ID = "crowdId";
    public final static String HTTP_VALUE_DICT_CODE = "CLUB_TYPE";
    public final static String HTTP_VALUE_FXGS = "FXGS";
    public final static String HTTP_PARAM_RELATE_ID = "relateId";/* 评论流程实例ID */

    public static final String CACHE_KEY_SERVER_STATIC_HEADER = "staticServerUrl";

    public static final String CACHE_KEY_USER_ID = "userId";

    public static final String CACHE_KEY_LOGIN_STATUS = "login_status";

    /* 评论内容跟对象和类型有关，目前是不确定的，所以类型和对象ID都是网络返回的，本地仅保存 */
    public final static String COMMENT_KEY_DEFAULT_ID = "moldId";/* 系统默认ID */
    /**
     * Default and crowd-funding lists use different paging keys: pageIndex/pageNum versus
     * page/rows. Choose the pair that matches the request being built.
     */
    public final static String COMMENT_KEY_DEFAULT_PAGE = "pageIndex";//系统默认页码
    public final static String COMMENT_KEY_CROWD_PAGE = "page";//众筹页码
    public final static String COMMENT_KEY__DEFAULT_ROWS = "pageNum";//系统默认行数
    public final static String COMMENT_KEY_CROWD_ROWS = "rows";//众筹行数
    public final static String COMMENT_KEY__DEFAULT_TYPE = "type";/* 系统默认类型 */
    public final static String COMMENT_KEY_CROWD_TYPE = "commentType";/* 众筹类型 */
    public final static String COMMENT_KEY_CROWD_ID = "commentRkId";
    public final static String COMMENT_TYPE_ACTIVITY_COMMENT = "14";/* 活动评论 */
    public static final String COMMENT_TYPE_COMMUNITY = "7";//类型为社区活动
    public final static String COMMENT_TYPE_COMMUNITY_JIADING = "8";//类型为社区活动
    public final static String COMMENT_TYPE_ACTIVITY = "2";//类型为活动
    public final static String COMMENT_TYPE_CROWD_FUNDING = "11";//类型为众筹

    public static final String HTTP_RESPONSE_HEADER_SET_COCKIE = "set-cookie";
    /**
     * Success is reported as either 200 or 0. A check against only one of them treats the other as
     * a failure.
     */
    public static final int HTTP_RESPONSE_CODE_SUCCESS = 200;
    public static final int HTTP_RESPONSE_CODE_SUCCESS_ = 0;
    public static final int HTTP_RESPONSE_CODE_HANDLE_ERROR = 300;
    public static final int HTTP_RESPONSE_CODE_UNAUTHORD = 600;
    public static final int HTTP_RESPONSE_CODE_SERVER_ERROR = 500;


    /**
     * Default page size, for example rows=10 per request.
     */
    public static final int PAGE_NUM = 10;

    //查询数据排序方法
    public static final int ORDER_BY_LEVELS = 1;//等级
    public static final int ORDER_BY_CREATE = 2;//创建时间
    public static final int ORDER_BY_HOT = 3;//热度
    public static final int ORDER_BY_SCORE = 4;//评分

    //社团成员的不同权限
    public static final int MEMBER_TYPE_MEMBER = 0;//社团一般成员
    public static final int MEMBER_TYPE_MANAGER = 1;//社团管理员
    public static final int MEMBER_TYPE_BUILDER = 2;//社团创始人

    //社区成员的不同权限
    public static final int COMMUNITY_FLAG_MEMBER = 0;//社区一般成员
    public static final int COMMUNITY_FLAG_MANAGER = 1;//社区管理员
    public static final int COMMUNITY_FLAG_FOUNDER = 2;//社区创始人

    //普通类型和众筹类型
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CROWD_FUNDING = 1;

    //众筹tab值
    public static final int TAB_CROWD_FUNDING_ALL = 0;
    public static final int TAB_CROWD_FUNDING_PROCESSING = 1;
    /**
     * Tab values are not contiguous (0, 1, 5, 6), so they cannot be used as list indexes.
     */
    public static final int TAB_CROWD_FUNDING_PRE = 5;
    public static final int TAB_CROWD_FUNDING_PROCESSED = 6;

    /* Message type */
    //error type
    public static final int FILTER_SUCCESS = 0;
    public static final int FILTER_ERROR_PHONE_FORMAT = 1;
    public static final int FILTER_ERROR_NOT_INSTALL_PAY = 2;
    /**
     * No case in IGlobal.getFilterError matches this code, so it gets the default message.
     */
    public static final int FILTER_ERROR_SELF_DEFINE = 1000;
    //活动评论参数对应
    public final static String OPERATE_TYPE_BROWSER = "1";
    public final static String OPERATE_TYPE_LIKE = "2";

    public static final String SEARCH_TYPE_COMMUNITY = "community";
    public static final String SEARCH_TYPE_CROWD = "crowd";
    /* 支付结果 */
    public static final int REQUEST_ACTIVITY_PAY = 1000;

    public static final int PAY_RESULT_SUCESS = 0;
    public static final int PAY_RESULT_FAIL = 1;

    /**
     * Default banner aspect ratio. Scale height as width*547/1080, for example width 540 gives
     * height 273.
     */
    public static final int BANNER_DEFAULT_WIDTH = 1080;
    public static final int BANNER_DEFAULT_HEIGHT = 547;

    /**
     * getValue gives the numeric code 0 to 3, in declaration order.
     */
    public enum PayState {
        PAID(0),
        SUBMIT(1),
        TO_REFUND(2),
        REFUNDED(3);

        private int mValue;

        PayState(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * getValue gives the numeric code 0 to 2, in declaration order.
     */
    public enum CrowdFundingState {
        PROCESSING(0),
        FAILD(1),
        SUCCESS(2);
        private int mValue;

        CrowdFundingState(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
