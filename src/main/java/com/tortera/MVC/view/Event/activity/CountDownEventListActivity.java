/*
 * Shows a paged two-column grid of countdown ticket events, with pull-to-refresh and pull-up
 * loading. setupViews wires the views, the api object and an adapter over dataList, and
 * initialized then loads page 1. Each load sends pageIndex and pageSize as strings through
 * requestNetWorkData under presenter.TAG; replies carrying that tag are handled in loadDataSuccess
 * or loadDataError, and both close the refresh and load-more animations. Page 1 replaces the list
 * and later pages are appended, while a failed later page rolls pageIndex back so the next pull-up
 * asks for it again.
 */
package com.tortera.MVC.view.Event.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.Entity.ListPageBean;
import com.v4.mvc.adapter.CountDownAdapter;
import com.v4.widget.RecycleEmptyView;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.api.CountDownEventListApi;

import app.util2.ToastUtil;

/**
 * 功能：倒计时抢票列表
 */
public class CountDownEventListActivity extends BaseMvcActivity {
    private ImageView backIv, rightIv;
    private TextView titleTv;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecycleEmptyView emptyView;
    private CountDownEventListApi presenter;
    private CountDownAdapter adapter;

    /**
     * A 1-based page counter shared by the listeners and the callbacks; it is moved before each
     * request and undone when that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * A raw list handed to the adapter; page 1 replaces it with the returned data list and later
     * pages are appended to it.
     */
    ArrayList dataList = new ArrayList();

    @Override
    protected int getLayoutId() {
        return cn.galreren.culture.jiading.R.layout.activity_countdown_list;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(R.id.title));
        backIv = (ImageView) findViewById(cn.galreren.culture.jiading.R.id.left_iv);
        titleTv = (TextView) findViewById(cn.galreren.culture.jiading.R.id.middle_tv);
        rightIv = (ImageView) findViewById(cn.galreren.culture.jiading.R.id.right_iv);
        refreshLayout = (SmartRefreshLayout) findViewById(cn.galreren.culture.jiading.R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(cn.galreren.culture.jiading.R.id.recycleView);
        emptyView = (RecycleEmptyView) findViewById(cn.galreren.culture.jiading.R.id.empty_view);
        titleTv.setText("倒计时抢票");

        presenter = new CountDownEventListApi();
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(CountDownEventListActivity.this, 2));
        adapter = new CountDownAdapter(CountDownEventListActivity.this, dataList);
        recyclerView.setAdapter(adapter);
    }

    public void loadPageData() {
        showLoading();
        // Both numbers are sent as strings; with the defaults the first call asks for page "1"
        // with size "20".
        requestNetWorkData(presenter.getCountDownEvents(pageIndex + "", pageSize + ""), presenter.TAG);
    }

    @Override
    protected void initialized() {
        pageIndex = 1;
        loadPageData();
    }

    @Override
    public void loadDataError(Throwable e, String tag) {
        super.loadDataError(e, tag);
        dismissLoading();
        // Only errors tagged with presenter.TAG change the paging state.
        if (presenter.TAG.equals(tag)) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Undoes the increment from onLoadMore so the same page is retried: if page 3 fails,
            // pageIndex returns to 2 and the next pull-up asks for 3 again. Page 1 is never
            // lowered to 0.
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
        }
    }

    @Override
    public void loadDataSuccess(Object result, String tag) {
        dismissLoading();
        if (tag.equals(presenter.TAG)) {
            ListPageBean bean = (ListPageBean) result;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            // Only the status "200" counts as success; any other status takes the rollback path
            // below.
            if ("200".equals(bean.getStatus())) {
                if (pageIndex == 1) {
                    // Keeps the returned list object itself as dataList, so later pages are
                    // appended onto it.
                    dataList = bean.getData();
                    adapter.setNewData(dataList);
                    adapter.notifyDataSetChanged();
                    emptyView.setShowEmptyView(dataList.isEmpty());
                } else {
                    // An empty later page is treated as the end of the list: load-more stays off
                    // until a refresh or the empty-view retry turns it back on, and pageIndex
                    // stays on the empty page.
                    if (bean.getData().size() == 0) {
                        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
                        ToastUtil.showToast(this, "没有更多数据啦~");
                    } else {
                        dataList.addAll(bean.getData());
                        adapter.setNewData(dataList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // The same rollback as in loadDataError, so a rejected page is asked for again on
                // the next pull-up.
                if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
                ToastUtil.showToast(this, "加载失败");
            }
        }
    }

    @Override
    protected void setListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountDownEventListActivity.this.finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts from the first page and turns load-more back on, since an earlier empty
                // page may have disabled it.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
                loadPageData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request; the callbacks step it back if this page fails.
                pageIndex++;
                loadPageData();
            }
        });

        emptyView.setOnRefreshClickListener(new RecycleEmptyView.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                // A retry from the empty view behaves the same as pull-to-refresh.
                pageIndex = 1;
                refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
                loadPageData();
            }
        });
    }
}
