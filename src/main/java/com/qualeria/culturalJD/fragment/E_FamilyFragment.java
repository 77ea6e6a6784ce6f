/*
 * Shows a paged list of events filtered by two tags from the fragment arguments. Pulling down
 * restarts at page 1, and pulling up fetches the next page. loadEvents posts storyTag,
 * storyTwoTag, page and rows, and parses a JSON body whose status must be 200 and whose data is an
 * EventInfo list. It gives a non-empty list to handler, which appends it to events and refreshes
 * the adapter. pageNum goes up before a pull-up request and comes back down when that request
 * fails or returns nothing, so it stays at the last page that loaded.
 */
package com.qualeria.culturalJD.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.galreren.culture.jiading.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.activity.DiscoveryStoryDetailActivity;
import com.qualeria.culturalJD.activity.Story_Diy_detailActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.EventInfo;

import app.adapter.FamilyAdapter;
import app.comment.EmptyViewHelper;
import app.common.ToastUtils;
import app.net.PostExecuteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class E_FamilyFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView listView;
    private FamilyAdapter adapter;

    /**
     * All loaded pages in order; the adapter shows this list, and row positions index into it.
     */
    private List events;

    private String storyTag;
    private String storyTwoTag;
    /**
     * Current 1-based page, sent as page; pageRows is sent as rows and is also the limit below
     * which a page counts as short.
     */
    private int pageNum = 1;
    private int pageRows = 20;

    private EmptyViewHelper loadingView;

    /**
     * Receives each parsed page as message 1011 with the list in obj, so the list and adapter
     * change on this handler's Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1011) {
                List result = (List) msg.obj;
                events.addAll(result);
                // A page shorter than pageRows counts as the end, and pulling from the end stays off
                // until the next refresh.
                if (result.size() < pageRows) {
                    // With pageRows at 20, a page of 7 items leaves only pull from start.
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ToastUtils.showMessage("已经到底了~");
                }
                adapter.setItems(events);
            }
        }
    };

    private void loadEvents() {
        Map content = new HashMap();
        content.put("storyTag", storyTag);
        content.put("storyTwoTag", storyTwoTag);
        content.put("page", pageNum + "");
        content.put("rows", pageRows + "");
        // Shown for every request, pull-up pages included.
        loadingView.showRetry();
        MyHttpRequest.postForm("https://api.example/frontIndex/activityQueryListRecApp.do", content, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String content) {
                if (1 == code) {
                    try {
                        Gson gson = new Gson();
                        JsonObject json = gson.fromJson(content, JsonObject.class);

                        // A missing or non-numeric status throws, and the catch below handles it
                        // like any other parse error.
                        if (200 == json.get("status").getAsInt()) {
                            List result = gson.fromJson(json.get("data"),
                                    new TypeToken<List<EventInfo>>() {
                                    }.getType());
                            if (result != null && result.size() > 0) {
                                Message message = new Message();
                                message.obj = result;
                                message.what = 1011;
                                handler.sendMessage(message);
                            } else {
                                // An empty page after earlier data tells the user the end was
                                // reached; an empty first load shows no toast.
                                if (events.size() > 0) ToastUtils.showMessage("已经到底了~");
                                // For example, pulling up from page 3 sets pageNum to 4. An empty
                                // answer sets it back to 3, so the next pull asks for page 4
                                // again. Page 1 is never lowered.
                                if (pageNum > 1) pageNum--;
                            }
                        } else if (pageNum > 1) {
                            pageNum--;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (pageNum > 1) pageNum--;
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                // Reached on every outcome, so the spinner and the refresh header are cleared
                // whether the request succeeded or not.
                loadingView.hide();
                listView.onRefreshComplete();
            }
        });
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase model) {
                // Resets the page and the list before the request. It also restores BOTH, which a
                // short page switched off.
                pageNum = 1;
                events.clear();
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                loadEvents();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase model) {
                // Asks for the following page; loadEvents lowers pageNum again if that page does
                // not arrive.
                pageNum++;
                loadEvents();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The list's first row is the pull-to-refresh header, as in EHomeMainFragment.
                position = position - 1;
                String activityId = ((EventInfo) events.get(position)).getActivityId();
                // Story type "3" opens Story_Diy_detailActivity. Any other value, including null,
                // opens DiscoveryStoryDetailActivity; Objects.equals allows a null type.
                if (Objects.equals(((EventInfo) events.get(position)).getStoryType(), "3")) {
                    intent.setClass(getActivity(), Story_Diy_detailActivity.class);
                } else {
                    intent.setClass(getActivity(), DiscoveryStoryDetailActivity.class);
                }
                // Both detail screens get the event's id under the key activityId.
                intent.putExtra("activityId", activityId);
                getActivity().startActivity(intent);
            }
        });
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Both tags come from the arguments the fragment was created with and are sent in every
        // request.
        storyTag = bundle.getString("storyTag");
        storyTwoTag = bundle.getString("storyTwoTag");

        loadEvents();

        events = new ArrayList();
        adapter = new FamilyAdapter(getActivity(), events);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Inflated without a parent; the list and the loading view are kept for later callbacks.
        rootView = inflater.inflate(R.layout.fragment_e_family, null);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);

        RelativeLayout loadView = (RelativeLayout) rootView.findViewById(R.id.loading_view);
        loadingView = new EmptyViewHelper(loadView);
        return rootView;
    }
}
