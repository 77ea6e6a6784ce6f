/*
 * Lists the users who have made a wish for one activity, fetched page by page into a
 * pull-to-refresh list. onCreate builds the views, then attaches listeners, then requests the
 * first page, because both the listeners and the request callback use views set up in initViews.
 * The pull listeners move pageIndex before calling loadWishPeople. Its callback replaces the list
 * on page zero and appends on later pages. When a later page fails, it steps pageIndex back, so
 * the next pull-up asks for the same page again.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luck.picture.lib.R;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ActivityWishPeopleInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.ToastUtils;

import app.adapter.WishPeopleAdapter;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishPeopleListActivity extends Activity {
    /** 列表数据源 */
    ArrayList wishUsers = new ArrayList();

    private RelativeLayout headerLayout;
    private IImageView backButton;
    private ITextView titleView;
    private IImageView rightButton, midRightButton;
    private PullToRefreshListView refreshListView;
    private ListView listView;

    private WishPeopleAdapter adapter;
    private EmptyViewHelper loadingHelper;

    /**
     * Zero-based page number; it is turned into a row offset when sent.
     */
    private int pageIndex = 0;// 当前页
    private int pageSize = 20;// 每页多少条

    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(cn.galreren.culture.jiading.R.layout.activity_wishpeoplelist);
        initViews();
        bindListeners();
        loadWishPeople();
    }

    // 获取已许愿用户信息
    private void loadWishPeople() {
        Map map  = new HashMap<>();
        map.put("activityId",activityId);
        // pageIndex is sent as a row offset, not a page number: page 2 with 20 rows per page sends
        // "40".
        map.put("pageIndex", pageIndex * pageSize + "");
        map.put("pageNum", pageSize + "");
        MyHttpRequest.postForm("https://www.culture.example/appActivity/cmsActivityAppWish.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int requestStatus, String result) {
                // Hides the loading view and ends the pull animation whatever the outcome.
                loadingHelper.hide();
                refreshListView.onRefreshComplete();
                if (1 == requestStatus) {
                    try {
                        JSONObject object = new JSONObject(result);
                        ActivityWishPeopleInfo activityWish;
                        if(object.optInt("status")==0){
                            activityWish=new ActivityWishPeopleInfo();
                            activityWish.setWishTotal(object.getJSONObject("data").optString("wishTotal"));
                            ArrayList<ActivityWishPeopleInfo.UserInfo> userInfoArrayList = new ArrayList<>();
                            // data must be an object holding userInfo as an array; otherwise
                            // getJSONObject and getJSONArray throw JSONException, which the catch
                            // below only logs.
                            JSONArray array = object.getJSONObject("data").getJSONArray("userInfo");
                            if(array==null){
                                return;
                            }
                            // Missing fields in an entry become empty strings through optString,
                            // rather than failing the whole page.
                            for(int i=0;i<array.length();i++){
                                ActivityWishPeopleInfo.UserInfo info = new ActivityWishPeopleInfo.UserInfo();
                                info.setUserHeadImgUrl(array.getJSONObject(i).optString("userHeadImgUrl"));
                                info.setUserName(array.getJSONObject(i).optString("userName"));
                                info.setUserSex(array.getJSONObject(i).optString("userSex"));
                                userInfoArrayList.add(info);
                            }
                            activityWish.setUserInfo(userInfoArrayList);
                            // The first page replaces the shown list, so a pull-down refresh drops
                            // rows loaded from earlier pages.
                            if(pageIndex ==0){
                                wishUsers=userInfoArrayList;
                                adapter.setList(wishUsers);
                            }else {
                                // An empty later page leaves the list as it is and only shows a
                                // toast.
                                if(userInfoArrayList.size()==0){
                                    ToastUtils.showMessage("没有更多数据啦~");
                                }else {
                                    wishUsers.addAll(userInfoArrayList);
                                    adapter.setList(wishUsers);
                                }
                            }
                        }else {
                            //加载失败时，如果页码不是第一页，则恢复pageIndex数值
                            if(pageIndex>0){
                                pageIndex --;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from the first page.
                pageIndex = 0;
                loadWishPeople();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up advances the page first; the callback undoes this if the request fails.
                pageIndex++;
                loadWishPeople();
            }
        });
    }

    private void initViews() {
        wishUsers = new ArrayList();
        // The activity id comes from the intent's "id" extra, so the launching intent must carry
        // extras.
        activityId = getIntent().getExtras().getString("id");
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.loading);
        loadingHelper = new EmptyViewHelper(layout);
        headerLayout = (RelativeLayout) findViewById(cn.galreren.culture.jiading.R.id.header);
        titleView = (ITextView) findViewById(cn.galreren.culture.jiading.R.id.header_title);
        backButton = (IImageView) findViewById(cn.galreren.culture.jiading.R.id.header_left);
        rightButton = (IImageView) findViewById(cn.galreren.culture.jiading.R.id.header_right);
        midRightButton = (IImageView) findViewById(cn.galreren.culture.jiading.R.id.header_mid_right);

        refreshListView = (PullToRefreshListView) findViewById(cn.galreren.culture.jiading.R.id.listview);
        listView = refreshListView.getRefreshableView();

        titleView.setText("已许愿用户");
        rightButton.setVisibility(View.GONE);
        midRightButton.setVisibility(View.GONE);
        // The loading helper starts in its retry state and is hidden when the first response
        // arrives.
        loadingHelper.showRetry();

        adapter = new WishPeopleAdapter(this, wishUsers);
        listView.setAdapter(adapter);
    }
}
