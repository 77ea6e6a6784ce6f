/*
 * Shows a community's introduction, recruitment notice and contact line, read from the
 * serializable "data" extra that the launching screen puts in its intent. initLayout inflates the
 * layout, sets the header's back icon and title, and binds the three text views. refreshUi fills
 * those views each time it runs. The header's left button returns through onBackPressed.
 */
package com.qualeria.culturalJD.activity.community;

import android.view.View;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.object.IMyCommunityInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

/**
 * 社团简介
 */
public class IActivityCommunityIntroduce extends IBaseActivity {

    /**
     * 社团简介
     */
    private ITextView introText;
    /**
     * 社团招募启事
     */
    private ITextView noticeText;
    /**
     * 联系方式
     */
    private ITextView contactText;

    private void initTextViews() {
        introText = (ITextView) findViewById(R.id.text_intro);
        noticeText = (ITextView) findViewById(R.id.text_notice);
        contactText = (ITextView) findViewById(R.id.text_contact);
    }

    private void initHeader() {
        View header = findViewById(R.id.header);
        IImageView leftButton = (IImageView) findViewById(R.id.header_left);
        leftButton.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        leftButton.setOnClickListener(this);

        ITextView titleText = (ITextView) findViewById(R.id.header_title);
        titleText.setText(getString(R.string.community_intro_activity_title));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_community_intro);

        initHeader();
        initTextViews();
    }

    @Override
    public void refreshUi() {
        // The extra is read again on every call rather than cached. IActivityJoinCommunityDetails
        // starts this screen without a "data" extra, and in that case the method returns and the
        // views stay as laid out.
        IMyCommunityInfo info = (IMyCommunityInfo) getIntent().getSerializableExtra("data");
        if (info == null) {
            return;
        }
        introText.setText(info.getIntro());
        noticeText.setText(info.getRecruitClaim());
        // A null address or phone is shown as empty text. For example, a null address and
        // phone "123" give " 123".
        contactText.setText((info.getAddress() == null ? "" : info.getAddress()) + " "
                + (info.getPhone() == null ? "" : info.getPhone()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the header's left button is handled here; other clicks go to the base class alone.
        if (v.getId() == R.id.header_left) {
            onBackPressed();
        }
    }
}
