/*
 * Shows a venue's activities as a paged list that can be pulled down to reload or pulled up to
 * fetch the next page. Every fetch goes through loadData, whether it starts at creation, on
 * refresh, on load-more or from the empty view's retry. Its callback ends both refresh animations,
 * clears the in-flight flag kept in the shared PaginationBean, and merges the page into the items
 * list the adapter shows. Errors appear in the empty view while nothing is loaded, and as a toast
 * otherwise.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.ActivityItemEntity;
import com.tortera.Entity.PaginationBean;
import com.v4.widget.RecycleEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.common.ToastUtils;

import app.adapter.RelatedActivityAdapter;

import app.net.PostExecuteListener;

import app.net2.ResponseParser;

public class VenueMoreActivity extends Activity implements View.OnClickListener {

    private String venueId;
    private PaginationBean pagination;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private RecycleEmptyView emptyView;

    /**
     * Single backing list, kept final: a first-page result clears and refills it rather than
     * swapping the reference, so the adapter and the empty checks always see the same list.
     */
    private final List<ActivityItemEntity> items = new ArrayList<>();
    private RelatedActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.venuemoreactivity);
        // The venue id comes from the launching intent's "VenueId" extra and is sent with every
        // page request.
        venueId = getIntent().getStringExtra("VenueId");
        pagination = new PaginationBean(0, 0, 10);
        initView();

        loadData(false);
    }

    private void initView() {
        findViewById(R.id.left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.middle_tv)).setText("活动列表");

        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);

        adapter = new RelatedActivityAdapter(this, items, true);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        emptyView.setOnRefreshClickListener(this::retryLoad);
    }

    /**
     * Turns load-more back on, since a short or empty page switches it off, then reloads from the
     * first page.
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        refreshLayout.setEnableLoadMore(true);//主动打开加载
        loadData(false);
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        loadData(true);
    }

    /**
     * Same path as a pull-down refresh, started from the empty view's retry control.
     */
    private void retryLoad() {
        refreshLayout.setEnableLoadMore(true);//主动打开加载
        loadData(false);
    }

    private void loadData(Boolean moreRequest) {
        // Drops the call while a request is in flight, so overlapping refresh and load-more
        // gestures cannot fetch twice; the callback clears this flag.
        if (pagination.isRequestingData()) return;
        pagination.setRequestingData(true);

        // With nothing loaded yet, a load-more is treated as a first load, so the page index is
        // reset below.
        if (items.isEmpty()) moreRequest = false;

        Map params = new HashMap<>();
        if (moreRequest == false) pagination.resetPageIndex();

        params.put("venueId", venueId);
        params.put("pageIndex", pagination.currentPage());
        params.put("pageNum", pagination.getPageSize());

        // the callback needs a final copy of the request mode
        final boolean isLoadMore = moreRequest;
        MyHttpRequest.postForm("https://www.culture.example/appVenue/venueAppCmsActivity.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int requestStatus, String result) {

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pagination.setRequestingData(false);

                // errInfo starts as the raw result, so a failed request shows that text; the
                // success paths below overwrite it, and an empty string means there is nothing to
                // report.
                String errInfo = result;

                if (1 == requestStatus) {
                    ApiResponse response = ResponseParser.parseJson(result);
                    response.setNullable(false);
                    // The body is parsed against code "0" into a list of activity items, with
                    // setNullable(false) applied first.
                    response.parseResponse("0", new TypeToken<List<ActivityItemEntity>>() {
                    }.getType());
                    if (response.isSuccess()) {
                        List<ActivityItemEntity> newItems = (List<ActivityItemEntity>) response.getResult();
                        // A first-page result replaces everything loaded before instead of
                        // appending to it.
                        if (isLoadMore == false) {
                            items.clear();
                            pagination.resetPageIndex();
                        }
                        if (newItems != null && !newItems.isEmpty()) {
                            pagination.addPageByDataCount(newItems.size());
                            items.addAll(newItems);
                        }
                        // A page shorter than the page size is taken as the last one: with a page
                        // size of 10, receiving 7 items turns load-more off.
                        if (newItems == null || (newItems.size() < pagination.getPageSize())) {
                            pagination.setHasMoreData(false);//没有更多数据了
                            refreshLayout.setEnableLoadMore(false);
                        }
                        if (items.isEmpty()) {
                            errInfo = "暂无数据";
                        } else {
                            // An empty load-more page only gets a toast and returns early, leaving
                            // the list and views as they were and skipping the error display
                            // below.
                            if (isLoadMore && (newItems == null || newItems.isEmpty())) {
                                ToastUtils.showMessage("已经全部加载完毕了哦");
                                refreshLayout.setEnableLoadMore(false);
                                return;
                            }
                            listView.setVisibility(View.VISIBLE);
                            emptyView.setShowEmptyView(false);
                            adapter.setItems(items);
                            errInfo = "";
                        }
                    } else {
                        errInfo = response.getMessage();
                    }
                }

                // Errors swap the list for the empty view only when nothing is loaded; with items
                // already on screen, those stay visible and the message becomes a toast.
                if (!errInfo.isEmpty()) {
                    if (items.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        emptyView.setShowEmptyView(true);
                        emptyView.setEmptyText(errInfo);
                    } else {
                        ToastUtils.showMessage(errInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_iv) finish();
    }
}
