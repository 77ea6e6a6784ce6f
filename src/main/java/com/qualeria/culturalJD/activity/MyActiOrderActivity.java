/*
 * Lists the logged-in user's activity evaluations ten per page in a list that can be pulled both
 * down and up. Pull-down, LoadingHandler's refresh callback and a result code of 101 all set
 * pageNum to 0 and isAdd to false, so the next response replaces the list. Pull-up increments
 * pageNum and sets isAdd, so the next response is appended. getData posts the user id, an offset
 * of pageNum*10 and a page size of 10, and its callback reads the shared pageNum and isAdd when
 * the response arrives, not when the request is sent.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.adapter.ActivityOrderAdapter;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.handler.LoadingHandler;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ActivityCommentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的活动订单
 */
public class MyActiOrderActivity extends IBaseActivity implements View.OnClickListener,LoadingHandler.RefreshListenter{
    private PullToRefreshListView orderLv;
    private ActivityOrderAdapter orderAdapter;
    private TextView title_content;
    private ImageView title_left;
    private List<ActivityCommentBean> beanList;
    /**
     * Zero-based page counter; the request offset is derived from it.
     */
    private int pageNum = 0;
    /**
     * true means the next response is appended; false means it replaces beanList.
     */
    private boolean isAdd = false;
    private RelativeLayout loadingLayout;
    private LoadingHandler mLoadingHandler;
    @Override
    protected void initView() {
        // Registers this screen with the application instance.
        SampleApplicationLike.getInstance().addActivitys(this);
        setContentView(R.layout.activity_order_fragment_view);
        //兼容状态栏
        compatImmersionPadding( findViewById(R.id.title));
        loadingLayout = (RelativeLayout)this.findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loadingLayout);
        // Makes LoadingHandler call onLoadingRefresh on this activity.
        mLoadingHandler.setOnRefreshListenter(this);
        orderLv = (PullToRefreshListView) findViewById(R.id.order_lv);
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        orderLv.setMode(PullToRefreshBase.Mode.BOTH);
        orderLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("PullToRefreshListView","onPullDownToRefresh");
                isAdd = false;
                pageNum = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("PullToRefreshListView","onPullUpToRefresh");
                isAdd = true;
                // Each pull-up advances one page, e.g. from page 2 (offset 20) to page 3 (offset
                // 30).
                pageNum = pageNum + 1;
                getData();
            }
        });
        setTitle();
        // Runs last, because it needs orderLv and the loading handler set up above.
        loadPageData();

    }

    private void setTitle(){
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setVisibility(View.VISIBLE);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_content.setText("活动评价");
    }

    private void loadPageData() {
        mLoadingHandler.startLoading();
        // beanList is created once here; later responses clear or extend this same list instead of
        // replacing it.
        beanList = new ArrayList<>();
        orderAdapter = new ActivityOrderAdapter(MyActiOrderActivity.this,beanList);
        orderLv.setAdapter(orderAdapter);
        getData();
    }

    private void getData() {
        Map<String,String> map = new HashMap<>();
        // Reads the user id from the static login info, so a user must be logged in before this
        // screen opens.
        map.put("userId", SampleApplicationLike.loginUserInfo.getUserId());
        // pageIndex carries a record offset, not a page number: pageNum 3 sends "30" with "10" as
        // the page size.
        map.put("pageIndex",String.valueOf(pageNum*10));
        map.put("pageNum",String.valueOf(10));
        MyHttpRequest.onHttpPostParams("https://www.culture.example/appActivity/userActivityEvaluateToNew.do", map, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int flag, String data) {
                if(1 == flag){
                    mLoadingHandler.stopLoading();
                    List<ActivityCommentBean> moreBeanList = JsonUtil.getActCommList(data);
                    // An empty first page shows the empty message. An empty later page takes the
                    // else branch and appends nothing.
                    if(moreBeanList.size() == 0 && pageNum == 0){
                        orderLv.onRefreshComplete();
                        mLoadingHandler.isNotContent("暂无活动评价");
                    }else{
                        // This endpoint's success status is 0; any other value keeps the current
                        // list and shows JsonUtil's message.
                        if(JsonUtil.status.intValue() == 0){
                            if(!isAdd){
                                beanList.clear();
                            }
                            beanList.addAll(moreBeanList);
                            orderAdapter.setData(beanList);
                        }else{
                            ToastUtil.showToast(JsonUtil.JsonMSG);
                        }
                        // Ends the pull animation on every success-flag path, whether the page was
                        // merged or rejected.
                        orderLv.onRefreshComplete();
                    }

                }else{
                    // On a failed request the list and page counter stay as they are, and no
                    // message is shown.
                    mLoadingHandler.stopLoading();
                    orderLv.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 101 from a screen started here reloads from the first page.
        if(resultCode==101){
            isAdd = false;
            pageNum=0;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onLoadingRefresh() {
        // Called by LoadingHandler; shows the loading view again and reloads from page 0,
        // replacing the list.
        mLoadingHandler.startLoading();
        isAdd = false;
        pageNum=0;
        getData();
    }
}
