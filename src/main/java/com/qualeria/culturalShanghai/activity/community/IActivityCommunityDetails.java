/*
 * Shows one club's details, built from an IMyCommunityInfo passed in the "data" extra. onCreate
 * copies the logo, name, build time, member count, type strings and notice into an
 * ICommunityDetailInfo. initView finds the views and attaches empty adapters to the two activity
 * lists. refreshView fills the title area, tags and banner from that copy, and fills the intro,
 * recruitment notice and contact lines straight from the passed object.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.adapter.ICommunityDetalsActivityAdapter;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.object.ICommunityDetailInfo;
import com.qualeria.culturalShanghai.object.IMyCommunityInfo;
import com.qualeria.culturalShanghai.view.BannerView;
import com.qualeria.culturalShanghai.view.ITagsGridView;
import com.qualeria.culturalShanghai.widget.CommonListView;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class IActivityCommunityDetails extends IBaseActivity {

    private BannerView mBannerView;

    private ITextView mTitleView;

    private ITextView mTimeView;

    private ITextView mMemberCountView;

    private IImageView mLogoView;

    private ITagsGridView mTagsView;

    private CommonListView mFutureActivitiesView;

    private CommonListView mLastActivitiesView;

    private ITextView mIntroView;

    private ITextView noticeTitle;

    private ITextView mNoticeView;

    private ITextView mContactView;

    /**
     * View model built in onCreate. It stays null when no "data" extra was passed.
     */
    private ICommunityDetailInfo mInfo;

    /**
     * The object passed in by the caller. It is kept for the intro, notice and contact fields and
     * forwarded unchanged to the introduction screen.
     */
    private IMyCommunityInfo mTransferModel;

    private ICommunityDetalsActivityAdapter mFutureActivityAdapter;

    private ICommunityDetalsActivityAdapter mLasteActivityAdapter;

    @Override
    public void refreshView() {
        mTitleView.setText(mInfo.getName());
        mTimeView.setText(String.format(getString(R.string.community_details_activity_build_time), mInfo.getBuildTime()));
        // The member count is turned into a String by concatenating it with an empty string before
        // formatting, so 25 is passed as "25".
        mMemberCountView.setText(String.format(getString(R.string.community_details_activity_person_num), "" + mInfo.getMemberNum()));
        MyApplication.getInstance().getImageLoader().displayImage(mInfo.getLogo(), mLogoView, Options.getListOptions());
        if (mInfo.getTags() != null) {
            mTagsView.addAll(mInfo.getTags());
        }
        // The banner gets a single image, the club logo.
        mBannerView.initData(new String[]{mInfo.getLogo()});
        if (mTransferModel != null) {
            mIntroView.setText(mTransferModel.getIntro());
            // A null or empty recruitment claim hides only the notice title; the notice text view
            // is left untouched.
            if (null == mTransferModel.getRecruitClaim() || mTransferModel.getRecruitClaim().equals("")) {
                noticeTitle.setVisibility(View.GONE);
            } else {
                mNoticeView.setText(mTransferModel.getRecruitClaim());
            }
            // The address line and the phone line are each added only when present. With both
            // present the text is the address label and address, a line break, then the tel label
            // and phone. With only a phone number the text begins with a line break.
            mContactView.setText((TextUtils.isEmpty(mTransferModel.getAddress()) ? "" : getString(R.string.community_activity_details_address) + mTransferModel.getAddress())
                    + (TextUtils.isEmpty(mTransferModel.getPhone()) ? "" : "\n" + getString(R.string.community_activity_details_tel) + mTransferModel.getPhone()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_help:
                Intent intent = new Intent(this, IActivityCommunityIntroduce.class);
                // Sends the same object received in "data" on to the introduction screen, which
                // reads it under the same key.
                intent.putExtra("data", mTransferModel);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, neither mTransferModel nor mInfo is set.
        IMyCommunityInfo info = (IMyCommunityInfo) getIntent().getSerializableExtra("data");
        if (info != null) {
            mTransferModel = info;
            mInfo = new ICommunityDetailInfo();
            mInfo.setLogo(info.getLogo());
            mInfo.setName(info.getClubName());
            mInfo.setBuildTime(info.getBuildTime());
            mInfo.setMemberNum(info.getMemberNum());
            if (info.getTags() != null && info.getTags().length > 0) {
                String[] tags = new String[info.getTags().length];
                for (int i = 0; i < tags.length; i++) {
                    // Each tag string is taken from getType() of the matching entry.
                    tags[i] = info.getTags()[i].getType();
                }
                mInfo.setTags(tags);
            }
            mInfo.setNotice(info.getNotice());
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_community_details);
        initHeader();
        initContentView();
    }

    private void initContentView() {
        mBannerView = (BannerView) findViewById(R.id.banner);
        mBannerView.setRatio(0.75f);
        mTitleView = (ITextView) findViewById(R.id.text_name);
        mTimeView = (ITextView) findViewById(R.id.text_time);
        mMemberCountView = (ITextView) findViewById(R.id.text_mem_count);
        mLogoView = (IImageView) findViewById(R.id.image_logo);
        mTagsView = (ITagsGridView) findViewById(R.id.grid_tags);
        mFutureActivitiesView = (CommonListView) findViewById(R.id.list_future_activities);
        mLastActivitiesView = (CommonListView) findViewById(R.id.list_last_activities);
        noticeTitle = (ITextView) findViewById(R.id.notice_title);
        mFutureActivityAdapter = new ICommunityDetalsActivityAdapter(this);
        mLasteActivityAdapter = new ICommunityDetalsActivityAdapter(this);
        mFutureActivitiesView.setAdapter(mFutureActivityAdapter);
        mLastActivitiesView.setAdapter(mLasteActivityAdapter);
        mIntroView = (ITextView) findViewById(R.id.text_intro);
        mNoticeView = (ITextView) findViewById(R.id.text_notice);
        mContactView = (ITextView) findViewById(R.id.text_contact);
    }

    private void initHeader() {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        View helpBtn = findViewById(R.id.btn_help);
        helpBtn.setOnClickListener(this);
        // The help button is registered for clicks but hidden, so its onClick branch is reachable
        // only if it is shown again.
        helpBtn.setVisibility(View.GONE);
    }

}
