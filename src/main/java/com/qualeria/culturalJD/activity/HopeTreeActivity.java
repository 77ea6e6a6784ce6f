/*
 * Shows the wishing-tree list and opens a detail screen for a tapped row. onCreate inflates the
 * layout, then initView wires the header and starts the loading view, and initData builds an empty
 * list and adapter before posting a single request with no parameters. The response callback stops
 * the loading view and parses the body through JsonUtil into a new list. That list reaches the
 * adapter only when JsonUtil's shared status reads 200; otherwise a toast shows JsonUtil's message
 * or the raw failure data.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalJD.adapter.MainTreeAdapter;
import com.qualeria.culturalJD.handler.LoadingHandler;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.TreeBean;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;
import com.v4.mvc.view.activity.CultureActDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HopeTreeActivity extends Activity implements View.OnClickListener{
    private PullToRefreshListView treeLv;
    private MainTreeAdapter treeAdapter;
    /**
     * 心愿树bean
     */
    private List<TreeBean> treeBeanList;
    /**
     * 界面没有内容的时候
     */
    private LoadingHandler mLoadingHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses treeLv, which initView looks
        // up.
        setContentView(R.layout.main_hope_tree);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView(){
        RelativeLayout loadingLayout = (RelativeLayout)this.findViewById(R.id.loading);
        // The handler owns the loading overlay; getRequestData's callback stops it later through
        // this same field.
        mLoadingHandler = new LoadingHandler(loadingLayout);
        //标题
        ITextView title_content = (ITextView) this.findViewById(R.id.header_title);
        title_content.setText(R.string.squred_home_item_title5);
        //返回
        IImageView title_left = (IImageView) this.findViewById(R.id.header_left);
        // Only the back button gets a click listener; onClick handles nothing else.
        title_left.setImageDrawable(this.getDrawable(R.drawable.selector_navigation_bar_back));
        title_left.setOnClickListener(this);
        //搜索
        IImageView mButton3 = (IImageView) this.findViewById(R.id.header_mid_right);
        mButton3.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        // Both search buttons get a background but stay hidden on this screen.
        mButton3.setVisibility(View.GONE);
        IImageView mButton4 = (IImageView) this.findViewById(R.id.header_right);
        mButton4.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        mButton4.setVisibility(View.GONE);
        treeLv = (PullToRefreshListView) this.findViewById(R.id.lv_hope_tree);
        // The loading view stays until the response arrives in getRequestData.
        mLoadingHandler.startLoading();
    }

    private void initData() {
        // The adapter gets an empty list up front so the view has something to bind before the
        // network response arrives.
        treeBeanList = new ArrayList<>();
        treeAdapter = new MainTreeAdapter(this,treeBeanList);
        treeLv.setAdapter(treeAdapter);
        treeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入活动和众筹详情,1:活动
                TreeBean treeBean = treeBeanList.get(position);
                Intent intent;
                // A relate type of "1" opens the activity detail screen keyed by "eventId"; any
                // other value opens the crowdfunding detail screen keyed by "id". Both screens
                // receive the same activity id.
                if(treeBean.getRelateType().equals("1")){
                    intent = new Intent(HopeTreeActivity.this, CultureActDetailActivity.class);
                    intent.putExtra("eventId", treeBean.getActivityId());
                    // These three shared application counters are set to -1 before the activity
                    // detail screen starts; the crowdfunding branch leaves them as they are.
                    SampleApplicationLike.currentCount = -1;
                    SampleApplicationLike.spike_Time = -1;
                    SampleApplicationLike.total_availableCount = -1;
                }else{
                    intent = new Intent(HopeTreeActivity.this,IActivityCrowdFundingDetails.class);
                    intent.putExtra("id",treeBean.getActivityId());
                }
                startActivity(intent);
            }
        });
        getRequestData();
    }

    /**
     * 获取心愿树数据
     */
    private void getRequestData() {
        // The request is sent without any form fields.
        Map<String,String> map = new HashMap<>();
        MyHttpRequest.onHttpPostParams("https://www.culture.example/appActivity/appActivityWishingTree.do", map, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int flag, String data) {
                // Any other flag ends the loading view and shows the failure.
                mLoadingHandler.stopLoading();
                // A flag of 1 is the only value that leads to parsing the body.
                if(1==flag){
                    treeBeanList = JsonUtil.getTreeList(data);
                    // The status is read from JsonUtil's static field after getTreeList runs; 200
                    // is the only value that updates the adapter.
                    if(JsonUtil.status.intValue()==200){
                        treeAdapter.setData(treeBeanList);
                    }else{
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                    }
                }else{
                    ToastUtil.showToast(data);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the header's back button is handled; it behaves like the system back key.
        switch (view.getId()){
            case R.id.header_left:
                onBackPressed();
                break;
        }
    }
}
