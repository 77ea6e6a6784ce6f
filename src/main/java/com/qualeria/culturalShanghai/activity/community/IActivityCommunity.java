/*
 * Shows a pull-to-refresh list of clubs loaded by a POST request, with header buttons that lead to
 * the user's clubs, the club-joining screen and the volunteer screen. initView builds the title
 * bar and the list. Both onReloadData and a pull-down call requestClubListData, and the reply
 * comes back through onHttpResponse or onHttpError keyed by request id 1005. Each returned club
 * record is turned into an ICommunityInfo and added to the adapter. Tapping a row opens
 * IActivityJoinCommunityDetails with that club's id.
 */
package com.qualeria.culturalShanghai.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.HttpStatusUtil;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.adapter.ICommunityActivityAdapter;
import com.qualeria.culturalShanghai.basic.activity.ILoadingActivity;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.IClubBaseInfo;
import com.qualeria.culturalShanghai.object.ICommunityInfo;
import com.qualeria.culturalShanghai.object.httprequest.IRequestClubList;
import com.qualeria.culturalShanghai.object.httpresponse.IClubListByTypeResponseInfo;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

/**
 * The loading base class drives the page: it calls initView to build the screen and onReloadData
 * to fetch data, and it delivers HTTP replies to the two callbacks below.
 */
public class IActivityCommunity extends ILoadingActivity {

    private PullToRefreshListView mListView;

    private ICommunityActivityAdapter mAdapter;

    private String mDictId;

    /**
     * Page sent with every request; while it is 1 the adapter is emptied before new rows are
     * added, so each refresh replaces the list rather than appending to it.
     */
    private int mPage = 1;

