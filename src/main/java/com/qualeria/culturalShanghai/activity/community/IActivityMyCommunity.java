/*
 * Lists the clubs of the current user. onReloadData sends the list request (1015). Its response
 * replaces mInfos, prefixes each logo and banner with the static server URL, and refreshView turns
 * each item into an ICommunityInfo for the adapter. Error 600 opens UserDialogActivity with
 * request code 102. A result of 102 reloads the list, and any other result closes the screen.
 * Tapping a row opens IActivityCommunityDetails with the matching IMyCommunityInfo, allowing for
 * the pull-to-refresh header row.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.adapter.IMyCommunityActivityAdapter;
import com.qualeria.culturalShanghai.basic.activity.ILoadingActivity;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ICommunityInfo;
import com.qualeria.culturalShanghai.object.IMyCommunityInfo;
import com.qualeria.culturalShanghai.object.httpresponse.IMyCommunityListResponseInfo;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的圈子
 *
 */
public class IActivityMyCommunity extends ILoadingActivity {

    /**
     * 用于记录圈子列表的数组
     */
    private IMyCommunityInfo[] mInfos;
    /**
     * 用于绑定界面的适配器
     */
    private IMyCommunityActivityAdapter mAdapter;
    /**
     * Set true once the list request has answered, with data or with an error, and reset to false
     * just before the reload that follows the dialog.
     */
    private boolean isInit = false;

    /**
     * Each item keeps its intro, logo, club name, build time and founder flag. Its tags become an
     * array of each tag's type, e.g. two tags give two type strings, and an item with no tags gets
     * no tags set. The adapter is cleared before adding, so a response replaces rather than
     * extends the list.
     */
    @Override
    public void refreshView() {

        // With no data, the adapter is cleared and the no-content view is shown.
        if (mInfos != null && mInfos.length != 0) {
            mAdapter.clear();
            for (IMyCommunityInfo item : mInfos) {
                ICommunityInfo info = new ICommunityInfo();
                info.setDesc(item.getIntro());
                info.setIconUrl(item.getLogo());
                info.setName(item.getClubName());
                info.setSetupTime(item.getBuildTime());
                if (item.getTags() != null && item.getTags().length > 0) {
                    String[] tags = new String[item.getTags().length];
                    for (int i = 0; i < tags.length; i++) {
                        tags[i] = item.getTags()[i].getType();
                    }
                    info.setTags(tags);
                }
                info.setFlag(item.getIsFounder());
                mAdapter.add(info);
            }
        } else {
            mAdapter.clear();
            showNoContentView();
        }
    }

    /**
     * The list request sends an empty parameter map and answers under state 1015.
     */
    private void requestMyCommunityList() {
        Map<String, String> param = new HashMap<String, String>();
        IHttpUtils.sendGetMsg(1015,
                HttpUrlList.URL_MY_COMMUNITY_LIST, param,
                IMyCommunityListResponseInfo.class);
    }

    @Override
    protected void onHttpResponse(int state, String url, IHttpContent content) {
        super.onHttpResponse(state, url, content);
        if (content == null) {
            return;
        }
        switch (state) {
            case 1015:
                // A null content returns before this point, so isInit stays unchanged and loading
                // is not stopped by this method.
                isInit = true;
                stopLoading();
                IMyCommunityListResponseInfo resInfo = (IMyCommunityListResponseInfo) content;
                IMyCommunityInfo[] infos = resInfo.getData();
                // mInfos is replaced by every response. Logo and banner of a non-empty list then get
                // the static server URL prefixed once per response.
                mInfos = infos;
                if (infos != null && infos.length > 0) {
                    for (IMyCommunityInfo info : infos) {
                        info.setLogo(resInfo.getStaticServerUrl()
                                + info.getLogo());
                        info.setBanner(resInfo.getStaticServerUrl()
                                + info.getBanner());
                    }
                }
                refreshView();
                break;
        }
    }

    @Override
    protected void onHttpError(int state, int error, String errorMsg) {
        super.onHttpError(state, error, errorMsg);
        switch (state) {
            case 1015:
                isInit = true;
                // Error 600 opens the dialog with request code 102. Any
                // other error shows the no-connection view.
                if (error == 600) {
                    FastBlur.getScreen(this);
                    Intent intent = new Intent(this, UserDialogActivity.class);
                    intent.putExtra("DialogType", 32);
                    startActivityForResult(intent, 102);
                } else {
                    showNoConn();
                }
                break;
        }
    }

    /**
     * Only request code 102 matters here. Result 102 clears isInit and requests the list again.
     * Any other result, including a cancelled dialog, finishes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == 102) {
                isInit = false;
                onReloadData();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        // 重新加载数据.
        requestMyCommunityList();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_community);
        initHeader();
        initContent();
    }

    /**
     * The list shows no dividers and a transparent selector, and row clicks are mapped back to
     * mInfos by index.
     */
    private void initContent() {
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listview);
        // 设置Item之间的分隔间距为0
        listView.getRefreshableView().setDivider(null);
        // 设置Item的选择器
        listView.getRefreshableView().setSelector(R.color.transparent);
        // 通过适配器注入数据
        mAdapter = new IMyCommunityActivityAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 减去下拉刷新的头部
                position -= 1;
                // After removing the header row, a click at position 1 maps to mInfos[0];
                // positions outside the array, such as the header itself, are ignored.
                if (position < 0 || position >= mInfos.length) {
                    return;
                }
                Intent intent = new Intent(IActivityMyCommunity.this,
                        IActivityCommunityDetails.class);
                intent.putExtra("data", mInfos[position]);
                startActivity(intent);
            }
        });
    }

    /**
     * The left header image acts as the back button through onClick, and the title is set from the
     * "my community" string.
     */
    private void initHeader() {
        findViewById(R.id.header);
        IImageView backView = (IImageView) findViewById(R.id.header_left);
        backView.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        backView.setOnClickListener(this);
        ITextView titleView = (ITextView) findViewById(R.id.header_title);
        titleView.setText(getString(R.string.community_activity_my_community));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                this.onBackPressed();
                break;
        }
    }
}
