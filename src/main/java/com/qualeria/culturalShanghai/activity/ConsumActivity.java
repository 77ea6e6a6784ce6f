/*
 * Shows a paged, pull-to-refresh list of the logged-in user's records in one of three categories
 * picked by tabs. onCreate sets up the title, views and listeners, then initData creates the
 * shared list and adapter before the first request. request_type and consumStatus choose the
 * category, and mPage chooses the page. beanList is the list the adapter shows. mRequestSeq makes
 * sure only the newest response is applied. Pulling down reloads page 1 and pulling up asks for
 * the next page; a failed request rolls the page back.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.adapter.ConsumAdapter;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.ConsumBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述: 云豆消费明细
 */
public class ConsumActivity extends Activity implements View.OnClickListener {
    private LinearLayout duihuanLayout;
    private LinearLayout shiyongLayout;
    private LinearLayout shixiaoLayout;
    private TextView duihuanTv;
    private TextView shiyongTv;
    private TextView shixiaoTv;
    private View line1;
    private View line2;
    private View line3;
    private PullToRefreshListView consumLv;
    private List<ConsumBean.Data> beanList;
    private ConsumAdapter consumAdapter;
    /**
     * Tab index 0, 1 or 2, passed to the adapter and kept in step with request_type by onClick.
     */
    private int consumStatus = 0;
    /**
     * Page number, starting at 1; page 1 replaces the list and later pages append to it.
     */
    private int mPage = 1;
    private String request_type = "convert";
    /**
     * Goes up by one on each request, so a response can tell whether a newer request has been sent
     * since.
     */
    private int mRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consum);
        // The order matters: setListener and initData use views that initView looks up, and
        // getData needs the adapter that initData creates.
        setTitle();
        initView();
        setListener();
        initData();
    }

    private void initView() {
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
        // OnRefreshListener2 gives pull-down and pull-up their own callbacks, one for reload and
        // one for the next page.
        consumLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ConsumActivity.this.onResh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ConsumActivity.this.onAddmoreData();
            }
        });
    }

    /**
     * The old rows stay on screen until a successful page-1 response clears and replaces them.
     */
    public void onResh() {
        mPage = 1;
        getData();
    }

    private void onAddmoreData() {
        // The page is raised before the request. If the request fails, getData lowers it again, so
        // page 3 that fails goes back to 2 and the next pull asks for 3 again.
        mPage++;
        getData();
    }

    private void setListener() {
        duihuanLayout.setOnClickListener(this);
        shiyongLayout.setOnClickListener(this);
        shixiaoLayout.setOnClickListener(this);
    }

    private void initData() {
        // The same list object goes to the adapter; getData fills it in place.
        beanList = new ArrayList<ConsumBean.Data>();
        consumAdapter = new ConsumAdapter(this, beanList, consumStatus);
        consumLv.setAdapter(consumAdapter);
        getData();
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.loginUserInfor.getUserId());
        params.put("type", request_type);
        params.put("page", String.valueOf(mPage));
        // Each page holds 10 rows.
        params.put("rows", String.valueOf(10));
        // Each request captures its own number, to compare against the latest when the callback
        // runs.
        final int seq = ++mRequestSeq;
        MyHttpRequest.onHttpPostParams("http://api.example/integraExchange/appIntegralExchangeList.do", params, new HttpRequestCallback() {

            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                // The refresh indicator is stopped before the stale check, so it also stops for
                // responses that get thrown away.
                ConsumActivity.this.consumLv.onRefreshComplete();
                // If a tab switch sends request 4 while request 3 is still pending, request 3's
                // response sees 3 != 4 and is dropped. This keeps rows from the old category out
                // of the new one.
                if (seq != mRequestSeq) {
                    return;
                }
                // Success needs both statusCode 1 and JsonUtil.status 200, read right after the
                // list is parsed.
                if (statusCode == 1) {
                    List<ConsumBean.Data> dataList = JsonUtil.getConsumList(resultStr);
                    if (JsonUtil.status.intValue() == 200) {
                        if(mPage==1)
                        beanList.clear();
                        beanList.addAll(dataList);
                        consumAdapter.setData(beanList, consumStatus);
                    } else {
                        // Roll back the page that just failed, but never below 1.
                        if (mPage > 1)
                            mPage--;
                        ToastUtil.showToast("网络异常");
                    }
                } else {
                    // A transport failure rolls the page back the same way.
                    if (mPage > 1)
                        mPage--;
                    ToastUtil.showToast("服务器异常，请稍后再试!");
                }
            }
        });
    }

    private void setTitle() {
        // The title's left button goes to onClick, which finishes the activity.
        findViewById(R.id.title_left).setOnClickListener(this);
        TextView mTitle_tv = (TextView) findViewById(R.id.title_content);
        mTitle_tv.setText("云豆兑换");
        mTitle_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab sets its status and request type, goes back to page 1, and empties the
            // list. It then shows only its own underline, colours its own label green and the
            // others grey, and requests fresh data.
            case R.id.kedui_layout:
                consumStatus = 0;
                request_type = "convert";
                mPage = 1;
                beanList.clear();
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                duihuanTv.setTextColor(getResources().getColor(R.color.green));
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
                shiyongTv.setTextColor(getResources().getColor(R.color.green));
                shixiaoTv.setTextColor(getResources().getColor(R.color.c_57515c));
                getData();
                break;
            case R.id.shixiao_layout:
                consumStatus = 2;
                request_type = "lose";
                mPage = 1;
                beanList.clear();
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                duihuanTv.setTextColor(getResources().getColor(R.color.c_57515c));
                shiyongTv.setTextColor(getResources().getColor(R.color.c_57515c));
                shixiaoTv.setTextColor(getResources().getColor(R.color.green));
                getData();
                break;
            case R.id.title_left:
                finish();
                break;

            default:
                break;
        }
    }
}
