/*
 * Lists clubs for one filter value as a paged pull-to-refresh list. setDictId chooses the filter,
 * and onCreateView wires the list and triggers the first load. requestClubListData posts a page
 * request and records in requestId the id returned by the send call. onHttpResponse and
 * onHttpError act only on that id, so a callback carrying any other id is dropped. Responses
 * become ICommunityInfo rows, and tapping one opens the club details screen with its id.
 * Subclasses replace requestClubListData and reuse this list handling.
 */
package com.qualeria.culturalShanghai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.HttpStatusUtil;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.activity.community.IActivityJoinCommunityDetails;
import com.qualeria.culturalShanghai.adapter.ICommunityActivityAdapter;
import com.qualeria.culturalShanghai.async.manager.ITaskManager;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.IClubBaseInfo;
import com.qualeria.culturalShanghai.object.ICommunityInfo;
import com.qualeria.culturalShanghai.object.httprequest.IRequestFilterClubList;
import com.qualeria.culturalShanghai.object.httpresponse.IClubListByTypeResponseInfo;

public class IHotCommunityFragment extends ILoadingFragment {
    private ICommunityActivityAdapter mAdapter;
    private PullToRefreshListView mListView;

    /**
     * Sent as the request's type filter. Set it before the view is created, since onCreateView
     * starts the first load.
     */
    private String mDictId;

    /**
     * One-based page. Pull-down and onReloadData reset it to 1, and pull-up advances it.
     */
    private int mPage = 1;

    private int mRows = 10;

    /**
     * Id returned by the last send. Callbacks carrying another id are ignored.
     */
    private int requestId;


    @Override
    protected void onHttpError(int id, int errorCode, String msg) {
        super.onHttpError(id, errorCode, msg);
        if (id == requestId) {
            stopLoading();
            mListView.onRefreshComplete();
            // Only a first-page failure with code 1 shows the no-connection view. Otherwise the
            // HttpStatusUtil text for the code is shown, or the server message when that text is
            // empty.
            if (errorCode == 1 && mPage == 1) {
                showNoConn();
            } else {
                String notice = HttpStatusUtil.httpStatus(errorCode);
                notice = TextUtils.isEmpty(notice) ? msg : notice;
                showErrorText(notice);
            }
        }
    }

    @Override
    protected void onHttpResponse(int id, String content, IHttpContent result) {
        super.onHttpResponse(id, content, result);
        if (result == null)
            return;
        if (id == requestId) {
            stopLoading();
            mListView.onRefreshComplete();
            IClubListByTypeResponseInfo response = (IClubListByTypeResponseInfo) result;
            IClubBaseInfo[] infos = response.getData();
            // 返回数据为空
            if (infos == null || infos.length == 0) {
                if (mPage == 1) {
                    mAdapter.clear();
                }
                if (mAdapter.getCount() == 0) {
                    showNoContentView();
                }
            }else {
                // A first page replaces the list, so a refresh does not duplicate rows.
                if(mPage == 1){
                    mAdapter.clear();
                }
                for (IClubBaseInfo info : infos) {
                    ICommunityInfo commInfo = new ICommunityInfo();
                    commInfo.setId(info.getId());
                    commInfo.setDesc(info.getIntro());
                    // Logo paths are relative to the response's static server URL.
                    commInfo.setIconUrl(response.getStaticServerUrl()+info.getLogo());
                    commInfo.setName(info.getName());
                    // Tags are the names of the club's types, in order; with no types the tags
                    // stay unset.
                    if (info.getTypes() != null && info.getTypes().length > 0) {
                        String[] tags = new String[info.getTypes().length];
                        for (int i = 0; i < tags.length; i++) {
                            tags[i] = info.getTypes()[i].getName();
                        }
                        commInfo.setTags(tags);
                    }
                    commInfo.setSetupTime(info.getCreateTime());
                    mAdapter.add(commInfo);
                }
            }
        }
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        // Unlike a pull-up, a reload always starts again from the first page.
        mPage = 1;
        requestClubListData();
    }

    protected void requestClubListData() {
        IRequestFilterClubList request = new IRequestFilterClubList();
        request.setType(mDictId);
        request.setPage(mPage);
        request.setRows(mRows);
        // The value returned by sendPostMsg, not the global task id passed in, is what callbacks
        // are matched against.
        requestId = IHttpUtils.sendPostMsg(ITaskManager.getGlobalTaskId(),
                HttpUrlList.URL_COMMUNITY_CLUB_JOINING_MEMBER_LIST, request,
                IClubListByTypeResponseInfo.class,true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_community, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        mAdapter = new ICommunityActivityAdapter(getActivity());
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        IActivityJoinCommunityDetails.class);
                // Offset by one for the header row at list position 0.
                intent.putExtra("clubId", ((ICommunityInfo)mAdapter.getItem(position-1)).getId());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                requestClubListData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mPage++;
                requestClubListData();
            }

        });

        mListView.getRefreshableView().setDivider(null);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        // Must precede onReloadData, which starts the loading indicator through the handler set up
        // here.
        initLoadingHandler(view);
        onReloadData();
        return view;
    }

    public String getDictId() {
        return mDictId;
    }

    public void setDictId(String dictId) {
        mDictId = dictId;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getRows() {
        return mRows;
    }

    public void setRows(int rows) {
        mRows = rows;
    }

    public PullToRefreshListView getListView() {
        return mListView;
    }

    public void setListView(PullToRefreshListView listView) {
        mListView = listView;
    }

}
