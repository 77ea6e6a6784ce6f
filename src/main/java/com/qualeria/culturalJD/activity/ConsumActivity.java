/*
 * Shows a user's exchange records in two tabs. The first tab is a pull-to-refresh list whose
 * header rows pick one of three statuses, each mapped to a request type and to a status code for
 * the adapter. The second tab loads a separate list with the fixed type "useYj" through a
 * SmartRefreshLayout. Both lists post a user id, type, page and 10 rows to the same endpoint,
 * clear on page 1, append on later pages, and step their page counter back after a failed load so
 * the same page is asked for again. Status-list responses carry a sequence number so only the
 * latest one is applied.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.adapter.ConsumAdapter;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ConsumBean;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.MVC.view.Me.activity.CloudBeansListActivity;
import com.tortera.MVC.view.Me.adapter.ArrivalpaylistAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumActivity extends BaseMvcActivity implements View.OnClickListener {

    private PullToRefreshListView consumLv;
    private LinearLayout duihuanLayout, shiyongLayout, shixiaoLayout;
    private TextView duihuanTv, shiyongTv, shixiaoTv;
    private View line1, line3, line2;

    /**
     * Holds the status list's records, so a page-1 response clears what was loaded before.
     */
    private List<ConsumBean.Data> beanList;
    private ConsumAdapter consumAdapter;
    /**
     * Records of the second tab, owned by this activity; it is cleared when a page-1 response
     * succeeds and grows by one page on each successful load-more.
     */
    private final List<ConsumBean.Data> arrivalList = new ArrayList<>();

    //0 可兑换  1 已使用 2 已过期
    private int consumStatus = 1;
    /**
     * Page number of the status list. Each request sends it with 10 rows per page.
     */
    private int mPage = 1;
    /**
     * Page number of the second tab's list; it is reset to 1 on tab selection and on refresh, and
     * stepped back after a failed load.
     */
    private int mArrivalPage = 1;
    /**
     * Counts status-list requests; each getData call takes the next value, and a response whose
     * value no longer matches is dropped.
     */
    private int mRequestSeq = 0;
    /**
     * Type sent with the status-list request; its start value "use" pairs with consumStatus 1, the
     * same pairing a tap on shiyong_layout sets.
     */
    private String request_type = "use";
    private TextView mCommitTv;
    private TabLayout mTypeTablayout;
    private LinearLayout mExtractTabLl;
    private SmartRefreshLayout mRefreshLayout;
    private ArrivalpaylistAdapter arrivalPayAdapter;
    private ListView mListview;

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setTitle();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consum;
    }

    @Override
    protected void initialized() {
        initData();
    }

    @Override
    protected void setListeners() {
        setListener();
    }

    @Override
    public void loadDataSuccess(Object data, String tag) {

    }

    /**
     * 初始化控件
     */
    protected void initView() {
        duihuanLayout = (LinearLayout) findViewById(R.id.kedui_layout);
        shiyongLayout = (LinearLayout) findViewById(R.id.shiyong_layout);
        shixiaoLayout = (LinearLayout) findViewById(R.id.shixiao_layout);
        duihuanTv = (TextView) findViewById(R.id.kedui_tv);
        shiyongTv = (TextView) findViewById(R.id.shiyong_tv);
        shixiaoTv = (TextView) findViewById(R.id.shixiao_tv);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        consumLv = (PullToRefreshListView) findViewById(R.id.consum_list);
        mExtractTabLl = findViewById(R.id.extract_tab_ll);
        mTypeTablayout = findViewById(R.id.type_tablayout);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mListview = findViewById(R.id.listview);
        // The second tab's adapter starts empty and is filled only by getArrivalPayList.
        arrivalPayAdapter = new ArrivalpaylistAdapter(this,new ArrayList<>());
        mListview.setAdapter(arrivalPayAdapter);
        // Pull-down reloads the status list from page 1, and pull-up fetches its next page.
        consumLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onResh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onAddmoreData();
            }
        });

    }

    /**
     * Resetting to page 1 makes the response clear beanList instead of appending to it.
     */
    public void onResh() {
        mPage = 1;
        getData();
    }

    /**
     * The page advances before the request. If the request fails, getData steps it back: starting
     * from page 2, a failed load leaves mPage at 2, so the next pull-up asks for page 3 again.
     */
    private void onAddmoreData() {
        mPage++;
        getData();
    }

    private void setListener() {
        duihuanLayout.setOnClickListener(this);
        shiyongLayout.setOnClickListener(this);
        shixiaoLayout.setOnClickListener(this);
        // Tab 0 shows the status list and its header row. Any other tab hides both, shows the
        // refresh layout and reloads the second list from page 1 on every selection.
        mTypeTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition()==0){
                    consumLv.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mExtractTabLl.setVisibility(View.VISIBLE);
                }else {
                    consumLv.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mExtractTabLl.setVisibility(View.GONE);
                    mArrivalPage = 1;
                    getArrivalPayList();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // mCommitTv is assigned in setTitle, so setTitle must have run before this listener is
        // attached.
        mCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConsumActivity.this, CloudBeansListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // A refresh restarts the second list at page 1, so its response replaces the contents of
        // arrivalList.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mArrivalPage = 1;
                getArrivalPayList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request, so the response appends because mArrivalPage is
                // no longer 1.
                mArrivalPage = mArrivalPage + 1;
                getArrivalPayList();
            }
        });
    }

    /**
     * beanList and the adapter must exist before getData runs, because the response callback
     * clears and fills beanList and hands it to consumAdapter.
     */
    private void initData() {
        beanList = new ArrayList<>();
        consumAdapter = new ConsumAdapter(ConsumActivity.this, beanList, consumStatus);
        consumLv.setAdapter(consumAdapter);
        getData();
    }

    /**
     * Loads one page of the status list for the current request_type and consumStatus.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SampleApplicationLike.loginUserInfo.getUserId());
        map.put("type", request_type);
        map.put("page", String.valueOf(mPage));
        map.put("rows", String.valueOf(10));
        // A new sequence number is taken here, so a later request, such as one started by a header
        // tap, makes this one stale.
        final int seq = ++mRequestSeq;
        MyHttpRequest.onHttpPostParams("https://culture.example/integraExchange/appIntegralExchangeList.do", map, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int state, String content) {
                // The refresh indicator is stopped before the stale check, so a dropped response
                // still ends the pull animation.
                consumLv.onRefreshComplete();
                if (seq != mRequestSeq) {
                    return;
                }
                if (state == 1) {
                    List<ConsumBean.Data> getBeanList = JsonUtil.getConsumList(content);
                    // JsonUtil.status is read right after getConsumList parses content; any value
                    // other than 200 counts as a failed load.
                    if (JsonUtil.status == 200) {
                        if (mPage == 1) {
                            beanList.clear();
                        }
                        beanList.addAll(getBeanList);
                        consumAdapter.setData(beanList, consumStatus);
                    } else {
                        // Rolling back keeps mPage on the last page that loaded; page 1 is never
                        // decremented below 1.
                        if (mPage > 1) mPage--;
                        ToastUtil.showToast("网络异常");
                    }
                } else {
                    // A state other than 1 is treated as a server failure and gets the same
                    // rollback.
                    if (mPage > 1) mPage--;
                    ToastUtil.showToast("服务器异常，请稍后再试!");
                }
            }
        });
    }

    /**
     * Loads one page of the second tab's list. No sequence number is taken here, so each response
     * is applied in the order it arrives.
     */
    public void getArrivalPayList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SampleApplicationLike.loginUserInfo.getUserId());
        map.put("type", "useYj");
        map.put("page", String.valueOf(mArrivalPage));
        map.put("rows", String.valueOf(10));
        MyHttpRequest.onHttpPostParams("https://culture.example/integraExchange/appIntegralExchangeList.do", map, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int state, String content) {
                // Both indicators are finished because this callback serves both the refresh
                // listener and the load-more listener.
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                if (state == 1) {
                    List<ConsumBean.Data> getBeanList = JsonUtil.getConsumList(content);
                    if (JsonUtil.status == 200) {
                        if (mArrivalPage == 1) {
                            arrivalList.clear();
                        }
                        arrivalList.addAll(getBeanList);
                        // Passes a new ArrayList, so the adapter never receives
                        // arrivalList itself.
                        arrivalPayAdapter.setDataChanged(new ArrayList<>(arrivalList));
                    } else {
                        // A failed load-more returns mArrivalPage to the last page that loaded, so
                        // the next load-more asks for the same page again.
                        if (mArrivalPage > 1) mArrivalPage--;
                        ToastUtil.showToast("网络异常");
                    }
                } else {
                    if (mArrivalPage > 1) mArrivalPage--;
                    ToastUtil.showToast("服务器异常，请稍后再试!");
                }
            }
        });

    }

    /**
     * Sets up the title bar. It also assigns mCommitTv, which setListener relies on.
     */
    private void setTitle() {
        compatImmersionPadding(findViewById(R.id.aount_info_title));
        View backBtn = findViewById(R.id.title_left);
        backBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_content);
        title.setText("兑付清单");
        title.setVisibility(View.VISIBLE);
        mCommitTv = findViewById(R.id.title_send);
        mCommitTv.setVisibility(View.VISIBLE);
        mCommitTv.setText("近期可兑换");
        mCommitTv.setTextSize(14);
        mCommitTv.setTextColor(getResources().getColor(R.color.white_color));
    }

    @Override
    public void onClick(View v) {
        // Each status header sets consumStatus and request_type as a pair (0 with convert, 1 with
        // use, 2 with lose). It then restarts at page 1, empties beanList, underlines and colors
        // only the chosen header, and reloads.
        switch (v.getId()) {
            case R.id.kedui_layout:
                consumStatus = 0;
                request_type = "convert";
                mPage = 1;
                beanList.clear();
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                duihuanTv.setTextColor(getResources().getColor(R.color.gq_bg));
                shiyongTv.setTextColor(getResources().getColor(R.color.c_57515c));
                shixiaoTv.setTextColor(getResources().getColor(R.color.c_57515c));
                getData();
                break;
            case R.id.shiyong_layout:
                beanList.clear();
                consumStatus = 1;
                mPage = 1;
                request_type = "use";
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                duihuanTv.setTextColor(getResources().getColor(R.color.c_57515c));
                shiyongTv.setTextColor(getResources().getColor(R.color.gq_bg));
                shixiaoTv.setTextColor(getResources().getColor(R.color.c_57515c));
                getData();
                break;
            case R.id.shixiao_layout:
                consumStatus = 2;
                request_type = "lose";
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                mPage = 1;
                beanList.clear();
                duihuanTv.setTextColor(getResources().getColor(R.color.c_57515c));
                shiyongTv.setTextColor(getResources().getColor(R.color.c_57515c));
                shixiaoTv.setTextColor(getResources().getColor(R.color.gq_bg));
                getData();
                break;
            // The back button in the title bar closes the activity.
            case R.id.title_left:
                finish();
                break;
        }

    }
}
