/*
 * Shows a pull-to-refresh list of activities fetched from a server, paged by an offset that moves
 * in steps of 20. initView builds the title bar, the loading overlay and the list, then
 * loadPageData creates the shared list and adapter and makes the first request. Every request goes
 * through getData, whose callback either replaces or appends rows depending on isAdd. rollbackPage
 * undoes a pull-up's offset when that pull-up yields nothing. Pull-down, the loading overlay's
 * retry and a result code of 101 from a started activity each reset to offset 0 before fetching
 * again.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.adapter.HomeYdAdapter;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.handler.LoadingHandler;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.EventInfo;
import com.v4.mvc.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YdStoreActivity extends IBaseActivity implements View.OnClickListener, LoadingHandler.RefreshListenter {

    private ImageView title_left;
    private TextView title_content;
    private ImageButton title_right;

    private PullToRefreshListView ydLv;

    /**
     * Offset sent as pageIndex: 0 for the first page, raised by 20 on each pull-up and lowered
     * again by rollbackPage. Example: two pull-ups send 20 then 40; if 40 brings nothing, the
     * value goes back to 20.
     */
    private int pageNum = 0;

    /**
     * Tells the response callback whether to append (true, after a pull-up) or to clear the list
     * first (false, on every reset to offset 0).
     */
    private boolean isAdd = false;

    private HomeYdAdapter homeListAdapter;
    /**
     * Same list object the adapter was built with; it is filled in place and handed back through
     * setList.
     */
    private List<EventInfo> beanList;

    private RelativeLayout loadingLayout;
    private LoadingHandler mLoadingHandler;

    private LinearLayout noDataLayout;
    private Button moreBtn;

    @Override
    protected void initView() {

        SampleApplicationLike.getInstance().addActivitys(this);
        setContentView(R.layout.activity_yd_store_layout);
        compatImmersionPadding(findViewById(R.id.title));

        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        // The overlay's retry reaches onLoadingRefresh through this listener.
        mLoadingHandler = new LoadingHandler(loadingLayout);
        mLoadingHandler.setOnRefreshListenter(this);

        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        moreBtn = (Button)findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(this);

        ydLv = (PullToRefreshListView)findViewById(R.id.yd_lv);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which asks for the
        // next 20.
        ydLv.setMode(PullToRefreshBase.Mode.BOTH);
        ydLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("PullToRefreshListView", "onPullDownToRefresh");
                // Clearing isAdd makes the callback replace the list instead of appending to it.
                isAdd = false;
                pageNum = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("PullToRefreshListView", "onPullUpToRefresh");
                isAdd = true;
                // Raised before the request so getData sends the new offset; rollbackPage lowers
                // it again if the page fails or comes back empty.
                pageNum += 20;
                getData();
            }
        });

        setTitle();

        // Must follow the list setup above, since loadPageData attaches the adapter to ydLv.
        loadPageData();
    }

    private void setTitle() {
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setVisibility(View.VISIBLE);
        title_left = (ImageView) findViewById(R.id.title_left);
        title_left.setOnClickListener(this);
        title_right = (ImageButton) findViewById(R.id.title_right);
        title_right.setImageResource(R.drawable.my_yd_icon);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
        title_content.setText("云豆活动");
    }

    private void loadPageData() {
        mLoadingHandler.startLoading();
        // The list and adapter must exist before getData runs, because the response callback
        // writes into beanList and homeListAdapter.
        beanList = new ArrayList<>();
        homeListAdapter = new HomeYdAdapter(this, beanList);
        ydLv.setAdapter(homeListAdapter);
        getData();
    }

    private void getData() {
        String urlStr = "https://culture-portal.example/appActivity/appTopActivityList.do";
        Map<String,String> params = new HashMap<>();
        // The same offset decides, in the callback, whether an empty result shows the no-data
        // layout.
        params.put("pageIndex",String.valueOf(pageNum));
        params.put("isCostCredit","2");

        MyHttpRequest.onHttpPostParams(urlStr, params, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int resultCode, String response) {
                // Only result code 1 is parsed. Any other code stops the loading view and the
                // pull indicator, and takes back the offset a pull-up added.
                if (1 == resultCode) {

                    mLoadingHandler.stopLoading();

                    try {
                        List<EventInfo> dataList = JsonUtil.getEventList(response);

                        // An empty first page hides the list and shows the no-data layout.
                        // Returning here skips the status check and the rollback, while an empty
                        // later page falls through instead.
                        if (dataList.size() == 0 && pageNum==0) {
                            ydLv.onRefreshComplete();
                            ydLv.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }

                        // JsonUtil.status and JsonUtil.JsonMSG are static fields read right after
                        // getEventList. A status of 0 is treated as success, and any other value
                        // shows JsonMSG as a toast.
                        if (JsonUtil.status == 0) {
                            ydLv.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            // On a reset the old rows are dropped; on a pull-up the new rows are
                            // added after the existing ones.
                            if (!isAdd) {
                                beanList.clear();
                            }
                            beanList.addAll(dataList);
                            homeListAdapter.setList(beanList);
                            // Covers a successful but empty later page. Example: offset 40 with no
                            // rows goes back to 20, so the next pull-up asks for 40 again.
                            if (dataList.size() == 0) {
                                rollbackPage();
                            }
                        }else {
                            ToastUtil.showToast(JsonUtil.JsonMSG);
                            rollbackPage();
                        }

                        // Stops the pull indicator on each path through the try block that does
                        // not return early.
                        ydLv.onRefreshComplete();

                    } catch (Exception e) {
                        // A parse failure is handled like a failed request: the indicator is
                        // stopped, a toast is shown and the offset is taken back.
                        e.printStackTrace();
                        ydLv.onRefreshComplete();
                        ToastUtil.showToast("加载失败");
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

    private void rollbackPage() {
        // A pull-up that brings no rows takes back its offset, so the same page is asked again.
        if (isAdd) {
            pageNum -= 20;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 101 reloads from offset 0, replacing the list, without showing the loading
        // overlay.
        if (resultCode == 101) {

            isAdd = false;
            pageNum = 0;

            getData();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.more_btn:
                // Sets the shared static change_fragment to 1, then closes this screen.
                SampleApplicationLike.change_fragment = 1;
                finish();
                break;
            case R.id.title_right:
                // Without a logged-in user the icon opens LoginActivity; otherwise it starts
                // MyCodeActivity with type "activity".
                if (!SampleApplicationLike.UserIsLogin) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent zxIntent = new Intent(this, MyCodeActivity.class);
                    zxIntent.putExtra("type", "activity");
                    startActivity(zxIntent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onLoadingRefresh() {
        // Retry from the loading overlay: shows the overlay again and reloads from offset 0,
        // replacing the list.
        mLoadingHandler.startLoading();
        isAdd = false;
        pageNum = 0;
        getData();
    }
}
