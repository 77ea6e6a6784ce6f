/*
 * Shows a club's recruitment page loaded from the server and lets a logged-in user go on to sign
 * up. onCreate sets the "clubId" extra as the comment target, with comment type "8", before
 * super.onCreate. It then calls loadData, which requests the details (request 1003), and posts a
 * browse-or-zan call (request 1006). A successful 1003 reply stores the detail, refreshes the UI
 * and then requests members (request 1018). The 1018 reply splits members into leader avatars and
 * a member grid and refreshes again, so refreshUi can run once per reply and must rebuild every
 * dynamic view each time. Scrolling fades in the title bar, and the join button opens
 * JoinCommunityActivity.
 */
package com.qualeria.culturalJD.activity.community;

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

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.basic.activity.ICommentActivity;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IClubTag;
import com.qualeria.culturalJD.object.IHeaderInfo;
import com.qualeria.culturalJD.object.IJoinCommunityDetailsInfo;
import com.qualeria.culturalJD.object.IMemberInfo;
import com.qualeria.culturalJD.object.ShareInfo;
import com.qualeria.culturalJD.object.httpresponse.IClubMemberResponseInfo;
import com.qualeria.culturalJD.object.httpresponse.IHotClubDetailsResponseInfo;
import com.qualeria.culturalJD.view.BannerView;
import com.qualeria.culturalJD.view.IBaseCommunityInfoListView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.IScrollView;
import com.qualeria.culturalJD.widget.ITextView;
import com.v4.util.LogicFunUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.DateFormatter;
import app.common.ImageLoaderConfig;
import errors.ErrorMessages;

import app.adapter.AvatarAdapter;

import app.net.UrlConstants;

import app.comment.EmptyViewHelper;

import app.util2.TextUtil;

/**
 * 社团招募详情
 */
public class IActivityJoinCommunityDetails extends ICommentActivity implements IScrollView.ScrollViewListener {

    private BannerView banner;
    /**
     * 社团名
     */
    private ITextView nameText;
    /**
     * 标题栏标题
     */
    private ITextView titleText;
    private View headerBg;
    /**
     * 社团负责人姓名
     */
    private ITextView leadersText;
    /**
     * 负责人头像列表
     */
    private LinearLayout headersLayout;
    /**
     * 报名按钮
     */
    private ITextView joinButton;
    /**
     * 社团基本信息
     */
    private IBaseCommunityInfoListView baseInfoList;
    /**
     * 社团简介
     */
    private ITextView introText;
    /**
     * 招募要求
     */
    private ITextView noticeText;
    /**
     * 招募要求标题
     */
    private ITextView noticeTitleText;

    /**
     * 联系方式
     */
    private ITextView contactText;

    private RelativeLayout loadingLayout;
    private EmptyViewHelper loadingHelper;
    private IScrollView scrollView;

    /**
     * 成员头像
     */
    private GridView memberGrid;
    private AvatarAdapter memberHeaderAdapter;
    private int itemWidth;
    private LinearLayout teamLayout;

    /**
     * 社团招募详情
     */
    private IJoinCommunityDetailsInfo detailInfo;
    private IHeaderInfo[] headerInfos;
    private String[] memberAvatarUrls;

    private void addAreaInfo(String area) {
        addInfoItem(R.drawable.icon_region, getString(R.string.community_activity_details_area) +
                area, null);
    }

    private void addLocationInfo(String location) {
        addInfoItem(R.drawable.icon_address, getString(R.string.community_activity_details_location) +
                location, null);
    }

    private void addBuildTimeInfo(String time) {
        addInfoItem(R.drawable.icon_time_activity, getString(R.string.community_activity_details_build_time) +
                time, null);
    }

    private void addTypeInfo(String type) {
        addInfoItem(R.drawable.icon_accommodate, getString(R.string.community_activity_details_type) +
                type, null);
    }

