/*
 * Shows a pull-to-refresh list of TreeBean items loaded by one POST request and opens a detail
 * screen when an item is tapped. onCreate runs initView before initData, because initData attaches
 * the adapter to treeLv and starts the request, and the request's callback hides the loading view
 * that initView creates. The click listener and the request callback both use the treeBeanList
 * field: the callback assigns the parsed list to it, and the listener reads from it by position.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalShanghai.adapter.MainTreeAdapter;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.TreeBean;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HopeTreeActivity extends Activity implements View.OnClickListener{

    private PullToRefreshListView treeLv;
    /**
     * Backing list for the adapter; item clicks look up entries here by row position, so it has to
     * hold what the adapter is showing.
     */
    private List<TreeBean> treeBeanList;
    private MainTreeAdapter treeAdapter;
    private LoadingHandler mLoadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_hope_tree);
        initView();
        initData();
    }

    private void initView() {
        RelativeLayout mLoading = (RelativeLayout) findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(mLoading);

        ITextView title = (ITextView) findViewById(R.id.header_title);
        title.setText(R.string.squred_home_item_title5);

        IImageView mHeaderLeft = (IImageView) findViewById(R.id.header_left);
        mHeaderLeft.setBackgroundResource(R.drawable.selector_navigation_bar_back);
        mHeaderLeft.setOnClickListener(this);

        IImageView mHeaderMidRight = (IImageView) findViewById(R.id.header_mid_right);
        mHeaderMidRight.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        // Both search icons get a background but stay hidden, so the back arrow is the only header
        // control that reacts to clicks.
        mHeaderMidRight.setVisibility(View.GONE);

        IImageView mHeaderRight = (IImageView) findViewById(R.id.header_right);
        mHeaderRight.setBackgroundResource(R.drawable.selector_navigation_bar_search);
        mHeaderRight.setVisibility(View.GONE);

        treeLv = (PullToRefreshListView) findViewById(R.id.lv_hope_tree);

        // The loading view stays up until the request returns, whatever its status code.
        mLoadingHandler.startLoading();
    }

    private void initData() {
        treeBeanList = new ArrayList<TreeBean>();
        treeAdapter = new MainTreeAdapter(this, treeBeanList);
        treeLv.setAdapter(treeAdapter);
        treeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeBean bean = treeBeanList.get(position);
                Intent intent;
                // A relateType of "1" opens the event detail screen and passes the id under the
                // key "eventId". Any other value opens the crowdfunding details screen and passes
                // the same id under the key "id".
                if(bean.getRelateType().equals("1")) {
                    intent = new Intent(HopeTreeActivity.this, ActivityDetailActivity.class);
                    intent.putExtra("eventId", bean.getActivityId());
                    // These three static values on MyApplication are set to -1 only on the event
                    // path, right before that screen starts.
                    MyApplication.currentCount = -1;
                    MyApplication.spike_Time = -1;
                    MyApplication.total_availableCount = -1;
                } else {
                    intent = new Intent(HopeTreeActivity.this, IActivityCrowdFundingDetails.class);
                    intent.putExtra("id", bean.getActivityId());
                }
                startActivity(intent);
            }
        });
        getRequestData();
    }

    private void getRequestData() {
        Map<String, String> mParams = new HashMap<String, String>();
        // The parameter map is sent empty, so every call asks for the same list.
        MyHttpRequest.onHttpPostParams("http://culture-app.example/appActivity/appActivityWishingTree.do", mParams, new HttpRequestCallback() {

            @Override
            public void onPostExecute(int statusCode, String bodyContent) {
                mLoadingHandler.stopLoading();
                // There are two status checks. A statusCode of 1 from MyHttpRequest means the call
                // returned a body. JsonUtil.status is set as a side effect of getTreeList and
                // holds the server's own code. Only 200 passes the new list to the adapter;
                // otherwise JsonUtil.JsonMSG is shown.
                if (1 == statusCode) {
                    treeBeanList = JsonUtil.getTreeList(bodyContent);
                    if (JsonUtil.status == 200)
                        treeAdapter.setData(treeBeanList);
                    else
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                } else {
                    // When the request itself fails, the body text is shown to the user as it is.
                    ToastUtil.showToast(bodyContent);
                }
            }
        });
    }


    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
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
    public void onClick(View v) {
        // Only the header's back arrow registers this listener, so that is the only case handled.
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
        }
    }
}
