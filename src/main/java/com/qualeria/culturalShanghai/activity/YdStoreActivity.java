/*
 * Shows a paged, pull-to-refresh list of events fetched by a POST request, with title-bar buttons
 * for going back, opening the user's codes and leaving for another tab. onCreate builds the views,
 * then initData creates the shared list and adapter and sends the first request. Pull-down, the
 * loading view's retry and result code 101 reset the offset to 0 and replace the list, while
 * pull-up moves the offset on by 20 and appends. pageNum and isAdd are shared state set before
 * each getData call and read in its callback, which rolls the offset back when an appended page
 * fails or is empty.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.adapter.HomeYdAdapter;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YdStoreActivity extends Activity implements View.OnClickListener,LoadingHandler.RefreshListenter {
    private PullToRefreshListView ydLv;
    private HomeYdAdapter homeListAdapter;
    /**
     * Item offset sent as pageIndex, stepped by 20 rather than counting pages: a second pull-up
     * sends 40.
     */
    private int pageNum=0;
    /**
     * True means the next response is appended, false means it replaces the list.
     */
    private boolean isAdd=false;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and never
     * reassigned after initData.
     */
    private List<EventInfo> beanList;
    private ImageButton title_left,title_right;
    private TextView title_content;
    private Button moreBtn;
    private LoadingHandler mLoadingHandler;
    private RelativeLayout loadingLayout;
    private LinearLayout noDataLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivitys(this);
        setContentView(R.layout.activity_yd_store_layout);
        // initView must run first because initData uses mLoadingHandler and ydLv, which it
        // creates.
        initView();
        setTitle();
        initData();
    }
    private void initView(){
        loadingLayout=(RelativeLayout) findViewById(R.id.loading);

        mLoadingHandler=new LoadingHandler(loadingLayout);
        mLoadingHandler.setOnRefreshListenter(this);
        noDataLayout=(LinearLayout)findViewById(R.id.no_data_layout);
        moreBtn=(Button)findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(this);
        ydLv=(PullToRefreshListView)findViewById(R.id.yd_lv);
        // BOTH enables pull-down (reload from offset 0) and pull-up (next 20 items) on the same
        // list.
        ydLv.setMode(PullToRefreshBase.Mode.BOTH);
        ydLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.d("PullToRefreshListView", "onPullDownToRefresh");
                isAdd = false;
                pageNum = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.d("PullToRefreshListView", "onPullUpToRefresh");
                isAdd = true;
                // The offset is advanced before the request, for example from 0 to 20, and
                // rollbackPage puts it back to 0 if that page fails or brings no rows.
                pageNum = pageNum + 20;
                getData();
            }
        });
    }
    private void setTitle(){
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setVisibility(View.VISIBLE);
        title_left = (ImageButton) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_right = (ImageButton) findViewById(R.id.title_right);
        title_right.setImageResource(R.drawable.my_yd_icon);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        title_content.setText("云豆活动");
    }
    private void initData(){
        // The loading view stays up until the first callback stops it on either the success or the
        // failure branch.
        mLoadingHandler.startLoading();
        // The list and adapter must exist before getData, because the callback clears and appends
        // to beanList.
        beanList=new ArrayList<>();
        homeListAdapter=new HomeYdAdapter(YdStoreActivity.this,beanList);
        ydLv.setAdapter(homeListAdapter);
        getData();


    }
    private void getData(){
        Map<String, String> mParams = new HashMap<>();
        mParams.put("pageIndex", String.valueOf(pageNum));
        mParams.put("isCostCredit", "2");
        MyHttpRequest.onHttpPostParams("http://culture-api.example/appActivity/appTopActivityList.do", mParams, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                // Only status 1 carries the list. Any other code ends the loading view and the pull
                // indicator.
                if (1 == statusCode) {
                    mLoadingHandler.stopLoading();
                    try {
                        List<EventInfo> eventInfos = JsonUtil.getEventList(resultStr);
                        // An empty first page hides the list and shows the no-data layout. An
                        // empty later page falls through, appends nothing, keeps the previous
                        // offset and ends the refresh.
                        if(eventInfos.size()==0&&pageNum==0){
                            ydLv.onRefreshComplete();
                            ydLv.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }else {
                            // JsonUtil.status is read after getEventList parses resultStr: 0 means
                            // the rows are used, and anything else shows JsonUtil.JsonMSG and
                            // undoes a pull-up offset.
                            if (JsonUtil.status == 0) {
                                ydLv.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                // A pull-down or reload drops the old rows, while a pull-up keeps
                                // them and appends below.
                                if (isAdd == false) {
                                    beanList.clear();
                                }
                                beanList.addAll(eventInfos);
                                homeListAdapter.setList(beanList);
                                // Reached only for an empty page at a nonzero offset, so the shown
                                // rows stay and the offset steps back.
                                if (eventInfos.size() == 0) {
                                    rollbackPage();
                                }
                            } else {
                                ToastUtil.showToast(JsonUtil.JsonMSG);
                                rollbackPage();
                            }
                            ydLv.onRefreshComplete();
                        }


                    } catch (Exception e) {
                        // A parse failure leaves the list unchanged and ends the refresh, undoing
                        // the offset change only for a pull-up.
                        e.printStackTrace();
                        ydLv.onRefreshComplete();
                        rollbackPage();
                    }
                } else {
                    mLoadingHandler.stopLoading();
                    ydLv.onRefreshComplete();
                    rollbackPage();
                }
            }
        });
    }
    private void rollbackPage(){
        // A pull-up that brings no rows keeps the previous offset so the same page is asked again.
        if(isAdd){
            // Example: a pull-up from 20 to 40 that brings no rows goes back to 20, and a
            // pull-down is left at 0.
            pageNum=pageNum-20;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode, so any activity returning 101 triggers a
        // full reload.
        switch (resultCode){
            // result code asking for the list to be reloaded
            case 101:
                isAdd=false;
                pageNum=0;
                getData();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // A user who is not logged in gets the dialog activity with DialogType 32, and a
                // logged-in user goes to MyCodeActivity with type "activity".
                if(!MyApplication.UserIsLogin){
                    Intent mIntent = new Intent(YdStoreActivity.this, UserDialogActivity.class);
                    mIntent.putExtra("DialogType", 32);
                    startActivity(mIntent);
                }else {
                    Intent mIntent = new Intent(YdStoreActivity.this, MyCodeActivity.class);
                    mIntent.putExtra("type", "activity");
                    startActivity(mIntent);
                }
                break;
            case R.id.more_btn:
                 // Sets the application-wide change_fragment value to 1 before closing this
                 // screen.
                 MyApplication.change_fragment=1;
                 finish();
                break;
        }
    }

    @Override
    public void onLoadingRefresh() {
        mLoadingHandler.startLoading();
        isAdd=false;
        pageNum=0;
        getData();
    }
}
