/*
 * Shows a paged list of items that can be exchanged soon and supports pull-to-refresh and
 * load-more. getData posts the current page to the server with 10 rows per page, and its callback
 * merges the results into beanList. beanList is the same list the ConsumAdapter was given, and the
 * adapter is updated after each successful load. The refresh listener resets mPage to 1 and the
 * load-more listener increments it. A failed load rolls the page back.
 */
package com.tortera.MVC.view.Me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.activity.ConsumActivity;
import com.qualeria.culturalJD.adapter.ConsumAdapter;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ConsumBean;
import com.tortera.Base.BaseMvcActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云豆近期可兑换列表界面
 */

public class CloudBeansListActivity extends BaseMvcActivity {


    private ImageView mTitleLeft;
    private TextView mTitleContent, mTitleContentWeather, mTitleSend;
    private ImageButton mTitleRight;
    private ListView mListview;
    private ConsumAdapter consumAdapter;
    private SmartRefreshLayout mRefreshLayout;


    /**
     * mPage is 1-based. consumStatus stays 0 and is handed to the adapter at creation and after
     * every load.
     */
    private int mPage = 1, consumStatus = 0;// 传给适配器的兑换状态
    /**
     * This list is shared with the adapter and mutated in place by getData.
     */
    private List<ConsumBean.Data> beanList = new ArrayList<ConsumBean.Data>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cloudbeanlist;
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(R.id.title));

        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mTitleContent = (TextView) findViewById(R.id.title_content);
        mTitleContentWeather = (TextView) findViewById(R.id.title_content_weather);
        mTitleRight = (ImageButton) findViewById(R.id.title_right);
        mTitleSend = (TextView) findViewById(R.id.title_send);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mListview = (ListView) findViewById(R.id.listview);

        mTitleContent.setVisibility(View.VISIBLE);
        mTitleContent.setText("近期可兑换");

        mTitleSend.setVisibility(View.VISIBLE);
        mTitleSend.setText("兑付清单");
        mTitleSend.setTextColor(getResources().getColor(R.color.white_color));
        mTitleSend.setTextSize(14);
        // The adapter is created here over the empty beanList, so the data has to exist before
        // initialized calls getData.
        consumAdapter = new ConsumAdapter(this, beanList,consumStatus);
        mListview.setAdapter(consumAdapter);

    }


    @Override
    protected void initialized() {
        getData();
    }

    @Override
    protected void setListeners() {


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage = mPage + 1;
                getData();
            }
        });

        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudBeansListActivity.this, ConsumActivity.class);
                startActivity(intent);
                // The title action opens ConsumActivity and closes this list.
                finish();
            }
        });

    }

    /**
     * Requests page mPage with 10 rows for the logged-in user with type "convert". Page 1 replaces
     * the list and later pages are appended.
     */
    private void getData() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SampleApplicationLike.loginUserInfo.getUserId());
        map.put("type", "convert");
        map.put("page", String.valueOf(mPage));
        map.put("rows", String.valueOf(10));
        MyHttpRequest.onHttpPostParams("https://culture.example/integraExchange/appIntegralExchangeList.do", map, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int resultCode, String response) {
                // Both the refresh and load-more indicators are stopped whichever gesture started
                // the request, so neither spinner stays stuck.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (resultCode == 1) {
                    List<ConsumBean.Data> list = JsonUtil.getConsumList(response);
                    // JsonUtil.status is a static field set by getConsumList, so it must be read
                    // right after that parse.
                    if (JsonUtil.status == 200) {
                        if (mPage == 1) {
                            beanList.clear();
                        }
                        beanList.addAll(list);
                        consumAdapter.setData(beanList,consumStatus);
                    } else {
                        // Undoes the increment from load-more so the same page is retried next
                        // time. For example, a failed page 3 sets mPage back to 2, and the next
                        // load-more asks for 3 again. Page 1 is never lowered.
                        if (mPage > 1) mPage = mPage - 1;
                        ToastUtil.showToast("网络异常");
                    }

                } else {
                    if (mPage > 1) mPage = mPage - 1;
                    ToastUtil.showToast("服务器异常，请稍后再试!");
                }
            }
        });
    }

    /**
     * Data reaches this screen only through getData's callback, not requestNetWorkData, so there
     * is nothing to handle here.
     */
    @Override
    public void loadDataSuccess(Object result, String tag) {
    }

}