    private void addJoinNumInfo(String joinNum) {
        // The member count sits between the label and the person unit, so "30" gives the label,
        // then 30, then the unit.
        addInfoItem(R.drawable.icon_speaker, getString(R.string.community_activity_details_join_num) +
                joinNum + getString(R.string.community_activity_details_person), null);
    }

    private void addJoinTimeInfo(String joinTime) {
        addInfoItem(R.drawable.icon_time_zc, getString(R.string.community_activity_details_join_time) + joinTime, null);
    }

    /**
     * Every info row gets an icon and no click listener. refreshUi clears baseInfoList before
     * adding rows, so the second refresh does not duplicate them.
     */
    private void addInfoItem(int icon, String text, View.OnClickListener listener) {
        baseInfoList.addItem(icon, text, listener);
    }

    private void setupViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        loadingHelper = new EmptyViewHelper(loadingLayout);
        loadingHelper.showRetry();

        nameText = (ITextView) findViewById(R.id.text_name);
        leadersText = (ITextView) findViewById(R.id.text_leaders);
        headersLayout = (LinearLayout) findViewById(R.id.image_headers);

        memberGrid = (GridView) findViewById(R.id.grid_member_header);
        // The grid items use the same item_community_header layout that refreshUi inflates for the
        // leader row.
        memberHeaderAdapter = new AvatarAdapter(this, R.layout.item_community_header);
        memberGrid.setAdapter(memberHeaderAdapter);

        ((LinearLayout) findViewById(R.id.container)).addView(getCommentHelper().getLayout());
        noticeTitleText = (ITextView) findViewById(R.id.notice_title);
        introText = (ITextView) findViewById(R.id.text_intro);
        noticeText = (ITextView) findViewById(R.id.text_notice);
        contactText = (ITextView) findViewById(R.id.text_contact);

        banner = (BannerView) findViewById(R.id.banner);
        banner.setRatio(0.75f);
        banner.requestFocus();

        teamLayout = (LinearLayout) findViewById(R.id.team_layout);

        scrollView = (IScrollView) findViewById(R.id.scrollview);
        // onScrollChanged uses the scroll position to fade in the header background and title.
        scrollView.setScrollViewListener(this);

        joinButton = (ITextView) findViewById(R.id.venue_profile);
        joinButton.setText(R.string.community_details_activity_join_submit);
        joinButton.setOnClickListener(this);

        // The collect and comment text views are handed to the ICommentActivity base class.
        setCollectView((TextView) findViewById(R.id.collect));
        setCommentView((TextView) findViewById(R.id.activity_comment_tv));

