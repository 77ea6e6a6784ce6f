/*
 * Shows a paged, pull-to-refresh list of clubs of one type and opens a club's detail page when a
 * row is tapped. onCreateView wires the list and the loading helper, then calls onRetry to load
 * page 1. Pull-down resets the page to 1 and pull-up advances it, and both then call requestList.
 * requestList records the sequence of its request, and the success and failure callbacks act only
 * on a reply carrying that sequence. A matching reply either becomes CommunityEntity rows or shows
 * an error and undoes a page advance. Page 1 results replace the adapter contents, while later
 * pages append to them.
 */
package com.qualeria.culturalJD.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.galreren.culture.jiading.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.https.IHttpResult;
import com.qualeria.culturalJD.object.IClubBaseInfo;
import com.qualeria.culturalJD.object.IClubTag;
import com.qualeria.culturalJD.object.httprequest.IRequestFilterClubList;
import com.qualeria.culturalJD.object.httpresponse.IClubListByTypeResponseInfo;
import com.tortera.Entity.CommunityEntity;
import com.v4.util.CTRouter;
import com.v4.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CommunityActivityAdapter;
import app.async.ResponseDispatcher;
import errors.ErrorMessages;
import app.net.UrlConstants;

/**
 * 社团 热门
 */
public class IHotCommunityFragment extends ILoadingFragment {

    private PullToRefreshListView listView;
    private LinearLayout emptyView ;
    private CommunityActivityAdapter adapter;

    /**
     * Page number sent in the next request, starting at 1; pull-up increments it before
     * requesting, and a failure on a later page decrements it back.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int rows = 10;

    /**
     * 类型
     */
    private String type;

    /**
     * Sequence of the newest request; both callbacks ignore replies carrying any other sequence,
     * so an older reply cannot overwrite newer results.
     */
    private int requestId;

    @Override
    protected void onHttpFailure(int sequence, int code, String error) {
        super.onHttpFailure(sequence, code, error);
        if (sequence == requestId) {
            hideLoading();
            listView.onRefreshComplete();
            // A CODE_FAIL reply on the first page goes to showContent instead of an error message;
            // any other code is mapped through ErrorMessages, falling back to the raw error text
            // when the mapped message is empty.
            if (code == IHttpResult.CODE_FAIL && page == 1) {
                showContent();
            } else {
                String msg = ErrorMessages.getMessage(code);
                showError(!TextUtils.isEmpty(msg) ? msg : error);
            }
            // Rolls back the pull-up increment so the next pull-up asks for the same page again,
            // e.g. page 3 fails, page goes back to 2, and the next pull-up requests 3.
            if (page > 1) {
                page--;
            }
        }
    }

    @Override
    protected void onHttpSuccess(int sequence, String result, IHttpContent content) {
        super.onHttpSuccess(sequence, result, content);
        if (content == null) {
            return;
        }
        if (sequence == requestId) {
            hideLoading();
            listView.onRefreshComplete();

            // The cast matches the response class that requestList asks for.
            IClubListByTypeResponseInfo response = (IClubListByTypeResponseInfo) content;
            IClubBaseInfo[] list = response.getData();
            if (list != null && list.length != 0) {
                emptyView.setVisibility(View.GONE);

                // A first page replaces whatever the list held, which makes pull-down a full
                // refresh.
                if (page == 1) {
                    adapter.clear();
                }
                for (IClubBaseInfo info : list) {
                    CommunityEntity entity = new CommunityEntity();
                    entity.setId(info.getId());
                    entity.setClubIntro(info.getIntro());
                    // Logo paths are resolved against the static server URL that the response
                    // carries.
                    entity.setClubLogo(UrlUtil.resolveUrl(response.getStaticServerUrl(), info.getLogo()));
                    entity.setClubName(info.getName());

                    // 社团标签
                    List<CommunityEntity.CommunityTypeEntity> typeList = new ArrayList<>();
                    // Clubs without tags still get an empty, non-null tag list.
                    if (info.getTypes() != null && info.getTypes().length > 0) {
                        for (IClubTag tag : info.getTypes()) {
                            CommunityEntity.CommunityTypeEntity typeEntity = new CommunityEntity.CommunityTypeEntity();
                            typeEntity.setClubId(tag.getId());
                            typeEntity.setClubType(tag.getName());
                            typeList.add(typeEntity);
                        }
                    }
                    entity.setClubTypes(typeList);
                    entity.setClubCreateTime(info.getCreateTime());
                    adapter.add(entity);
                }
            } else {
                // 显示数据为空
                if (page == 1) {
                    adapter.clear();
                }
                // The empty view appears only when nothing is listed, so an empty later page keeps
                // the rows already loaded.
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retry always restarts from the first page.
        page = 1;
        requestList();
    }


    public int getPage() {
        return page;
    }

    /** The club type (dictionary id) this tab lists; empty lists all types. */
    public void setDictId(String dictId) {
        // Must be set before onCreateView, which fires the first request with the current type.
        this.type = dictId;
    }

    /**
     * Builds the filter request from the current type, page and rows, and remembers its tracked
     * sequence for the callbacks; subclasses may replace it.
     */
    protected void requestList() {
        IRequestFilterClubList request = new IRequestFilterClubList();
        request.setType(type);
        request.setPage(page);
        request.setRows(rows);
        requestId = IHttpUtils.sendTrackedRequest(ResponseDispatcher.nextSequence(), UrlConstants.clubsPath, request, IClubListByTypeResponseInfo.class, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hot_community, null);

        emptyView = (LinearLayout) view.findViewById(R.id.collection_null);

        listView = (PullToRefreshListView) view.findViewById(R.id.listview);

        adapter = new CommunityActivityAdapter(getActivity());
        // BOTH enables pull-down refresh and pull-up load-more, which the two listener methods
        // below handle.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one higher than the adapter index, e.g. the first club
                // arrives as position 1 and maps to item 0.
                CommunityEntity entity = (CommunityEntity) adapter.getItem(position -1);

                String id_ = entity.getId();

                CTRouter.INSTANCE.routePage(getActivity(), "community/detail", id_, null);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase iPullToRefreshBase) {
                page = 1;
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase iPullToRefreshBase) {
                page++;
                requestList();
            }
        });
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(R.color.transparent);

        // initLoading must come before onRetry, because onRetry shows loading through the helper
        // that initLoading creates.
        initLoading(view);

        onRetry();

        return view;
    }
}
