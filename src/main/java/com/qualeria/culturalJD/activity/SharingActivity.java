/*
 * Shows a titled, pull-to-refresh list filled from a server. initView builds the views, gives the
 * adapter an empty list, wires the back button and then calls getData. getData shows a loading
 * view and posts an empty parameter map. On success it parses the reply as a ResultBean, then its
 * data field as a SharingBean array, and passes that to the adapter.
 */
package com.qualeria.culturalJD.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.adapter.SharingAdapter;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.handler.LoadingHandler;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ResultBean;
import com.qualeria.culturalJD.object.SharingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharingActivity extends IBaseActivity {
    private SharingAdapter mAdapter;
    private PullToRefreshListView mListView;
    private LoadingHandler mLoadingHandler;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sharing);

        compatImmersionPadding(findViewById(R.id.title));

        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        TextView mTextView = (TextView) findViewById(R.id.title_content);
        mTextView.setVisibility(View.VISIBLE);
        // The title comes from the "tagName" intent extra.
        mTextView.setText(getIntent().getStringExtra("tagName"));

        RelativeLayout rl_loadView = (RelativeLayout) findViewById(R.id.loading_view);
        mLoadingHandler = new LoadingHandler(rl_loadView);

        // The list gets an adapter before any data arrives; setList later replaces its contents.
        List<SharingBean> list = new ArrayList<>();
        mAdapter = new SharingAdapter(this, list);
        mListView.setAdapter(mAdapter);

        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharingActivity.this.finish();
            }
        });

        // This call must stay after mLoadingHandler and mAdapter are set, because getData and its
        // callback use both.
        getData();
     }

    private void getData(){
        mLoadingHandler.startLoading();
        MyHttpRequest.onHttpPostParams("https://culture.example/newstory/getAllWaiLianApp.do", new HashMap<>(), new HttpRequestCallback(){
            @Override
            public void onPostExecute(int status, String value) {
                // Loading stops before status is checked, so the loading view is hidden on success
                // and on failure alike.
                mLoadingHandler.stopLoading();
                if(1 == status) {
                    ResultBean resultBean = JSON.parseObject(value,ResultBean.class);
                    // When the body status is not 200, nothing changes and the list keeps its
                    // current items.
                    if(resultBean.getStatus() == 200){
                        List<SharingBean> list = JSON.parseArray(resultBean.getData(), SharingBean.class);
                        // A null or empty array leaves the earlier items in place rather than
                        // clearing them.
                        if (list != null && list.size() > 0){
                            mAdapter.setList(list);
                        }
                    }
                } else {
                    //网络报错提醒
                    ToastUtil.showToast(value);
                }
            }
        });
    }

    /**
     * Does nothing here; the list is loaded only once, from initView.
     */
    @Override
    public void refreshView() {
    }
}
