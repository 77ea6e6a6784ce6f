/*
 * Shows the user's point-record history as a paged pull-to-refresh list. loadDetails posts the
 * user id, a row offset and a page size. Its callback fills the shared records list, then posts a
 * message to a main-thread Handler, which refreshes the adapter and ends the refresh animation.
 * Pull-down resets the offset and replaces the rows, and pull-up advances it by 20 and appends.
 * initView must create records and the adapter before the first load, because the callback and the
 * Handler both use them.
 */
package com.qualeria.culturalJD.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.CloudBeanListEntity;
import com.tortera.Entity.CloudBeanRecordEntity;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import app.adapter.CloudRecordAdapter;

import app.net.PostExecuteListener;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

public class MyMoreCodeActivity extends IBaseActivity {


    private TextView titleView;
    private ImageButton backButton;
    private PullToRefreshListView listView;
    private CloudRecordAdapter adapter;

    /**
     * Row offset, not a page number: it moves in steps of 20, so the third page is sent as
     * pageIndex=40 with pageNum=20.
     */
    private int pageIndex=0;
    private int pageSize=20;

    private List<CloudBeanRecordEntity> records;
    /**
     * Chooses between replacing and appending rows on success, and whether onLoadFailed gives back
     * the offset.
     */
    private boolean isRefresh=true;
    private void loadDetails(){
        Map<String,String> params = new HashMap<>();
        params.put("userId", UserInfoStore.getUserId());
        params.put("pageIndex",""+pageIndex);
        params.put("pageNum",""+pageSize);

        // The callback sends any code other than 1, a failed parse status or a null body to
        // onLoadFailed after a toast.
        MyHttpRequest.postForm("https://www.portal.example/appUser/appUserIntegralDetailList.do",params,new PostExecuteListener(){

            @Override
            public void onPostExecute(int code,String response){
                if(1==code){
                    ApiResponse apiResponse= ResponseParser.parseJson(response);
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse("1", CloudBeanListEntity.class);
                    if(apiResponse.isSuccess()){
                        CloudBeanListEntity list=(CloudBeanListEntity)apiResponse.getResult();
                        if(null!=list){

                            List<CloudBeanRecordEntity> recordEntities=list.getUserIntegralDetails();
                            // A missing detail list counts as empty, so the size check below never
                            // meets null.
                            if(null==recordEntities){
                                recordEntities=new ArrayList<>();
                            }

                            if (isRefresh){
                                records.clear();
                                records.addAll(recordEntities);
                            }else {
                                // An empty pull-up page sends message 2 and returns before message
                                // 1, so the adapter is not refreshed. pageIndex stays at the
                                // advanced value.
                                if(recordEntities.size()==0){
                                    handler.sendEmptyMessage(2);
                                    return;
                                }
                                records.addAll(recordEntities);
                            }

                            // The UI work is handed to the main-looper Handler rather than done
                            // directly in this callback.
                            handler.sendEmptyMessage(1);
                        }else{
                            ToastUtils.showMessage("数据返回异常");
                            onLoadFailed();
                        }
                    }else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                        onLoadFailed();
                    }
                }else{
                    ToastUtils.showMessage("服务器请求错误");
                    onLoadFailed();
                }
            }
        });
    }    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_more_order);
        compatImmersionPadding(findViewById(R.id.title));

        // Created before the adapter at the end of this method, which is given this same list
        // instance.
        records=new ArrayList<>();
        titleView=(TextView) findViewById(R.id.title_content);
        titleView.setVisibility(View.VISIBLE);
        backButton=(ImageButton) findViewById(R.id.title_left);
        backButton.setOnClickListener(this);

        titleView.setText("更多云豆明细");

        listView=(PullToRefreshListView)findViewById(R.id.main_list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ToastUtil.logMessage("PullToRefreshListView", "onPullDownToRefresh");
                onRefresh("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ToastUtil.logMessage("PullToRefreshListView", "onPullUpToRefresh");
                loadMore();
            }
        });

        adapter=new CloudRecordAdapter(this,records);
        listView.setAdapter(adapter);

        // The first load runs with the initial values, isRefresh true and pageIndex 0, so it
        // replaces the empty list.
        loadDetails();
    }

    @Override
    public void initData() {

    }


    /**
     * 刷新局部界面
     */
    public void onRefresh(String errorMessage) {
        // Resetting to offset 0 with isRefresh set makes the next success clear records before
        // adding. errorMessage is not read.
        isRefresh = true;
        pageIndex = 0;
        loadDetails();
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        isRefresh = false;
        // Offsets go 0, 20, 40 and so on. onLoadFailed undoes this step if the request fails.
        pageIndex+=20;
        loadDetails();
    }

    /**
     * Only a failed pull-up rolls back. For example, a failure at offset 40 returns pageIndex to
     * 20, so the next pull-up asks for 40 again. A refresh stays at 0.
     */
    private void onLoadFailed() {
        if (!isRefresh) {
            pageIndex-=20;
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Message codes: 1 pushes records into the adapter, 2 shows an all-loaded notice, and 3 only
     * stops the spinner. Each code ends the pull-to-refresh animation.
     */
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1:
                    adapter.setItems(records);
                    listView.onRefreshComplete();
                    break;
                case 2:
                    ToastUtils.showMessage("已经全部加载完毕");
                    listView.onRefreshComplete();
                    break;
                case 3:
                    listView.onRefreshComplete();
                    break;
            }

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
