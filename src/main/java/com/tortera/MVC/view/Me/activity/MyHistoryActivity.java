/*
 * Shows the user's browsing history as a paged list, with one history type per tab. loadHistory
 * sends the shared page, pageSize, user id and tabType, and loadDataSuccess either replaces the
 * list on page 1 or appends later pages. Pull-to-refresh and tab changes reset page to 1 and turn
 * load-more back on. Load-more raises page first, and a failed later page lowers it again so the
 * same page is asked for next time.
 */
package com.tortera.MVC.view.Me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.Entity.ListPageBean;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;



import app.api.MyHistoryApi;

import app.ui.adapter2.HistoryAdapter;

import app.util2.ToastUtil;

/**
 * 我的浏览
 */
public class MyHistoryActivity extends BaseMvcActivity {
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private HistoryAdapter historyAdapter;
    private TextView emptyTv;

    private MyHistoryApi historyRequester;

    /**
     * page starts at 1, and pageSize stays 20 for every request.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * For example, the first tab (position 0) sends type 1.
     */
    private int tabType = 1;//当前 tab 位置 + 1
    /**
     * The adapter gets this list at construction. A page-1 reply swaps in the server's list and
     * passes it back through setEntities, so dataList and the adapter stay in step.
     */
    ArrayList dataList = new ArrayList();

    public void loadHistory() {
        // The numbers go out as strings through concatenation, so page 3 is sent as "3".
        requestNetWorkData(historyRequester.getMyHistory("" + page, "" + pageSize, UserInfoStore.getUserId(), "" + tabType), historyRequester.TAG);
    }

    @Override
    protected void initialized() {
        loadHistory();
    }

    @Override
    public void loadDataSuccess(Object result, String TAG) {

        if (TAG.equals(historyRequester.TAG)) {
            ListPageBean listPageBean = (ListPageBean) result;
            // Both are called on every reply, so whichever spinner started the request stops,
            // whatever the status.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            if ("200".equals(listPageBean.getStatus())) {
                // Page 1 replaces the list instead of appending, which drops the rows of the
                // previous tab or of the earlier pages.
                if (page == 1) {
                    dataList = listPageBean.getData();
                    historyAdapter.setEntities(dataList);

                } else {
                    // An empty later page passes false to setEnableLoadMore and shows a "no more" toast. The
                    // list is left unchanged.
                    if (listPageBean.getData().size() == 0) {
                        refreshLayout.setEnableLoadMore(false);
                        ToastUtil.showToast(MyHistoryActivity.this, "没有更多数据啦~");
                    } else {
                        dataList.addAll(listPageBean.getData());
                        historyAdapter.setEntities(dataList);
                    }


                }
            } else { //拉取信息失败页数减一
                // Example: load-more moves page from 2 to 3, and the request fails, so page goes
                // back to 2 and the next load-more asks for 3 again.
                if (page > 1) {
                    page = page - 1;
                } else { //无数据
                    // A failed first page empties the list, so stale rows from another tab are not
                    // shown.
                    dataList.clear();
                    historyAdapter.setEntities(dataList);
                }
            }
            // The empty hint appears only when page 1 produced nothing. An empty later page keeps
            // the earlier rows and hides the hint.
            if (dataList.size() == 0 && page == 1) {
                emptyTv.setVisibility(View.VISIBLE);
            } else {
                emptyTv.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void setListeners() {
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts at page 1 and passes true to setEnableLoadMore again, reversing the false
                // set after an empty later page.
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                loadHistory();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // page is raised before the request, which is why the failure branch in
                // loadDataSuccess lowers it again.
                page += 1;
                loadHistory();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab switch resets paging the same way refresh does. The old rows stay on
                // screen until the page-1 reply replaces them.
                page = 1;
                tabType = tab.getPosition() + 1;
                refreshLayout.setEnableLoadMore(true);

                loadHistory();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        leftIv = (ImageView) findViewById(R.id.left_iv);
        titleTv = (TextView) findViewById(R.id.middle_tv);
        rightIv = (ImageView) findViewById(R.id.right_iv);
        tabLayout = (TabLayout) findViewById(R.id.top_tablayout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listview);
        historyAdapter = new HistoryAdapter(this, dataList);
        listView.setAdapter(historyAdapter);
        emptyTv = (TextView) findViewById(R.id.empty_tv);

        titleTv.setText("我的浏览");
        // historyRequester is created here, and loadHistory dereferences it, so this has to happen
        // before initialized or any listener triggers a load.
        historyRequester = new MyHistoryApi();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_myhistory;
    }

}
