/*
 * Shows a club's details and lets a user go on to apply to join it. onCreate stores the club id
 * from the "clubId" extra and crowd type "8" before the base setup runs. It then asks for the club
 * details (state 1003) and sends a browse record (1006). The details response fills mInfo, redraws
 * the page and only then asks for the members (1018). The members response splits people into
 * leader cards and member avatars and redraws again. So refreshView can run twice per load and
 * rebuilds each section from mInfo, mLeaderHeaders and mMemberHeaders, while scrolling fades the
 * header bar in.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.HttpStatusUtil;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.adapter.MemberHeaderAdapter;
import com.qualeria.culturalShanghai.basic.activity.ICommentActivity;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.IClubTag;
import com.qualeria.culturalShanghai.object.IHeaderInfo;
import com.qualeria.culturalShanghai.object.IJoinCommunityDetailsInfo;
import com.qualeria.culturalShanghai.object.IMemberInfo;
import com.qualeria.culturalShanghai.object.ShareInfo;
import com.qualeria.culturalShanghai.object.httpresponse.IClubMemberResponseInfo;
import com.qualeria.culturalShanghai.object.httpresponse.IHotClubDetailsResponseInfo;
import com.qualeria.culturalShanghai.view.BannerView;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.view.IBaseCommunityInfoListView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.IScrollView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请加入圈子
 *
 */
