/*
 * Lists the stories for one tag id taken from the fragment arguments, shows their count, and
 * forwards a chosen story to an E_FamilyActivity for playback. onCreateView finds the views.
 * onActivityCreated then resolves the activity, reads tagId, builds the adapter and calls
 * loadStories. Each loadStories answer replaces the whole list with its StoryWordEntity results.
 * setVideoData turns an E_FamilyBarBean into the same entity type and forwards it through
 * selectStory.
 */
package com.qualeria.culturalJD.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.activity.E_FamilyActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.E_FamilyBarBean;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.StoryWordEntity;

import app.adapter.StoryWordAdapter;
import app.comment.EmptyViewHelper;
import app.common.ToastUtils;
import app.net.PostExecuteListener;
import app.net2.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ValidFragment lint check is suppressed because the fragment keeps a constructor that takes
 * the activity. onActivityCreated fills in the activity when the no-argument constructor was used.
 */
@SuppressLint("ValidFragment")
public class E_FamilyListFragment extends BaseFragment {

    private View rootView;
    private ListView listView;
    private StoryWordAdapter adapter;

    private TextView countText;

    private List stories;

    /**
     * Receives playback requests. The second constructor sets it; otherwise it is taken from
     * getActivity when that is an E_FamilyActivity.
     */
    private E_FamilyActivity activity;
    private String tagId;

    private EmptyViewHelper loadingView;

    public E_FamilyListFragment() {
        super();
    }

    public E_FamilyListFragment(E_FamilyActivity a) {
        super();
        activity = a;
    }

    private void prepareList() {

    }

    private void loadStories() {
        Map content = new HashMap();
        content.put("tagId", tagId);
        loadingView.showRetry();
        // Only tagId is sent, with no page parameters, and each answer replaces the list.
        MyHttpRequest.postForm("https://api.example/newstory/queryStoryByTagApp.do", content, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String content) {
                loadingView.hide();

                if (1 == code) {
                    ApiResponse response = ResponseParser.parseJson(content);
                    response.setNullable(false);
                    // Success here means status "200" and a body that parses as a StoryWordEntity
                    // list.
                    response.parseResponse("200", new TypeToken<List<StoryWordEntity>>() {
                    }.getType());

                    if (response.isSuccess()) {
                        List list = (List) response.getResult();
                        // Cleared before adding, so the list holds only this answer; an empty
                        // answer shows a toast and sets the count to 0.
                        stories.clear();
                        if (list == null || list.isEmpty()) {
                            ToastUtils.showMessage("暂无数据");
                        } else {
                            stories.addAll(list);
                        }
                        adapter.setItems(stories);
                        updateCount(stories.size());

                    } else {
                        // On failure, the old list and count stay as they were.
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(content);
                }
            }
        });
    }

    private void updateCount(int count) {
        countText.setText(String.valueOf(count));
    }

    private void initData() {
        stories = new ArrayList();
        adapter = new StoryWordAdapter(this, getActivity(), stories);
        listView.setAdapter(adapter);
    }

    public void selectStory(StoryWordEntity storyWordEntity) {
        // Hands the entity to the activity to play; nothing is stored in this fragment.
        activity.playStoryWord(storyWordEntity);
    }

    /**
     * Plays the video of a word bar (E_WordBarAdapter) through the owning activity.
     */
    public void setVideoData(E_FamilyBarBean bean) {
        // Only the video URL, icon, name and size are copied into the new entity.
        StoryWordEntity entity = new StoryWordEntity();
        entity.setActivityVideoUrl(bean.getActivitVedioUrl());
        entity.setActivityIconUrl(bean.getActivityIconUrl());
        entity.setActivityName(bean.getActivityName());
        entity.setVideoSize(bean.getVideoSize());
        selectStory(entity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null && getActivity() instanceof E_FamilyActivity) {
            activity = (E_FamilyActivity) getActivity();
        }
        Bundle bundle = getArguments();
        // Read from the arguments the fragment was created with, and sent unchanged by
        // loadStories.
        tagId = bundle.getString("tagId");

        // The list and adapter must exist before loadStories, because its callback writes to them.
        initData();

        prepareList();

        loadStories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Inflated without a parent; the list, count text and loading view are kept for later
        // callbacks.
        rootView = inflater.inflate(R.layout.fragment_e_family_list, null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        countText = (TextView) rootView.findViewById(R.id.list_count_tv);

        RelativeLayout loadView = (RelativeLayout) rootView.findViewById(R.id.loading_view);
        loadingView = new EmptyViewHelper(loadView);
        return rootView;
    }

}
