/*
 * Lists a venue's rooms in pages fetched by form POST, with pull to refresh and load more.
 * loadData builds the request from the venue id and the PaginationBean, and its callback merges
 * the rows into items, which the adapter shows. The pagination's requesting flag lets only one
 * request run at a time, so a pull, a load more and the empty view's retry never overlap. The
 * first page replaces the rows and later pages append. Load more is switched off once a page comes
 * back short, and only a pull to refresh turns it on again.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.RoomItemEntity;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.PaginationBean;
import com.v4.widget.RecycleEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.RoomListAdapter;
import app.common.ToastUtils;
import app.net.PostExecuteListener;
import app.net2.ResponseParser;

/**
 * All rooms of a venue, page by page ("venueId" and "venueName" extras, from the venue detail's "more").
 * A row opens the room detail (RoomListAdapter).
 */
public class ActivityRoomListActivity extends Activity implements View.OnClickListener {

    /**
     * Read from the "venueId" extra and sent with every page request.
     */
    private String venueId;
    private PaginationBean pagination;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private RecycleEmptyView emptyView;

    /**
     * Rows shown on screen; the adapter is given this same list.
     */
    private final List<RoomItemEntity> items = new ArrayList<>();
    private RoomListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venuemoreactivity);
        venueId = getIntent().getStringExtra("venueId");
        pagination = new PaginationBean(0, 0, 10);

        findViewById(R.id.left_iv).setOnClickListener(this);
        String venueName = getIntent().getStringExtra("venueName");
        ((TextView) findViewById(R.id.middle_tv)).setText(venueName == null ? "活动室列表" : venueName);
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        adapter = new RoomListAdapter(this, items);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            // A refresh restarts paging, so load more, switched off after a short page, is allowed
            // again.
            refreshLayout.setEnableLoadMore(true);
            loadData(false);
        });
        refreshLayout.setOnLoadMoreListener(layout -> loadData(true));
        emptyView.setOnRefreshClickListener(() -> loadData(false));

        loadData(false);
    }

    private void loadData(boolean moreRequest) {
        // A second call while a request is running is dropped, not queued.
        if (pagination.isRequestingData()) return;
        pagination.setRequestingData(true);
        // With no rows yet, a load more asks for the first page instead.
        if (items.isEmpty()) moreRequest = false;
        if (!moreRequest) pagination.resetPageIndex();

        Map<String, String> params = new HashMap<>();
        params.put("venueId", venueId);
        params.put("pageIndex", String.valueOf(pagination.currentPage()));
        params.put("pageNum", String.valueOf(pagination.getPageSize()));

        // Copied into a final variable so the callback can tell a refresh, which replaces the
        // rows, from a load more, which appends.
        final boolean isLoadMore = moreRequest;
        MyHttpRequest.postForm("https://www.venue-portal.example/appVenue/activityAppRoom.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int requestStatus, String result) {
                // Both spinners stop whatever the outcome, and the flag is cleared so the next
                // pull or scroll can load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pagination.setRequestingData(false);
                // When requestStatus is not 1, the raw result text is what gets shown as the
                // error.
                String errInfo = result;
                if (1 == requestStatus) {
                    ApiResponse response = ResponseParser.parseJson(result);
                    response.setNullable(false);
                    response.parseResponse("0", new TypeToken<List<RoomItemEntity>>() {
                    }.getType());
                    if (response.isSuccess()) {
                        List<RoomItemEntity> newItems = (List<RoomItemEntity>) response.getResult();
                        if (!isLoadMore) items.clear();
                        if (newItems != null) {
                            // Advances the page counter by the number of rows received, so the
                            // next load more asks for the following page.
                            pagination.addPageByDataCount(newItems.size());
                            items.addAll(newItems);
                        }
                        // A short page marks the end; e.g. with a page size of 10, a page of 7
                        // rows turns load more off.
                        if (newItems == null || newItems.size() < pagination.getPageSize()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // Set to "" after a successful load with rows, so no toast follows.
                        errInfo = items.isEmpty() ? "暂无数据" : "";
                        adapter.setData(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        errInfo = response.getMessage();
                    }
                }
                // With no rows, the empty view shows the error or the no-data text. With rows, the
                // list stays and an error only appears as a toast, e.g. a failed load more keeps
                // the earlier pages.
                if (items.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setShowEmptyView(true);
                    emptyView.setEmptyText(errInfo);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setShowEmptyView(false);
                    if (!errInfo.isEmpty()) ToastUtils.showMessage(errInfo);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_iv) finish();
    }
}