public class IActivityJoinCommunityDetails extends ICommentActivity implements
        IScrollView.ScrollViewListener {

    private RelativeLayout loadingLayout;
    private LoadingHandler mLoadingHandler;

    /**
     * 用于获取圈子详情
     */
    private IJoinCommunityDetailsInfo mInfo;

    private ITextView mNameView;
    private ITextView mLeadersView;
    private LinearLayout mHeadersView;
    private GridView mMemberHeaderGridView;
    private MemberHeaderAdapter mMemberHeaderAdapter;
    private BannerView mBannerView;
    private ITextView mContactView;
    private LinearLayout teamLayout;
    /**
     * 使用文本控件展示俱乐部简介
     */
    private ITextView mIntroView;
    /**
     * 使用文本控件展示招募要求
     */
    private ITextView mNoticeView;
    private ITextView noticeTitle;// 招募要求的标题.
    private ITextView mSubmitBtn;
    private IBaseCommunityInfoListView mBaseInfoView;// 展示基本信息

    private IScrollView mScrollView;

    /**
     * 用于记录圈子的各个管理员信息
     */
    private IHeaderInfo[] mLeaderHeaders;
    private String[] mMemberHeaders;

    private View mHeaderBgView;
    private ITextView mHeaderTitleView;

    private int mHeadViewWidth;

    /**
     * Clamps y to 0..255 so the header background and title go from fully transparent to fully
     * opaque over the first 255 pixels of scroll. For example, y=100 gives alpha 100/255 ≈ 0.39,
     * y=600 gives 1, and a negative overscroll gives 0.
     */
    @Override
    public void onScrollChanged(IScrollView scrollView, int x, int y,
                                int oldx, int oldy) {

        if (y > 255) {
            y = 255;
        }
        if (y < 0) {
            y = 0;
        }

        mHeaderBgView.setAlpha(y / 255f);
        mHeaderTitleView.setAlpha(y / 255f);
    }

    /**
     * 根据记录的圈子对象，刷新界面
     */
    @Override
    public void refreshView() {
        // Nothing is drawn while mInfo is null, which holds until a details response with non-null
        // data arrives; the 1018 response can call this too and is then a no-op.
        if (mInfo != null) {

            mNameView.setText(mInfo.getName());

            mHeaderTitleView.setText(mInfo.getName());

            // Out-of-date rule: with neither start nor end time, the submit button is disabled
            // only when status is not 1. Once either time is present, the club also needs status 1
            // and an end time that parses and lies in the future. A start time alone leaves
            // endDate null and so disables the button.
            if (TextUtils.isEmpty(mInfo.getStartTime())
                    && TextUtils.isEmpty(mInfo.getEndTime())) {
                if (mInfo.getStatus() != 1) {
                    showOutDateView();
                }
            } else {
                Date endDate = null;
                if (!TextUtils.isEmpty(mInfo.getEndTime()))
                    endDate = ITimeUtil.getCrowdDate(mInfo.getEndTime());
                if (mInfo.getStatus() != 1 || endDate == null
                        || endDate.getTime() <= System.currentTimeMillis()) {
                    showOutDateView();
                }
            }

            // Runs after the out-of-date check, so when both apply the button shows the "has
            // joined" text instead; both cases disable it and use the same grey background.
            if (mInfo.getJoinStatus() == 1) {
                // 已参与
                mSubmitBtn
                        .setText(getString(R.string.community_details_activity_has_joined));
                mSubmitBtn.setEnabled(false);
                mSubmitBtn.setBackgroundResource(R.color.c_8d8594);
            }

            // The banner shows a single image; in the details response it is set to static server
            // URL plus logo whenever that URL is non-empty.
            mBannerView.initData(new String[]{mInfo.getBanner()});

            // Leader cards are rebuilt only when at least one leader is known. removeAllViews
            // stops a second refresh from adding the same cards twice. With no leaders, whatever
            // the container already holds is left as is.
            if (mLeaderHeaders != null && mLeaderHeaders.length > 0) {
                mHeadersView.removeAllViews();
                for (int i = 0; i < mLeaderHeaders.length; i++) {
                    final IHeaderInfo headerInfo = mLeaderHeaders[i];
                    View headerView = LayoutInflater.from(this).inflate(
                            R.layout.item_community_header, null);
                    ITextView nameView = (ITextView) headerView
                            .findViewById(R.id.text_name);

                    nameView.setText(headerInfo.getName());

                    IImageView imageView = (IImageView) headerView
                            .findViewById(R.id.image_header);
                    imageView.setImageResource(R.drawable.join_avatar_icon);
                    MyApplication.getInstance().getImageLoader()
                            .displayImage(headerInfo.getImageUrl(), imageView,
                                    Options.getLoginOptions());

                    mHeadersView.addView(headerView);

                }

                // measure(0, 0) passes UNSPECIFIED specs, so the container reports the full height
                // its cards need. That height is then written into its layout params as a fixed
                // value.
                mHeadersView.measure(0, 0);
                int height = mHeadersView.getMeasuredHeight();
                ViewGroup.LayoutParams params = mHeadersView.getLayoutParams();

                params.height = height;

                mHeadersView.setLayoutParams(params);
            }


            // The adapter is cleared first so a repeated refresh replaces the avatars rather than
            // appending to them.
            mMemberHeaderAdapter.clear();
            if (mMemberHeaders != null && mMemberHeaders.length > 0) {
                teamLayout.setVisibility(View.VISIBLE);
                mMemberHeaderAdapter.clear();
                String[] heads;
                // At most 14 avatars reach the grid. For example, 20 members give 14 slots and 5
                // members give 5. The copy loop then takes the first heads.length entries.
                if (mMemberHeaders.length > 13) {
                    heads = new String[14];
                } else {
                    heads = new String[mMemberHeaders.length];
                }
                for (int i = 0; i < heads.length; i++) {
                    heads[i] = mMemberHeaders[i];
                }
                mMemberHeaderAdapter.addAll(heads);
            } else {
                teamLayout.setVisibility(View.GONE);
            }

            mIntroView.setText(mInfo.getIntro());

            // A null or empty recruit claim hides only the title; mNoticeView keeps whatever text
            // it already had.
            if (mInfo.getRecruitClaim() != null
                    && !mInfo.getRecruitClaim().equals("")) {
                mNoticeView.setText(mInfo.getRecruitClaim());
            } else {
                noticeTitle.setVisibility(View.GONE);
            }

            // Builds up to two lines: the address line appears only when the address is non-empty,
            // and the phone line, preceded by a newline, only when the phone is non-empty. With
            // both empty the text is "", and with only a phone it starts with "\n".
            mContactView.setText((TextUtils.isEmpty(mInfo.getAddress()) ? ""
                    : (getString(R.string.community_activity_details_address) + mInfo
                    .getAddress()))
                    + (TextUtils.isEmpty(mInfo.getPhone()) ? ""
                    : ("\n" + getString(R.string.community_activity_details_tel) + mInfo
                    .getPhone())));

            // Puts the page back at the top after the rebuild, which also resets the header alpha
            // through onScrollChanged.
            mScrollView.scrollTo(0, 0);

            /**
             * 展示地址信息
             */
            mBaseInfoView.removeAllViews();

            // Drops one trailing comma from the area, e.g. "A,B," becomes "A,B"; a null or empty
            // area is passed on unchanged.
            String area = mInfo.getArea();
            if (!TextUtils.isEmpty(area)) {
                if (area.lastIndexOf(",") == area.length() - 1)
                    area = area.substring(0, area.length() - 1);
            }
            addAreaDetail(area);

            addLocationDetail(mInfo.getAddress());

            // Keeps only the text before the first space of the create time; a null or empty value
            // becomes "".
            String createTime = mInfo.getCreateTime();
            if (TextUtils.isEmpty(createTime)) {
                createTime = "";
            } else {
                createTime = createTime.split(" ")[0];
            }
            addBuildTimeDetail(createTime);

            // Joins non-empty tag names with two spaces; a null or empty tag array gives an empty
            // type row.
            IClubTag[] types = mInfo.getTypes();
            StringBuilder sb = new StringBuilder("");
            if (types != null && types.length > 0) {
                for (int i = 0; i < types.length; i++) {
                    IClubTag type = types[i];
                    if (!TextUtils.isEmpty(type.getName())) {
                        if (i != 0) {
                            sb.append("  ");
                        }
                        sb.append(type.getName());
                    }
                }
            }

            addTypeDetail(sb.toString());
            // The recruit count is turned into text between the label and the "person" suffix,
            // e.g. 30 becomes label + "30" + suffix.
            addJoinNumDetail((mInfo.getRecruitCount()) + "");
            // The join period row is added only when both times are present, using the part of
            // each before its first space, joined by "至".
            if (!TextUtils.isEmpty(mInfo.getStartTime())
                    && !TextUtils.isEmpty(mInfo.getEndTime())) {
                String joinTime = mInfo.getStartTime().split(" ")[0] + "至"
                        + mInfo.getEndTime().split(" ")[0];
                addJoinTimeDetail(joinTime);
            }

        }
    }

    /**
     * Each add*Detail helper puts its label string resource in front of the value and adds one
     * icon row with no click listener; refreshView calls them in a fixed order that sets the order
     * of the rows.
     */
    private void addJoinTimeDetail(String data) {
        addDetail(R.drawable.icon_time_zc,
                getString(R.string.community_activity_details_join_time) + data,
                null);
    }

    private void addJoinNumDetail(String data) {
        addDetail(R.drawable.icon_speaker,
                getString(R.string.community_activity_details_join_num) + data
                        + getString(R.string.community_activity_details_person),
                null);
    }

    private void addTypeDetail(String data) {
        addDetail(R.drawable.icon_accommodate,
                getString(R.string.community_activity_details_type) + data,
                null);
    }

    private void addBuildTimeDetail(String data) {
        addDetail(R.drawable.icon_time_activity,
                getString(R.string.community_activity_details_build_time) + data,
                null);
    }

    private void addLocationDetail(String data) {
        addDetail(R.drawable.icon_address,
                getString(R.string.community_activity_details_location) + data,
                null);
    }

    private void addAreaDetail(String data) {
        addDetail(R.drawable.icon_region,
                getString(R.string.community_activity_details_area) + data, null);
    }

    private void addDetail(int resId, String content,
                           android.view.View.OnClickListener listener) {
        mBaseInfoView.addChild(resId, content, listener);
    }

    /**
     * Marks the club as closed to new members: the button shows the out-of-date text, stops taking
     * clicks and turns grey.
     */
    private void showOutDateView() {
        mSubmitBtn
                .setText(getString(R.string.community_details_activity_out_date));
        mSubmitBtn.setEnabled(false);
        mSubmitBtn.setBackgroundResource(R.color.c_8d8594);
    }

    /**
     * Handles three buttons: back, help, which opens the community introduction but is hidden in
     * initHeader, and the submit button with id venue_profile.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_help: {
                Intent intent = new Intent(IActivityJoinCommunityDetails.this,
                        IActivityCommunityIntroduce.class);
                startActivity(intent);
            }
            break;
            case R.id.venue_profile: {


                // 判断账号是否冻结、是否登录
                if (MyApplication.MyloginUserInfor.getUserIsDisable() == 2) {
                    ToastUtil.showToast("你的账号已经冻结");
                } else {
                    if (MyApplication.UserIsLogin) {
                        if (mInfo == null) {
                            break;
                        }
                        Intent intent = new Intent(
                                IActivityJoinCommunityDetails.this,
                                JoinCommunityActivity.class);
                        intent.putExtra("club_id", mInfo.getClubId());
                        intent.putExtra("club_name", mInfo.getName());
                        startActivity(intent);
                    } else {

                        FastBlur.getScreen(this);

                        Intent intent = new Intent(
                                IActivityJoinCommunityDetails.this,
                                UserDialogActivity.class);
                        intent.putExtra("DialogType", 32);
                        startActivity(intent);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only the details request (1003) is handled here. Error code 1 shows the no-connection view.
     * Any other code is turned into text by HttpStatusUtil, falling back to the server's message
     * when that text is empty. The member and browse requests leave their errors to the
     * superclass.
     */
    @Override
    protected void onHttpError(int state, int errorCode, String errorMessage) {
        super.onHttpError(state, errorCode, errorMessage);
        switch (state) {
            case 1003:
                stopLoading();
                if (errorCode == 1) {
                    showNoConn();
                } else {
                    // 请求出错
                    String errorMsg = HttpStatusUtil.httpStatus(errorCode);
                    if (TextUtils.isEmpty(errorMsg))
                        errorMsg = errorMessage;
                    showErrorText(errorMsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null content is ignored for every state, and the browse-record reply (1006) has no case
     * here.
     */
    @Override
    protected void onHttpResponse(int state, String url, IHttpContent content) {
        super.onHttpResponse(state, url, content);
        if (content == null) {
            return;
        }

        switch (state) {
            // Loading stops, and mInfo is replaced only when the response carries data. The member
            // request is still sent when data is null, so 1018 always follows a 1003 reply.
            case 1003: {
                stopLoading();
                IHotClubDetailsResponseInfo resInfo = (IHotClubDetailsResponseInfo) content;
                IJoinCommunityDetailsInfo info = resInfo.getData();
                if (info != null) {
                    mInfo = info;
                    if (!TextUtils.isEmpty(resInfo.getStaticServerUrl())) {
                        mInfo.setBanner(resInfo.getStaticServerUrl()
                                + info.getLogo());
                    }
                }
                refreshView();
                // 请求俱乐部的圈子成员信息
                requestClubMembersData();
            }
            break;
            case 1018:
                IClubMemberResponseInfo mResInfo = (IClubMemberResponseInfo) content;
                IMemberInfo[] memberInfos = mResInfo.getData();
                List<IHeaderInfo> leaderHeaders = new ArrayList<IHeaderInfo>();
                List<String> memberHeaders = new ArrayList<String>();
                if (memberInfos != null && memberInfos.length > 0) {
                    for (IMemberInfo item : memberInfos) {
                        // Types 1 and 2 become leader cards with a name and avatar URL, and type 0
                        // becomes a member avatar. Any other type is dropped. Each URL is the
                        // static server URL followed by the member's header path.
                        if (item.getType() == 2 || item.getType() == 1) {
                            // 首领、管理员
                            IHeaderInfo info = new IHeaderInfo(mResInfo.getStaticServerUrl() + item.getHeader(), item.getName());
                            leaderHeaders.add(info);
                        } else if (item.getType() == 0) {
                            // 成员
                            memberHeaders.add(mResInfo.getStaticServerUrl() + item.getHeader());
                        }
                    }
                }
                // The arrays are replaced only when the response yields entries, so an empty
                // member list keeps the leaders and members from an earlier reply.
                if (leaderHeaders.size() > 0) {
                    mLeaderHeaders = new IHeaderInfo[leaderHeaders.size()];
                    leaderHeaders.toArray(mLeaderHeaders);
                }
                if (memberHeaders.size() > 0) {
                    mMemberHeaders = new String[memberHeaders.size()];
                    memberHeaders.toArray(mMemberHeaders);
                }
                refreshView();

                break;
            default:
                break;
        }
    }

    /**
     * Crowd id and type are stored before super.onCreate, so they are already set while the base
     * class sets up. The head width is one seventh of the screen width, e.g. 1080 pixels give 154.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCrowdId(getIntent().getStringExtra("clubId"));
        setCrowdType("8");
        super.onCreate(savedInstanceState);
        mHeadViewWidth = getResources().getDisplayMetrics().widthPixels;
        mHeadViewWidth = mHeadViewWidth / 7;
        onReloadData();
        syncBrowserRecords();
    }


    /**
     * Skipped when there is no club id. Otherwise it sends clubId with operateType "1" under state
     * 1006 and expects only a plain IHttpContent back.
     */
    private void syncBrowserRecords() {

        if (TextUtils.isEmpty(getCrowdId())) {
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("clubId", getCrowdId());
        param.put("operateType", "1");
        IHttpUtils.sendGetMsg(1006,
                HttpUrlList.URL_COMMUNITY_LIKE, param, IHttpContent.class);
    }


    /**
     * Reloading asks again only for the details; the member list follows from the details
     * response.
     */
    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestClubDetailsData();
    }

    private void requestClubDetailsData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("clubId", getCrowdId());
        IHttpUtils.sendGetMsg(1003,
                HttpUrlList.URL_COMMUNITY_HOT_CLUB_DETAIL, param, IHotClubDetailsResponseInfo.class);
    }

    /**
     * Asks for the first page of 30 rows with checkStatus 1 and type -1. The club id is placed
     * between the two parts of the URL and is also sent as a parameter.
     */
    private void requestClubMembersData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("clubId", getCrowdId());
        param.put("checkStatus", "1");
        param.put("type", "-1");
        param.put("page", "1");
        param.put("rows", "30");
        IHttpUtils.sendGetMsg(1018,
                HttpUrlList.URL_COMMUNITY_CLUB_MEMBER + getCrowdId()
                        + HttpUrlList.URL_COMMUNITY_CLUB_MEMBER_LIST, param,
                IClubMemberResponseInfo.class);
    }


    /**
     * The layout must be set before initHeader and initContentView look up views in it.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_join_community_details);
        initHeader();
        initContentView();

    }

    @Override
    protected ShareInfo getShareInfo() {
        return null;
    }


    /**
     * Starts the loading indicator at once and adds the comment section from
     * getActivityDetailComment into the container. It also wires the scroll listener and the
     * submit button, whose text starts as the join prompt until refreshView changes it.
     */
    private void initContentView() {
        //进度条图片
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loadingLayout);
        mLoadingHandler.startLoading();
        mNameView = (ITextView) findViewById(R.id.text_name);
        mLeadersView = (ITextView) findViewById(R.id.text_leaders);
        mHeadersView = (LinearLayout) findViewById(R.id.image_headers);
        mMemberHeaderGridView = (GridView) findViewById(R.id.grid_member_header);
        mMemberHeaderAdapter = new MemberHeaderAdapter(this,
                R.layout.item_community_header);
        mMemberHeaderGridView.setAdapter(mMemberHeaderAdapter);
        LinearLayout containerView = (LinearLayout) findViewById(R.id.container);
        // 获取包含评论界面的主体部分，并且添加至容器中
        containerView.addView(getActivityDetailComment().getContent());

        noticeTitle = (ITextView) findViewById(R.id.notice_title);
        mIntroView = (ITextView) findViewById(R.id.text_intro);
        mNoticeView = (ITextView) findViewById(R.id.text_notice);
        mContactView = (ITextView) findViewById(R.id.text_contact);
        mBannerView = (BannerView) findViewById(R.id.banner);
        mBannerView.setRatio(0.75f);
        mBannerView.requestFocus();
        teamLayout = (LinearLayout) findViewById(R.id.team_layout);

        mScrollView = (IScrollView) findViewById(R.id.scrollview);
        mScrollView.setScrollViewListener(this);
        mSubmitBtn = (ITextView) findViewById(R.id.venue_profile);
        mSubmitBtn
                .setText(R.string.community_details_activity_join_submit);
        mSubmitBtn.setOnClickListener(this);
        this.setCollectView((TextView) findViewById(R.id.collect));
        this.setCommentView((TextView) findViewById(R.id.activity_comment_tv));

        mBaseInfoView = (IBaseCommunityInfoListView) findViewById(R.id.base_details);
    }

    /**
     * The help button is hidden, and the header background and title start fully transparent,
     * matching what onScrollChanged gives at y=0.
     */
    private void initHeader() {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        mHeaderTitleView = (ITextView) findViewById(R.id.text_title);
        View helpBtn = findViewById(R.id.btn_help);
        helpBtn.setOnClickListener(this);
        helpBtn.setVisibility(View.GONE);
        mHeaderBgView = findViewById(R.id.header_bg);
        mHeaderBgView.setAlpha(0f);
        mHeaderTitleView.setAlpha(0f);
    }

}