    /**
     * Page size sent with every request.
     */
    private int mRows = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_community);
        initHeader();
        initContent();
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestClubListData();
    }

    /**
     * Sends page, rows and sort order 3 to the club list URL; the reply is matched back by id 1005
     * in onHttpResponse or onHttpError.
     */
    protected void requestClubListData() {
        IRequestClubList request = new IRequestClubList();
        request.setPage(mPage);
        request.setRows(mRows);
        request.setOrderBy(3);
        IHttpUtils.sendPostMsg(1005, HttpUrlList.URL_CLUB_LIST, request, IClubListByTypeResponseInfo.class, true);
    }

    @Override
    protected void onHttpError(int what, int statusCode, String responseMsg) {
        super.onHttpError(what, statusCode, responseMsg);
        // Only request id 1005 is handled here; other ids fall through to the base class behaviour
        // only.
        switch (what) {
            case 1005:
                // Both the loading view and the pull-to-refresh animation are stopped on failure
                // as well as on success, so the list never stays stuck in the refreshing state.
                stopLoading();
                mListView.onRefreshComplete();
                // Status code 1 shows the no-connection view. Any other code is mapped through
                // HttpStatusUtil, and when that mapping is empty the raw response text is shown
                // instead.
                if (statusCode == 1) {
                    showNoConn();
                } else {
                    String status = HttpStatusUtil.httpStatus(statusCode);
                    if (TextUtils.isEmpty(status)) {
                        status = responseMsg;
                    }
                    showErrorText(status);
                }
                break;
        }
    }

    @Override
    protected void onHttpResponse(int what, String responseMsg, IHttpContent mHttpContent) {
        super.onHttpResponse(what, responseMsg, mHttpContent);
        // A null content object is ignored, and in that case the loading view is not stopped here.
        if (mHttpContent != null) {
            switch (what) {
                case 1005:
                    stopLoading();
                    mListView.onRefreshComplete();
                    IClubListByTypeResponseInfo responseInfo = (IClubListByTypeResponseInfo) mHttpContent;
                    IClubBaseInfo[] infos = responseInfo.getData();
                    // A null or empty page shows the no-content view and returns before the
                    // adapter is cleared, so rows already in the adapter are left as they are.
                    if (infos == null || infos.length == 0) {
                        showNoContentView();
                        return;
                    }
                    if (mPage == 1) {
                        mAdapter.clear();
                    }
                    for (IClubBaseInfo info : infos) {
                        ICommunityInfo commInfo = new ICommunityInfo();
                        commInfo.setId(info.getId());
                        commInfo.setDesc(info.getIntro());
                        // The icon URL is plain concatenation with no separator added: a static
                        // server URL "S/" and a logo "a.png" give "S/a.png".
                        commInfo.setIconUrl(responseInfo.getStaticServerUrl() + info.getLogo());
                        commInfo.setName(info.getName());
                        commInfo.setSetupTime(info.getCreateTime());
                        // Tags are set only when the club has at least one type; otherwise the
                        // info's tags stay unset.
                        if (info.getTypes() != null && info.getTypes().length > 0) {
                            String tags[] = new String[info.getTypes().length];
                            for (int i = 0; i < tags.length; i++) {
                                tags[i] = info.getTypes()[i].getName();
                            }
                            commInfo.setTags(tags);
                        }
                        mAdapter.add(commInfo);
                    }
                    break;
            }
        }
    }

    /**
     * Redraws the rows from the adapter's current data without requesting anything.
     */
    public void refreshView() {
        mAdapter.notifyDataSetChanged();
    }

    private void initContent() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mAdapter = new ICommunityActivityAdapter(this);
        mListView.setAdapter(mAdapter);
        // Only pull-down is enabled, so onPullUpToRefresh below is never triggered.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the list position into an adapter index. For example, position 2 maps
                // to item 0, and taps on positions 0 and 1 or past the last item return early.
                int index = position - 2;
                if (index < 0 || index >= mAdapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(IActivityCommunity.this, IActivityJoinCommunityDetails.class);
                // two header rows precede the adapter items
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
        // The header is inflated with no parent and then attached to the inner ListView as a
        // header row.
        View header = LayoutInflater.from(this).inflate(R.layout.header_list_community, null);
        mListView.getRefreshableView().addHeaderView(header);
        mListView.getRefreshableView().setDivider(null);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        // The three buttons are looked up after the header has been added, and their clicks go to
        // onClick below.
        RelativeLayout myCommunityBtn = (RelativeLayout) findViewById(R.id.btn_my_community);
        myCommunityBtn.setOnClickListener(this);
        RelativeLayout joinCommunityBtn = (RelativeLayout) findViewById(R.id.btn_join_community);
        joinCommunityBtn.setOnClickListener(this);
        RelativeLayout joinVolunteersBtn = (RelativeLayout) findViewById(R.id.btn_join_volunteers);
        joinVolunteersBtn.setOnClickListener(this);
    }

    private void initHeader() {
        // Colours the shared title bar and sets its title. The search and filter icons are hidden,
        // so only the back icon is active.
        findViewById(R.id.header).setBackgroundResource(R.color.c_29ccb1);
        ((ITextView) findViewById(R.id.header_title)).setText(R.string.community_activity_title);
        IImageView backView = (IImageView) findViewById(R.id.header_left);
        backView.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        backView.setOnClickListener(this);
        IImageView searchView = (IImageView) findViewById(R.id.header_mid_right);
        searchView.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        searchView.setVisibility(View.GONE);
        IImageView filterView = (IImageView) findViewById(R.id.header_right);
        filterView.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        filterView.setOnClickListener(this);
        filterView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            case R.id.btn_my_community:
                // The disabled-account check runs before the login check, so a user whose disabled
                // value is 2 only gets a toast, whether or not they are logged in.
                if (MyApplication.MyloginUserInfor.getUserIsDisable() == 2) {
                    ToastUtil.showToast("你的账号已经冻结");
                    return;
                }
                if (MyApplication.UserIsLogin) {
                    Intent intent = new Intent(IActivityCommunity.this, IActivityMyCommunity.class);
                    startActivity(intent);
                } else {
                    // The screen is captured before UserDialogActivity opens with DialogType 32.
                    FastBlur.getScreen(this);
                    Intent intent_dialog = new Intent(this, UserDialogActivity.class);
                    intent_dialog.putExtra("DialogType", 32);
                    startActivity(intent_dialog);
                }
                break;
            case R.id.btn_join_community:
                Intent community = new Intent(this, IActivityJoinCommunity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an IActivityJoinCommunity already in the task
                // and clears the activities above it, rather than stacking a new instance.
                community.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(community);
                break;
            case R.id.btn_join_volunteers:
                Intent volunteers = new Intent(this, IActivityJoinCommunity.class);
                volunteers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // An "id" of 1 makes the join screen show the volunteer title and open on tab
                // index 1.
                volunteers.putExtra("id", 1);
                startActivity(volunteers);
                break;
        }
    }

}
