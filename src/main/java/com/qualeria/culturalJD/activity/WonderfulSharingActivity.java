/*
 * Shows a single, unpaged list of sharing entries under a title passed in by the caller. initView,
 * an override from IBaseActivity, builds the screen, wires the back button and immediately fetches
 * the data; afterInit adds nothing. The list starts empty and is filled by the fetch callback.
 * Failures and empty results are reported only as toasts.
 */
package com.qualeria.culturalJD.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.SharingBean;
import com.tortera.Base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import app.adapter.SharingAdapter;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

public class WonderfulSharingActivity extends IBaseActivity {
    private PullToRefreshListView listView;
    private EmptyViewHelper loadingHelper;
    private SharingAdapter adapter;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_sharing);
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        listView = (PullToRefreshListView)findViewById(R.id.listView);
        TextView titleTv = (TextView) findViewById(R.id.title_content);
        titleTv.setVisibility(View.VISIBLE);
        // The title text comes from the intent's "tagName" extra.
        String title = getIntent().getStringExtra("tagName");
        titleTv.setText(title);
        RelativeLayout loadingLayout = (RelativeLayout) findViewById(R.id.loading_view);
        loadingHelper = new EmptyViewHelper(loadingLayout);
        ArrayList list = new ArrayList();

        // The adapter starts on an empty list; the callback fills it through setList.
        adapter = new SharingAdapter(this,list);
        listView.setAdapter(adapter);

        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadSharings();
    }

    @Override
    public void afterInit() {
    }

    private void loadSharings(){
        // The loading view shows its retry state until a response arrives, then is hidden either
        // way.
        loadingHelper.showRetry();
        Map params = new HashMap<>();
        // No paging parameters are sent, so one response carries the whole list.
        MyHttpRequest.postForm("https://www.culture.example/newstory/getAllWaiLianApp.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int requestStatus, String result) {
                loadingHelper.hide();
                if (1 == requestStatus) {
                    ApiResponse response = ResponseParser.parseJson(result);
                    response.setNullable(false);
                    // The body is parsed against code "200" into a list of SharingBean.
                    response.parseResponse("200", new TypeToken<List<SharingBean>>() {}.getType());
                    if (response.isSuccess()) {
                        List<SharingBean> list = (List<SharingBean>) response.getResult();
                        // An empty or missing list keeps the current rows and only shows a toast.
                        if (list == null || list.isEmpty()) {
                            ToastUtils.showMessage("暂无数据");
                        } else {
                            adapter.setList(list);
                        }
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    // On a failed request, the raw result text is shown as the toast.
                    ToastUtils.showMessage(result);
                }
            }
        });
    }
}
