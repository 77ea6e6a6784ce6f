/*
 * Shows a club's intro, recruitment text and contact details, taken from the IMyCommunityInfo in
 * the "data" extra. initView inflates the layout and binds three text views, refreshView fills
 * them, and the back icon closes the screen.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.view.View;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.object.IMyCommunityInfo;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

public class IActivityCommunityIntroduce extends IBaseActivity {

    private ITextView mIntroView;

    private ITextView mNoticeView;

    private ITextView mContactView;

    @Override
    public void refreshView() {
        // The extra is read again on every refresh rather than cached, and nothing is changed when
        // it is missing.
        IMyCommunityInfo info = (IMyCommunityInfo) getIntent().getSerializableExtra("data");
        if (info!=null){
            mIntroView.setText(info.getIntro());
            mNoticeView.setText(info.getRecruitClaim());
            // A null address or phone becomes an empty string, and the two are joined by one
            // space; a phone of "123" with no address gives " 123".
            mContactView.setText((info.getAddress()==null?"":info.getAddress())+" "+(info.getPhone()==null?"":info.getPhone()));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_community_intro);
        initHeader();
        initContent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
        }
    }

    private void initContent() {
        mIntroView = (ITextView) findViewById(R.id.text_intro);
        mNoticeView = (ITextView) findViewById(R.id.text_notice);
        mContactView = (ITextView) findViewById(R.id.text_contact);
    }

    private void initHeader() {
        findViewById(R.id.header);
        IImageView backView = (IImageView) findViewById(R.id.header_left);
        backView.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        backView.setOnClickListener(this);
        ITextView titleView = (ITextView) findViewById(R.id.header_title);
        titleView.setText(getString(R.string.community_intro_activity_title));
    }

}
