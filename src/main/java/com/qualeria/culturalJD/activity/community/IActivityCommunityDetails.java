/*
 * Shows a community's details from a serializable community record passed in the launching intent,
 * without making any network request. onCreate copies that record's logo, name, build time, member
 * count, tag types and notice into a detail object. initLayout inflates the layout and binds the
 * views. refreshUi then fills the header, tags, banner, introduction, recruitment notice and
 * contact text from those two objects. The two activity lists get adapters but are made
 * non-interactive, and nothing in this class adds items to them.
 */
package com.qualeria.culturalJD.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.object.ICommunityDetailInfo;
import com.qualeria.culturalJD.object.IMyCommunityInfo;
import com.qualeria.culturalJD.view.BannerView;
import com.qualeria.culturalJD.view.ITagsGridView;
import com.qualeria.culturalJD.widget.CommonListView;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import app.common.ImageLoaderConfig;

import app.adapter.CommunityActivityAdapter2;

/**
 * 社团详情
 */
public class IActivityCommunityDetails extends IBaseActivity {
    /**
     * 活动（未开始）
     */
    private CommonListView futureActivitiesList;
    /**
     * 活动（已结束）
     */
    private CommonListView lastActivitiesList;
    private BannerView banner;
    /**
     * 社团名称
     */
    private ITextView nameText;
    /**
     * 社团成立时间
     */
    private ITextView timeText;
    /**
     * 社团成员人数
     */
    private ITextView memberCountText;
    /**
     * 社团logo
     */
    private IImageView logoImage;
    /**
     * 招募公告标题
     */
    private ITextView noticeTitleText;
    /**
     * 社团标签
     */
    private ITagsGridView tagsGrid;
    private CommunityActivityAdapter2 futureActivitiesAdapter;
    private CommunityActivityAdapter2 lastActivitiesAdapter;

    /**
     * 社团简介
     */
    private ITextView introText;
    /**
     * 社团招募公告
     */
    private ITextView noticeText;
    /**
     * 社团电话，地址
     */
    private ITextView contactText;
    private IMyCommunityInfo communityInfo;
    /**
     * 社团详情
     */
    private ICommunityDetailInfo communityDetail;

    /**
     * 社团的id
     */
    private String communityId;

    private void setupViews() {
        banner = (BannerView) findViewById(R.id.banner);
        banner.setRatio(0.75f);

        nameText = (ITextView) findViewById(R.id.text_name);
        timeText = (ITextView) findViewById(R.id.text_time);
        memberCountText = (ITextView) findViewById(R.id.text_mem_count);
        logoImage = (IImageView) findViewById(R.id.image_logo);
        tagsGrid = (ITagsGridView) findViewById(R.id.grid_tags);

        futureActivitiesList = (CommonListView) findViewById(R.id.list_future_activities);
        lastActivitiesList = (CommonListView) findViewById(R.id.list_last_activities);
        noticeTitleText = (ITextView) findViewById(R.id.notice_title);

        // Each list gets its own adapter instance, so the future and past lists hold separate
        // items.
        futureActivitiesAdapter = new CommunityActivityAdapter2(this);
        lastActivitiesAdapter = new CommunityActivityAdapter2(this);

        futureActivitiesList.setAdapter(futureActivitiesAdapter);
        lastActivitiesList.setAdapter(lastActivitiesAdapter);

        introText = (ITextView) findViewById(R.id.text_intro);
        noticeText = (ITextView) findViewById(R.id.text_notice);
        contactText = (ITextView) findViewById(R.id.text_contact);

        //列表仅用于展示，禁用点击
        futureActivitiesList.setEnabled(false);
        futureActivitiesList.setClickable(false);
        futureActivitiesList.setPressed(false);
        lastActivitiesList.setEnabled(false);
        lastActivitiesList.setClickable(false);
        lastActivitiesList.setPressed(false);
    }

    private void initButtons() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        View helpButton = findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        // The help button is registered for clicks but hidden with GONE, so the btn_help branch in
        // onClick only runs if something makes the button visible again.
        helpButton.setVisibility(View.GONE);
    }

    @Override
    protected void initLayout() {
        // Content must be set before initButtons and setupViews, because both look views up by id.
        setContentView(R.layout.activity_community_details);
        compatImmersionPadding(findViewById(R.id.head_layout));

        initButtons();
        setupViews();
    }

    @Override
    public void refreshUi() {
        nameText.setText(communityDetail.getName());
        timeText.setText(String.format(getString(R.string.community_details_activity_build_time),
                communityDetail.getBuildTime()));
        // The member count is concatenated with "" to turn it into a String, so the format
        // resource's placeholder has to accept a string argument.
        memberCountText.setText(String.format(getString(R.string.community_details_activity_person_num),
                "" + communityDetail.getMemberNum()));

        // The logo goes through the app-wide image loader with default options, and the same URL
        // is reused below as the banner's only image.
        SampleApplicationLike.getInstance().initImageLoader().displayImage(communityDetail.getLogo(),
                logoImage, ImageLoaderConfig.defaultOptions());

        // Tags are only present when onCreate found at least one tag; otherwise the grid keeps its
        // layout state.
        if (communityDetail.getTags() != null) {
            tagsGrid.setTags(communityDetail.getTags());
        }
        banner.setImageUrls(new String[]{communityDetail.getLogo()});

        if (communityInfo != null) {
            introText.setText(communityInfo.getIntro());
            // A null or empty recruit claim hides only the notice title; noticeText itself is left
            // as laid out.
            if(communityInfo.getRecruitClaim() != null && !communityInfo.getRecruitClaim().equals("")){
                noticeText.setText(communityInfo.getRecruitClaim());
            }else{
                noticeTitleText.setVisibility(View.GONE);
            }
            // The address comes first and the phone follows after a newline, which is added even
            // when the address is empty. For example, with no address and phone "123", the text is
            // a newline, then the tel label, then "123".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(communityInfo.getAddress())) {
                builder.append(getString(R.string.community_activity_details_address))
                        .append(communityInfo.getAddress());
            }
            if (!TextUtils.isEmpty(communityInfo.getPhone())) {
                builder.append("\n")
                        .append(getString(R.string.community_activity_details_tel))
                        .append(communityInfo.getPhone());
            }
            contactText.setText(builder.toString());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_help:
                Intent intent = new Intent(IActivityCommunityDetails.this,
                        IActivityCommunityIntroduce.class);
                // The same record is passed on under "data", which IActivityCommunityIntroduce
                // reads in its refreshUi.
                intent.putExtra("data",communityInfo);
                startActivity(intent);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        communityId = getIntent().getStringExtra("id");
        compatImmersionPadding(findViewById(R.id.title));
        IMyCommunityInfo info =
                (IMyCommunityInfo) getIntent().getSerializableExtra("data");
        // Without a "data" extra the method returns here, leaving communityInfo and
        // communityDetail null.
        if (info == null) {
            return;
        }
        communityInfo = info;
        communityDetail = new ICommunityDetailInfo();
        communityDetail.setLogo(info.getLogo());
        communityDetail.setName(info.getClubName());
        communityDetail.setBuildTime(info.getBuildTime());
        communityDetail.setMemberNum(info.getMemberNum());
        // Each tag's type string is copied in order, so two tag objects give a two-element array.
        // A null or empty tag array leaves the detail's tags unset, and refreshUi then skips the
        // grid.
        if (info.getTags() != null && info.getTags().length > 0) {
            String[] tags = new String[info.getTags().length];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = info.getTags()[i].getType();
            }
            communityDetail.setTags(tags);
        }
        communityDetail.setNotice(info.getNotice());
    }
}
