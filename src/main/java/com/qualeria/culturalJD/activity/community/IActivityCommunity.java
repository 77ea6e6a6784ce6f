/*
 * Shows a pull-to-refresh list of clubs fetched by a POST request with message id 1005, with
 * header buttons that open the user's clubs, joined clubs or volunteers screens. initView builds
 * the title bar and list, and onReloadData or a pull-down sends the request. onHttpResponse turns
 * each returned club into an ICommunityInfo and adds it to the adapter, while onHttpError ends the
 * refresh and shows an error state. The code shown never changes mPage from 1, so each successful
 * non-empty response clears the adapter before adding.
 */
package com.qualeria.culturalJD.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.adapter.ICommunityActivityAdapter;
import com.qualeria.culturalJD.basic.activity.ILoadingActivity;
import com.qualeria.culturalJD.http.HttpUrlList;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.IClubBaseInfo;
import com.qualeria.culturalJD.object.ICommunityInfo;
import com.qualeria.culturalJD.object.httprequest.IRequestClubList;
import com.qualeria.culturalJD.object.httpresponse.IClubListByTypeResponseInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;
import com.v4.mvc.view.activity.LoginActivity;

import errors.ErrorMessages;

/**
 * 社团
 *
 */
public class IActivityCommunity extends ILoadingActivity {

