/*
 * Discovery screen that fetches a story list by HTTP POST and shows it in a pull-to-refresh list.
 * The view is built in onCreateView, while the adapter and the first request wait for
 * onActivityCreated, so initView must run before initData. Each fetch, whether the first or one
 * from a pull down, replaces storyTabBeens, appends a fixed entry and hands the list to the
 * adapter. The item click handler reads the same field to choose between the story activity and a
 * web view. The search icon opens SearchActivity; the refresh, load and tab-label callbacks are
 * empty.
 */
package com.qualeria.culturalShanghai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.BannerWebView;
import com.qualeria.culturalShanghai.activity.DiscoveryStoryActivity;
import com.qualeria.culturalShanghai.activity.SearchActivity;
import com.qualeria.culturalShanghai.adapter.MainDiscoveryAdapter;
import com.qualeria.culturalShanghai.adapter.VenueListAdapter;
import com.qualeria.culturalShanghai.handler.LoadingHandler;
import com.qualeria.culturalShanghai.handler.Tab_labelHandler;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.StoryTabBean;
import com.qualeria.culturalShanghai.view.AutoListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页
 */
public class DiscoveryFragment extends Fragment implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, LoadingHandler.RefreshListenter, VenueListAdapter.OnMyClickListener {
    private ImageView left_iv, right_iv;
    private TextView middle_tv;

    private View view;
    /**
     * Current story list, replaced on each successful parse; the click handler indexes into it.
     */
    private List<StoryTabBean> storyTabBeens;
    private MainDiscoveryAdapter discoveryAdapter;
    private LoadingHandler mLoadingHandler;
    private PullToRefreshListView storyLv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so it isn't attached here; the returned view is what the
        // fragment shows.
        view = inflater.inflate(R.layout.fragment_discovery, null);
        initView();
        return view;
    }

    private void initView() {
        RelativeLayout loadingLayout = (RelativeLayout) view.findViewById(R.id.loading);
        // Wraps the loading overlay that getRequestData starts and stops around each request.
        mLoadingHandler = new LoadingHandler(loadingLayout);
        middle_tv = (TextView) view.findViewById(R.id.middle_tv);
        middle_tv.setText(R.string.home_fragment_square_menu_story_title);
        left_iv = (ImageView) view.findViewById(R.id.left_iv);
        // INVISIBLE hides the left icon but keeps its space in the title bar.
        left_iv.setVisibility(View.INVISIBLE);
        right_iv = (ImageView) view.findViewById(R.id.right_iv);
        right_iv.setImageResource(R.drawable.sh_activity_search_icon);
        right_iv.setOnClickListener(this);
        storyLv = (PullToRefreshListView) view.findViewById(R.id.story_lv);
        storyLv.setOnRefreshListener(onrefrensh);
        storyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                               Intent intent = new Intent();
                                               // List positions are one ahead of storyTabBeens, so
                                               // i - 1 is the entry; tapping position 1 opens entry
                                               // 0. A flag of "3" opens the story activity with the
                                               // index and the whole list, and any other flag opens
                                               // the entry's url in the web view.
                                               if (storyTabBeens.get(i - 1).getTagUrlFlag() != null
                                                       && storyTabBeens.get(i - 1).getTagUrlFlag().equals("3")) {
                                                   intent.setClass(getActivity(), DiscoveryStoryActivity.class);
                                                   intent.putExtra("tag", i - 1);
                                                   intent.putExtra("storyBean", (Serializable) storyTabBeens);
                                               } else {
                                                   intent.setClass(getActivity(), BannerWebView.class);
                                                   intent.putExtra("type", "banner");
                                                   intent.putExtra("url", storyTabBeens.get(i - 1).getUrl());
                                               }
                                               startActivity(intent);
                                           }
                                       }

        );
    }

    /**
     * Pulling down refetches the whole list; pulling up does nothing.
     */
    PullToRefreshBase.OnRefreshListener2 onrefrensh = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            getRequestData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView, after initView has found storyLv and the loading
        // handler.
        initData();
    }

    private void initData() {
        storyTabBeens = new ArrayList<StoryTabBean>();
        // The adapter starts with an empty list and is filled by setData once the response
        // arrives.
        discoveryAdapter = new MainDiscoveryAdapter(getActivity(), storyTabBeens);
        storyLv.setAdapter(discoveryAdapter);
        getRequestData();
    }

    private void getRequestData() {
        // Started before the request and stopped in both callback branches.
        mLoadingHandler.startLoading();
        Map<String, String> mParams = new HashMap<String, String>();
        MyHttpRequest.onHttpPostParams("http://app-server.example/appStory/storyAppIndex.do", mParams, new HttpRequestCallback() {
            @Override
            public void onPostExecute(int status, String resultStr) {
                // Only status 1 is parsed. For any other status the loading view and the refresh
                // indicator are stopped.
                if (1 == status) {
                    mLoadingHandler.stopLoading();
                    //解析json
                    storyTabBeens = JsonUtil.getStoryList(resultStr);
                    // Appended as the last row with flag "3", so tapping it opens the story
                    // activity; with four parsed stories it lands at index 4, and a tap on
                    // position 5 opens the story activity with tag 4.
                    StoryTabBean tabBean = new StoryTabBean("", "全部主题", false, "3");
                    storyTabBeens.add(storyTabBeens.size(), tabBean);
                    // The adapter is updated only when JsonUtil reports 200; otherwise JsonUtil's
                    // message is shown as a toast.
                    if (JsonUtil.status.intValue() == 200) {
                        //刷新
                        discoveryAdapter.setData(storyTabBeens);
                    } else {
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                    }
                    // Ends the pull-down indicator whatever the parsed status was.
                    storyLv.onRefreshComplete();

                } else {
                    mLoadingHandler.stopLoading();
                    storyLv.onRefreshComplete();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search icon opens SearchActivity with type "story".
            case R.id.right_iv:
                Intent i = new Intent();
                i.setClass(getActivity(), SearchActivity.class);
                i.putExtra("type", "story");
                getActivity().startActivity(i);

                break;

            default:
                break;
        }
    }

    /**
     * Listener methods required by the implemented interfaces; all of them are left empty here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onLoadingRefresh() {

    }

    @Override
    public void onMyClick(View arg0, Tab_labelHandler mTab_labelHandler) {
    }
}