        baseInfoList = (IBaseCommunityInfoListView) findViewById(R.id.base_details);
    }

    /**
     * 初始化标题栏
     */
    private void initHeader() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleText = (ITextView) findViewById(R.id.text_title);
        View helpButton = findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        // INVISIBLE hides the help button but keeps its space in the title bar.
        helpButton.setVisibility(View.INVISIBLE);

        headerBg = findViewById(R.id.header_bg);
        // The header background and title start fully transparent and only appear as the page
        // scrolls.
        headerBg.setAlpha(0f);
        titleText.setAlpha(0f);
    }

    private void requestDetails() {
        Map<String, String> params = new HashMap<>();
        // The comment target id is the club id taken from the intent in onCreate.
        params.put("clubId", getCommentTargetId());
        IHttpUtils.request(1003, UrlConstants.clubDetailPath,
                params, IHotClubDetailsResponseInfo.class);
    }

    /**
     * Asks for the first page of at most 30 members with checkStatus 1 and type -1, sending the
     * club id both in the URL path and as a parameter. onRequestSuccess sorts the reply into
     * leaders and grid members by type.
     */
    private void requestMembers() {
        Map<String, String> params = new HashMap<>();
        params.put("clubId", getCommentTargetId());
        params.put("checkStatus", "1");
        params.put("type", "-1");
        params.put("page", "1");
        params.put("rows", "30");
        IHttpUtils.request(1018, UrlConstants.clubMemberLoginPath + getCommentTargetId()
                + UrlConstants.clubMembersPath, params, IClubMemberResponseInfo.class);
    }

    private void requestCollect() {
        // With no club id the call is skipped. The detail and member requests have no such check.
        if (TextUtils.isEmpty(getCommentTargetId())) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("clubId", getCommentTargetId());
        params.put("operateType", "1");
        IHttpUtils.request(1006, UrlConstants.clubBrowseOrZanPath, params, IHttpContent.class);
    }

    @Override
    protected void onRequestError(int requestId, int errorCode, String message) {
        super.onRequestError(requestId, errorCode, message);

        // Only detail-request failures are handled here. Error code 1 shows the load-failed view.
        // Any other code shows the mapped ErrorMessages text, or the server's message when no
        // mapping exists. Member and collect failures only reach the base class.
        if (requestId == 1003) {
            hideLoading();
            if (errorCode == 1) {
                showLoadFailed();
            } else {
                String errorString = ErrorMessages.getMessage(errorCode);
                if (TextUtils.isEmpty(errorString)) {
                    errorString = message;
                }
                showErrorMessage(errorString);
            }
        }
    }

    @Override
    protected void onRequestSuccess(int requestId, String message, IHttpContent result) {
        super.onRequestSuccess(requestId, message, result);

        // A null result returns before the switch, so for request 1003 neither hideLoading,
        // refreshUi nor the member request runs.
        if (result == null) {
            return;
        }

        switch (requestId) {
            case 1003:
                hideLoading();
                IHotClubDetailsResponseInfo responseInfo = (IHotClubDetailsResponseInfo) result;
                IJoinCommunityDetailsInfo info = responseInfo.getData();
                // Null data keeps the previous detailInfo, which is null on first load, so
                // refreshUi returns early while the member request still goes out.
                if (info != null) {
                    detailInfo = info;
                    // The club logo doubles as the only banner image.
                    detailInfo.setBanner(detailInfo.getLogo());
                }
                refreshUi();
                // Members are requested only after the details arrive, so the member refresh
                // usually finds detailInfo already set.
                requestMembers();
                break;

            case 1018:
                IClubMemberResponseInfo responseInfo1 = (IClubMemberResponseInfo) result;
                IMemberInfo[] members = responseInfo1.getData();
                List<IHeaderInfo> headerInfoList = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                if (members != null && members.length > 0) {
                    for (IMemberInfo info1 : members) {
                        // Types 1 and 2 go to the named leader row, type 0 goes to the avatar
                        // grid, and any other type is dropped. Each image URL is the static server
                        // URL followed by the member's header path.
                        if (info1.getType() == 2 || info1.getType() == 1) {
                            //类型1、2的成员显示在头像列表
                            IHeaderInfo info2 = new IHeaderInfo(responseInfo1.getStaticServerUrl() +
                                    info1.getHeader(), info1.getName());
                            headerInfoList.add(info2);
                        } else if (info1.getType() == 0) {
                            //类型0的成员显示在成员网格
                            urls.add(responseInfo1.getStaticServerUrl() +
                                    info1.getHeader());
                        }
                    }
                }
                // Each array is replaced only when its list is non-empty, so a reply with no
                // matching members keeps the arrays from the previous reply.
                if (headerInfoList.size() > 0) {
                    headerInfos = new IHeaderInfo[headerInfoList.size()];
                    headerInfoList.toArray(headerInfos);
                }
                if (urls.size() > 0) {
                    memberAvatarUrls = new String[urls.size()];
                    urls.toArray(memberAvatarUrls);
                }
                refreshUi();
                break;
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_join_community_details);
        compatImmersionPadding(findViewById(R.id.title));

        initHeader();
        setupViews();
    }

    private void showActivityEnded() {
        joinButton.setText(getString(R.string.community_details_activity_out_date));
        joinButton.setEnabled(false);
        joinButton.setBackgroundResource(R.color.c_8d8594);
    }

    @Override
    public void refreshUi() {
        if (detailInfo == null) {
            return;
        }

        nameText.setText(detailInfo.getName());
        titleText.setText(detailInfo.getName());

        // With no start or end time, only a status other than 1 ends the recruitment. Otherwise it
        // is ended when the status is not 1, when the end time is missing or parses to null, or
        // when the end is at or before now. For example, status 1 with only a start time gives end
        // null, so it counts as ended.
        if (TextUtils.isEmpty(detailInfo.getStartTime()) && TextUtils.isEmpty(detailInfo.getEndTime())) {
            if (detailInfo.getStatus() != 1) {
                showActivityEnded();
            }
        } else {
            Date end;
            if (!TextUtils.isEmpty(detailInfo.getEndTime())) {
                end = DateFormatter.parseDateTime(detailInfo.getEndTime());
            } else {
                end = null;
            }

            if (detailInfo.getStatus() != 1 || end == null ||
                    end.getTime() <= System.currentTimeMillis()) {
                showActivityEnded();
            }
        }

        // This runs after the ended check, so a joined user sees the joined text even when the
        // recruitment has also ended.
        if (detailInfo.getJoinStatus() == 1) {
            joinButton.setText(getString(R.string.community_details_activity_has_joined));
            joinButton.setEnabled(false);
            joinButton.setBackgroundResource(R.color.c_8d8594);
        }

        banner.setImageUrls(new String[]{detailInfo.getBanner()});
        // The leader row is emptied and rebuilt, one inflated view per leader. Each view shows a
        // placeholder icon before its avatar loads.
        if (headerInfos != null && headerInfos.length > 0) {
            headersLayout.removeAllViews();
            for (int i = 0; i < headerInfos.length; i++) {
                IHeaderInfo info = headerInfos[i];
                View view = LayoutInflater.from(this).inflate(R.layout.item_community_header, null);

                ITextView nameText = (ITextView) view.findViewById(R.id.text_name);
                nameText.setText(info.getName());

                IImageView image = (IImageView) view.findViewById(R.id.image_header);
                image.setImageResource(R.drawable.join_avatar_icon);
                SampleApplicationLike.getInstance().initImageLoader().displayImage(info.getImageUrl(),
                        image, ImageLoaderConfig.avatarOptions());
                headersLayout.addView(view);
            }

            // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the row's natural
            // content height, which is then fixed as its layout height.
            headersLayout.measure(0, 0);
            int height = headersLayout.getMeasuredHeight();
            ViewGroup.LayoutParams params = headersLayout.getLayoutParams();
            params.height = height;
            headersLayout.setLayoutParams(params);
        }

        // The grid is cleared before the check, so a refresh without member URLs leaves it empty
        // and hides the team section.
        memberHeaderAdapter.clear();
        if (memberAvatarUrls != null && memberAvatarUrls.length > 0) {
            teamLayout.setVisibility(View.VISIBLE);

            memberHeaderAdapter.clear();
            String[] adds;
            // At most 14 avatars are shown. For example, 20 URLs give the first 14, and 10 URLs
            // give all 10.
            if (memberAvatarUrls.length > 13) {
                adds = new String[14];
            } else {
                adds = new String[memberAvatarUrls.length];
            }
            for (int i = 0; i < adds.length; i++) {
                adds[i] = memberAvatarUrls[i];
            }

            memberHeaderAdapter.addAll(adds);
        } else {
            teamLayout.setVisibility(View.GONE);
        }

        introText.setText(detailInfo.getIntro());

        // An empty recruit claim hides only the notice title.
        if (TextUtil.isNotEmpty(detailInfo.getRecruitClaim())) {
            noticeText.setText(detailInfo.getRecruitClaim());
        } else {
            noticeTitleText.setVisibility(View.GONE);
        }

        // The phone line always starts with a newline, even when the address is empty.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(detailInfo.getAddress())) {
            builder.append(getString(R.string.community_activity_details_address))
                    .append(detailInfo.getAddress());
        }
        if (!TextUtils.isEmpty(detailInfo.getPhone())) {
            builder.append("\n")
                    .append(getString(R.string.community_activity_details_tel))
                    .append(detailInfo.getPhone());
        }
        contactText.setText(builder.toString());

        // Every refresh, including the one after the member reply, scrolls back to the top.
        scrollView.scrollTo(0, 0);

        baseInfoList.removeAllViews();
        String area = detailInfo.getArea();
        if (!TextUtils.isEmpty(area)) {
            // One trailing comma is removed, so "A,B," becomes "A,B". A null area skips this
            // check, and string concatenation then shows it as the text null after the label.
            if (area.lastIndexOf(",") == area.length() - 1) {
                area = area.substring(0, area.length() - 1);
            }
        }
        addAreaInfo(area);
        addLocationInfo(detailInfo.getAddress());
        String createTime = detailInfo.getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        // Only the part before the first space is kept, so a date-and-time value shows just its
        // date. A missing value gives an empty row value.
        addBuildTimeInfo(createTime.split(" ")[0]);

        // Non-empty type names are joined with two spaces. The separator depends only on the
        // index, so if the first name is empty the text starts with two spaces.
        IClubTag[] tags = detailInfo.getTypes();
        StringBuilder builder1 = new StringBuilder("");
        if (tags != null && tags.length > 0) {
            IClubTag tag;
            for (int i = 0; i < tags.length; i++) {
                tag = tags[i];
                if (!TextUtils.isEmpty(tag.getName())) {
                    if (i != 0) {
                        builder1.append("  ");
                    }
                    builder1.append(tag.getName());
                }
            }
        }
        String type = builder1.toString();
        addTypeInfo(type);

        addJoinNumInfo("" + detailInfo.getRecruitCount());
        // The join-time row appears only when both times exist, and shows their date parts joined
        // by "至".
        if (!TextUtils.isEmpty(detailInfo.getStartTime()) && !TextUtils.isEmpty(detailInfo.getEndTime())) {
            addJoinTimeInfo(detailInfo.getStartTime().split(" ")[0]
                    + "至"
                    + detailInfo.getEndTime().split(" ")[0]);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        requestDetails();
    }

    @Override
    public void onScrollChanged(IScrollView scrollView, int x, int y, int oldX, int oldY) {
        // y is clamped to 0..255, so alpha runs from 0 to 1. For example, a scroll of 128 gives
        // about 0.5, and 255 or more gives a fully opaque header.
        if (y > 255) {
            y = 255;
        }

        if (y < 0) {
            y = 0;
        }
        float alpha = (float) y / 255;

        headerBg.setAlpha(alpha);
        titleText.setAlpha(alpha);
    }

    @Override
    protected ShareInfo getShareInfo() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_help:
                startActivity(new Intent(IActivityJoinCommunityDetails.this,
                        IActivityCommunityIntroduce.class));
                break;

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.venue_profile:
                // The login check comes first, then the account-forbidden notice, then the check
                // that details have loaded.
                if (!LogicFunUtil.INSTANCE.checkUserLogin(this, true)) {
                    return;
                }
                if (LogicFunUtil.INSTANCE.showAccountForbiddenNotice(this, false)) {
                    return;
                }

                if (detailInfo == null) {
                    return;
                }

                Intent intent = new Intent(IActivityJoinCommunityDetails.this,
                        JoinCommunityActivity.class);
                // JoinCommunityActivity receives the club id and name under "club_id" and
                // "club_name".
                intent.putExtra("club_id", detailInfo.getClubId());
                intent.putExtra("club_name", detailInfo.getName());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String activityId = getIntent().getStringExtra("clubId");
        // The comment target and type are set before super.onCreate, so they are already in place
        // while the base class is created.
        setCommentTargetId(activityId);
        setCommentType("8");
        super.onCreate(savedInstanceState);

        // itemWidth is one seventh of the screen width, for example 1080 / 7 = 154 pixels.
        itemWidth = getResources().getDisplayMetrics().widthPixels;
        itemWidth /= 7;

        // Details load through loadData, and then the browse-or-zan call is sent.
        loadData();
        requestCollect();
    }
}