    private PullToRefreshListView mListView;
    private ICommunityActivityAdapter mAdapter;
    /**
     * Empty-state layout, shown when a response carries no clubs and hidden when it carries at
     * least one.
     */
    private LinearLayout collection_null;
    //分类id
    private String mDictId;
    /**
     * Page number sent with each request; when it is 1, a successful response replaces the list
     * instead of appending to it.
     */
    private int mPage = 1;
    /**
     * Page size sent with each request.
     */
    private int mRows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_community);
        compatImmersionPadding(findViewById(R.id.title));

        initHeader();
        setupTabs();
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestClubListData();
    }

    /**
     * Asks for page mPage with mRows rows and order code 3 under message id 1005. Replies arrive
     * in onHttpResponse and onHttpError, which filter on that same id, so the three places must
     * stay in step.
     */
    protected void requestClubListData() {
        IRequestClubList club = new IRequestClubList();
        club.setPage(mPage);
        club.setRows(mRows);
        club.setOrderBy(3);
        IHttpUtils.sendPostMsg(1005, HttpUrlList.URL_CLUB_LIST, club,
                IClubListByTypeResponseInfo.class, true);
    }

    @Override
    protected void onHttpError(int msgId, int status, String msg) {
        super.onHttpError(msgId, status, msg);
        // Only failures of the club-list request are handled here; any other id gets just the
        // base-class handling already run above.
        if (msgId == 1005) {
            stopLoading();
            // Status 1 is shown as no connection. Other statuses use the mapped text, or the
            // server message when ErrorMessages has none.
            mListView.onRefreshComplete();
            if (status == 1) {
                showNoConn();
            } else {
                String temp = ErrorMessages.getMessage(status);
                showErrorText(TextUtils.isEmpty(temp) ? msg : temp);
            }
            return;
        }
    }

    @Override
    protected void onHttpResponse(int msgId, String flag, IHttpContent data) {
        super.onHttpResponse(msgId, flag, data);
        // A null payload returns early without stopping loading or ending the pull-to-refresh
        // indicator.
        if (data == null) {
            return;
        }
        if (msgId == 1005) {
            stopLoading();
            mListView.onRefreshComplete();
            IClubListByTypeResponseInfo responseInfo = (IClubListByTypeResponseInfo) data;
            IClubBaseInfo[] infos = responseInfo.getData();
            // With no clubs, the empty view is shown and the adapter is left untouched, so rows
            // from an earlier load are not cleared.
            if (infos == null || infos.length == 0) {
                collection_null.setVisibility(View.VISIBLE);
                return;
            }
            collection_null.setVisibility(View.GONE);
            // Only a first-page load drops the old rows; any later page would be appended after
            // them.
            if (mPage == 1) {
                mAdapter.clear();
            }
            for (IClubBaseInfo info : infos) {
                ICommunityInfo communityInfo = new ICommunityInfo();
                communityInfo.setId(info.getId());
                communityInfo.setDesc(info.getIntro());
                communityInfo.setIconUrl(info.getLogo());
                communityInfo.setName(info.getName());
                communityInfo.setSetupTime(info.getCreateTime());
                // Tags are set only when the club has at least one type, one tag per type name in
                // the same order. For example, types named A and B give tags {"A", "B"}.
                if (info.getTypes() != null && info.getTypes().length > 0) {
                    int mlength = info.getTypes().length;
                    String[] tags = new String[mlength];
                    for (int i = 0; i < mlength; i++) {
                        tags[i] = info.getTypes()[i].getName();
                    }
                    communityInfo.setTags(tags);
                }

                mAdapter.add(communityInfo);
            }
        }
    }

    @Override
    public void refreshView() {
        // Asks the list to redraw from the adapter's current contents.
        mAdapter.notifyDataSetChanged();
    }


    private void setupTabs() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        collection_null = (LinearLayout) findViewById(R.id.collection_null);
        mAdapter = new ICommunityActivityAdapter(this);
        mListView.setAdapter(mAdapter);
        // Only pulling from the top is enabled, so the empty pull-up callback below is not
        // reached.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position also counts the list's header rows, so two is subtracted
                // before indexing the adapter. For example, position 2 opens the first club, and
                // any result outside the adapter's range is ignored.
                int index = position - 2;
                if (index < 0 || index >= mAdapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(IActivityCommunity.this, IActivityJoinCommunityDetails.class);
                // The detail screen receives the club's id under the "clubId" extra.
                intent.putExtra("clubId", ((ICommunityInfo) mAdapter.getItem(index)).getId());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestClubListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Inflated with no parent and added as a list header, so it scrolls with the clubs and
        // takes up positions before them.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_list_community, null);
        mListView.getRefreshableView().addHeaderView(headerView);
        // Removes row dividers and uses a transparent press highlight.
        mListView.getRefreshableView().setDivider(null);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        RelativeLayout mBtnMyCommunity = (RelativeLayout) findViewById(R.id.btn_my_community);
        // These three buttons, like the header icons, route their clicks to onClick below.
        mBtnMyCommunity.setOnClickListener(this);
        RelativeLayout mBtnJoinCommunity = (RelativeLayout) findViewById(R.id.btn_join_community);
        mBtnJoinCommunity.setOnClickListener(this);
        RelativeLayout mBtnJoinVolunteers = (RelativeLayout) findViewById(R.id.btn_join_volunteers);
        mBtnJoinVolunteers.setOnClickListener(this);

    }


    private void initHeader() {
        ((ITextView) findViewById(R.id.header_title)).setText(R.string.community_activity_title);
        IImageView header_left = (IImageView) findViewById(R.id.header_left);
        // Context.getDrawable(int) requires API level 21 or higher.
        header_left.setImageDrawable(getDrawable(R.drawable.selector_navigation_bar_back));
        header_left.setOnClickListener(this);
        IImageView header_mid_right = (IImageView) findViewById(R.id.header_mid_right);
        header_mid_right.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        // Both search icons are hidden; the right one still gets a click listener, but onClick has
        // no case for it.
        header_mid_right.setVisibility(View.GONE);
        IImageView headRight = (IImageView) findViewById(R.id.header_right);
        headRight.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        headRight.setOnClickListener(this);
        headRight.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.btn_my_community://我的社团
                // The frozen-account check runs before the login check, so a disabled status of
                // "2" shows a toast and opens neither screen.
                if ("2".equals(SampleApplicationLike.loginUserInfo.getUserIsDisable())) {
                    ToastUtil.showToast("你的账号已经冻结");
                    return;
                }
                // Users who are not logged in are sent to the login screen instead of their club
                // list.
                if (SampleApplicationLike.UserIsLogin) {
                    Intent intent = new Intent(IActivityCommunity.this, IActivityMyCommunity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(IActivityCommunity.this, LoginActivity.class));
                }
                break;
            case R.id.btn_join_community://加入的社团
                Intent communityIntent = new Intent(IActivityCommunity.this, IActivityJoinCommunity.class);
                // With CLEAR_TOP and SINGLE_TOP, an instance of IActivityJoinCommunity already in
                // the back stack is brought forward instead of stacking a new one.
                communityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(communityIntent);
                break;
            case R.id.btn_join_volunteers://加入的志愿者
                Intent volunteersIntent = new Intent(IActivityCommunity.this, IActivityJoinCommunity.class);
                volunteersIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // An "id" of 1 makes IActivityJoinCommunity show the volunteers title and open on
                // tab index 1.
                volunteersIntent.putExtra("id", 1);
                startActivity(volunteersIntent);
                break;
        }
    }
}
