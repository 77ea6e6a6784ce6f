/*
 * Lets the user pick one level of a crowd-funding item and go on to order it. The item arrives as
 * a serializable "data" extra, and refreshView fills in the title, time and address and lists only
 * levels whose isShow is 2. Tapping a row records its list position. Submit then opens either the
 * online seat-sale page, when salesOnline is 1 and a level must be chosen, or the random-order
 * screen. When the seat-sale page returns an order under request 1025, that order goes on to the
 * pay screen together with the item.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.adapter.FundingLevelsAdapter;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ICrowdFundingInfo;
import com.qualeria.culturalShanghai.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IActivityCrowdFundingLevels extends IBaseActivity
{

    private ITextView mTitleView;
    private ITextView mTimeView;
    private ITextView mAddressView;
    private ListView mLevelListView;
    private ICrowdFundingInfo mInfo;
    private ScrollView mScrollContainer;

    /**
     * List position of the chosen row in the filtered list; -1 means nothing has been chosen yet.
     */
    private int  mSelectPosition = -1;

    @Override
    public void refreshView()
    {
        if (null != mInfo) {
            mTitleView.setText(mInfo.getTitle());
            mTimeView.setText(mInfo.getTime());
            mAddressView.setText(mInfo.getAddress());

            // A new adapter is set on every refresh, so earlier rows and highlights are dropped; a
            // null level array just gives an empty list.
            FundingLevelsAdapter adapter = new FundingLevelsAdapter(this);
            mLevelListView.setAdapter(adapter);
            adapter.clear();
            List<ICrowdFundingLevelInfo> infos = new ArrayList<ICrowdFundingLevelInfo>();
            if (mInfo.getInfos() != null) {
                for(ICrowdFundingLevelInfo info : mInfo.getInfos()) {
                    // Only levels with isShow 2 are listed, so list positions can differ from
                    // indexes in mInfo.getInfos(): with levels [A isShow 1, B isShow 2], B sits at
                    // list position 0 but index 1.
                    if (info.getIsShow() == 2) {
                        infos.add(info);
                    }
                }
            }
            adapter.addAll(infos);

            // Returns the scroll view to the top once the new content is in place.
            mScrollContainer.scrollTo(0, 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // refreshView runs after super.onCreate and relies on the views found in initContent; a
        // missing "data" extra leaves mInfo null, and refreshView then changes nothing.
        mInfo = (ICrowdFundingInfo) (this.getIntent().getSerializableExtra("data"));
        this.refreshView();
    }
    private void initContent() {
        mTitleView = (ITextView) findViewById(R.id.text_title);
        mTimeView = (ITextView)findViewById(R.id.text_time);
        mAddressView = (ITextView)findViewById(R.id.text_address);
        mLevelListView = (ListView) findViewById(R.id.listview);
        mLevelListView.setDivider(null);
        mLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clears the selected state of the rows currently on screen, then marks the tapped
                // one, so only one visible row shows as chosen.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
                mSelectPosition = position;
            }
        });
        ITextView submitBtn = (ITextView) findViewById(R.id.text_submit);
        submitBtn.setOnClickListener(this);
        submitBtn.setSelected(true);

        mScrollContainer = (ScrollView) findViewById(R.id.scrollView);
    }
    private void initHeader()
    {
        findViewById(R.id.header);
        IImageView left = (IImageView) findViewById(R.id.header_left);
        left.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        left.setOnClickListener(this);

        ITextView title = (ITextView) findViewById(R.id.header_title);
        title.setText(this.getString(R.string.crowd_funding_levels_activity_title));
    }

    @Override
    protected void initView()
    {
        this.setContentView(R.layout.activity_crowd_funding_levels);
        this.initHeader();
        this.initContent();
    }


  @Override
  protected void onHttpError(int id, int code, String msg)
  {
      super.onHttpError(id, code, msg);
      // Only request id 1020 is handled here: code 600 opens UserDialogActivity with DialogType
      // 32, and any other code shows code and message joined by a colon, e.g. code 404 with msg x
      // shows "404:x".
      switch (id)
      {
          case 1020:
          {
              if (code == 600) {
                  FastBlur.getScreen(this);
                  Intent intentBesetError = new Intent(this, UserDialogActivity.class);
                  intentBesetError.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                  intentBesetError.putExtra("DialogType", 32);
                  startActivity(intentBesetError);
              } else {
                  showToast(code + ":" + msg);
              }
          }
          break;
      }
  }
@Override
protected void onHttpResponse(int id, String content, IHttpContent result)
{
    super.onHttpResponse(id, content, result);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
    super.onActivityResult(requestCode, resultCode, data);

    // Continues only for request 1025 with RESULT_OK and data: the order id, number and price from
    // the seat-sale page go to the pay screen with the item and the chosen list position.
    if (requestCode == 1025 && resultCode == RESULT_OK && data != null) {
        String orderId = data.getStringExtra("orderId");
        String orderNumber = data.getStringExtra("orderNumber");
        String orderPrice = data.getStringExtra("orderPrice");

        Intent intent = new Intent(this, IActivityCrowdFundingPay.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("data", mInfo);
        intent.putExtra("position", mSelectPosition);

        startActivity(intent);
    }
}

@Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.header_left:
            {
                onBackPressed();
            }
            break;

            case R.id.text_submit:
            {
                // no level selected yet: there is no level info to look up
                ICrowdFundingLevelInfo levelInfo = mSelectPosition < 0 ? null : (ICrowdFundingLevelInfo) mLevelListView.getItemAtPosition(mSelectPosition);
                // With online sales (salesOnline 1) a level is required, and its id goes into the
                // seat-sale URL with the user's id and mobile number; the outcome returns through
                // onActivityResult under request 1025.
                if (mInfo.getSalesOnline() == 1) {
                    if (mSelectPosition < 0) {
                        ToastUtil.showToast(this.getString(R.string.crowd_funding_levels_activity_not_select_level));
                    } else {
                        Intent intent = new Intent(this, IActivityOnlineSeatsSales.class);
                        intent.putExtra("url", HttpUrlList.URL_ZC_ONLINE_SEATS_SALE + "?gradeId=" + levelInfo.getId()
                                + "&userId=" + MyApplication.loginUserInfor.getUserId() + "&o=android&phone=" + MyApplication.loginUserInfor.getUserMobileNo());
                        startActivityForResult(intent, 1025);
                    }
                } else {
                    Intent intent = new Intent(this,IActivityCrowdFundingRandomOrderd.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Without online sales a level is optional: no choice passes -1, otherwise the
                    // list position becomes the level's index in mInfo.getInfos(), e.g. list
                    // position 0 becomes index 1 when the first level is hidden.
                    intent.putExtra("position", mSelectPosition < 0 ? mSelectPosition : Arrays.asList(mInfo.getInfos()).indexOf(levelInfo));
                    intent.putExtra("data", mInfo);
                    startActivity(intent);
                }
            }
            break;
        }
    }
}
