/*
 * Shows the levels of one crowdfunding item passed in as the "data" extra, lets the user pick one,
 * and routes the choice to a sale path. onCreate reads the item and calls refreshView, which fills
 * the header texts and lists only levels whose isShow is 2. A row tap stores its list position in
 * selectedPosition, and submit reads it. Online sale opens a web page for the level and, when that
 * page returns an order, opens the payment screen. Offline sale opens the random-order screen with
 * the level's index in the full level array.
 */
package com.qualeria.culturalJD.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICrowdFundingInfo;
import com.qualeria.culturalJD.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;
import com.tortera.Entity.UserEntity;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.ToastUtils;

import app.adapter.CrowdFundingLevelAdapter;

import app.net.UrlConstants;

/**
 * 档位选择页面
 */

public class IActivityCrowdFundingLevels extends IBaseActivity {

    private ITextView titleText;
    private ITextView timeText;
    private ITextView addressText;
    private ListView levelListView;
    private ScrollView levelsScrollView;

    private ICrowdFundingInfo crowdFundingInfo;
    /**
     * Position in the filtered adapter list, not in getInfos(); -1 means nothing is chosen, and
     * submit checks for it before any use. It is not reset when refreshView rebuilds the list.
     */
    private int selectedPosition = -1;

    /**
     * 初始化UI
     */
    private void setupViews() {
        titleText = findViewById(R.id.text_title);
        timeText = findViewById(R.id.text_time);
        addressText = findViewById(R.id.text_address);
        levelListView = findViewById(R.id.listview);
        levelListView.setDivider(null);
        levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent's children are only the row views currently on screen, so this clears the
                // highlight on visible rows before marking the tapped one; rows off screen are not
                // touched.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
                selectedPosition = position;
            }
        });
        ITextView submitView = findViewById(R.id.text_submit);
        submitView.setOnClickListener(this);
        submitView.setSelected(true);
        levelsScrollView = findViewById(com.yalantis.ucrop.R.id.scrollView);
    }

    /**
     * 初始化 Header 栏
     */
    private void initHeader() {
        View headerView = findViewById(R.id.header);
        compatImmersionPadding(headerView);

        IImageView leftImageView = findViewById(R.id.header_left);
        leftImageView.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        leftImageView.setOnClickListener(this);
        ITextView titleView = findViewById(R.id.header_title);
        titleView.setText(getString(R.string.crowd_funding_levels_activity_title));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_crowd_funding_levels);
        initHeader();
        setupViews();
    }

    @Override
    protected void onRequestFailed(int type, int code, String message) {
        super.onRequestFailed(type, code, message);

        // Only failures of request type 1020 are handled here. Code 600 opens LoginActivity, where
        // CLEAR_TOP with SINGLE_TOP reuses an existing login screen in the task and drops the
        // screens above it. Other codes show as "code:message", so 500 and "busy" give "500:busy".
        if (1020 == type) {
            if (600 == code) {
                Intent intent = new Intent(IActivityCrowdFundingLevels.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                showMessage(code + ":" + message);
            }
        }
    }

    @Override
    protected void onRequestSuccess(int type, String url, IHttpContent result) {
        super.onRequestSuccess(type, url, result);

    }


    @Override
    public void refreshView() {
        // Reads titleText and the other views, so initContentView must have bound them first; with
        // no item passed it returns and leaves the layout's texts as they are.
        if (null == crowdFundingInfo) {
            return;
        }

        titleText.setText(crowdFundingInfo.getTitle());
        timeText.setText(crowdFundingInfo.getTime());
        addressText.setText(crowdFundingInfo.getAddress());

        // A new adapter is set on every call, so the list is rebuilt from scratch and clear()
        // leaves it empty before the filtered levels go in. Example: infos with isShow values 2,
        // 1, 2 give a two-row list holding infos 0 and 2.
        ArrayAdapter adapter = new CrowdFundingLevelAdapter(this);
        levelListView.setAdapter(adapter);
        adapter.clear();
        List<ICrowdFundingLevelInfo> levels = new ArrayList<>();
        if (null != crowdFundingInfo.getInfos()) {
            for (ICrowdFundingLevelInfo levelInfo : crowdFundingInfo.getInfos()) {
                //只添加上架中的档位
                if (2 == levelInfo.getIsShow()) {
                    levels.add(levelInfo);
                }
            }
        }
        adapter.addAll(levels);
        // Scrolls the outer scroll view back to its top after the list content has been replaced.
        levelsScrollView.scrollTo(0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1025 matches the online-sale launch in onClick; a cancelled page, or a
            // result without data, does nothing.
            case 1025:
                if (resultCode == RESULT_OK && null != data) {
                    //在线支付订单成功的回调
                    String orderId = data.getStringExtra("orderId");
                    String orderNumber = data.getStringExtra("orderNumber");
                    String orderPrice = data.getStringExtra("orderPrice");
                    Intent intent = new Intent(IActivityCrowdFundingLevels.this,
                            IActivityCrowdFundingPay.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderPrice", orderPrice);
                    intent.putExtra("orderNumber", orderNumber);
                    intent.putExtra("data", crowdFundingInfo);
                    // Here the position is the row index among shown levels, as stored by the item
                    // click, not an index into getInfos().
                    intent.putExtra("position", selectedPosition);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.text_submit:
                // Online sale is the value 1 of getSalesOnline, and any other value takes the
                // offline branch. Both branches stop with a toast while selectedPosition is still
                // -1.
                if (1 == crowdFundingInfo.getSalesOnline()) {
                    //在线销售
                    if (0 > selectedPosition) {
                        ToastUtils.showMessage(getString(R.string.crowd_funding_levels_activity_not_select_level));
                        return;
                    }
                    //获取用户信息
                    UserEntity userEntity = UserInfoStore.getUser();
                    // The phone stays empty when there is no stored user or no mobile number, so
                    // the URL then ends in "&phone=".
                    String phone = "";
                    if (null != userEntity && null != userEntity.getUserMobileNo()) {
                        phone = userEntity.getUserMobileNo();
                    }
                    //获取档位信息
                    ICrowdFundingLevelInfo levelInfo = (ICrowdFundingLevelInfo) levelListView.getItemAtPosition(selectedPosition);
                    //跳转到h5页面
                    Intent intent = new Intent(IActivityCrowdFundingLevels.this,
                            IActivityOnlineSeatsSales.class);
                    // The level id, user id, platform flag and phone are appended as query
                    // parameters without URL encoding, and the page's result comes back under
                    // request code 1025.
                    intent.putExtra("url", UrlConstants.h5GradeDetailUrl + "?gradeId=" + levelInfo.getId()
                            + "&userId=" + UserInfoStore.getUserId()
                            + "&o=android"
                            + "&phone=" + phone);
                    startActivityForResult(intent, 1025);
                } else {
                    //线下销售
                    if (0 > selectedPosition) {
                        ToastUtils.showMessage(getString(R.string.crowd_funding_levels_activity_not_select_level));
                        return;
                    }
                    Intent intent = new Intent(IActivityCrowdFundingLevels.this,
                            IActivityCrowdFundingRandomOrderd.class);
                    //设置启动模式
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Maps the selected row back to its index in the full getInfos() array by
                    // object equality. With isShow values 2, 1, 2, row 1 maps to index 2; indexOf
                    // gives -1 if no element matches.
                    intent.putExtra("position", Arrays.asList(crowdFundingInfo.getInfos()).indexOf(levelListView.getItemAtPosition(selectedPosition)));
                    intent.putExtra("data", crowdFundingInfo);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshView runs right after the extra is read, so the views found in setupViews must
        // already be bound at this point.
        crowdFundingInfo = (ICrowdFundingInfo) getIntent().getSerializableExtra("data");
        refreshView();
    }
}
