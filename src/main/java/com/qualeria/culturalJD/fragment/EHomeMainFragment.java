/*
 * Shows the story index screen: a pull-to-refresh story list with a featured video bar above it.
 * onCreateView inflates and wires the views, then onActivityCreated creates the shared stories
 * list and adapter and starts the first load. loadStoryList posts a form request. On success it
 * splits the reply into one featured entity and the remaining list items, then refreshes both the
 * adapter and the bar. List rows, the two bar labels and the search icon each open a different
 * screen. The lifecycle callbacks release the video player, toggle its mobile hint and call
 * continuePlayOnMobile on the bar's video player.
 */
package com.qualeria.culturalJD.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.galreren.culture.jiading.R;
import cn.jzvd.Jzvd;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.E_FamilyActivity;
import com.qualeria.culturalJD.activity.SearchActivity;
import com.qualeria.culturalJD.activity.WonderfulSharingActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.view.AutoListView;
import com.qualeria.culturalJD.view.VideoPlayView;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.StoryIndexBannerEntity;
import com.v4.mvc.view.activity.WeClassListActivity;
import com.v4.util.CTRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageLoaderConfig;
import app.common.ToastUtils;
import app.common.ScreenUtils;

import app.adapter.DiscoveryAdapter;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

import com.tortera.Utils.StatusBarUtil;
import app.util2.TextUtil;

public class EHomeMainFragment extends Fragment implements
        View.OnClickListener,
        AutoListView.RefreshListener,
        AutoListView.LoadMoreListener,
        EmptyViewHelper.OnRetryListener {

    private TextView middle_tv;
    private ImageView left_iv;
    private ImageView right_iv;
    private PullToRefreshListView story_lv;
    /**
     * Wraps the loading_view layout; loadStoryList shows it before the request, and both result
     * branches hide it.
     */
    private EmptyViewHelper loadingHelper;

    private View rootView;
    private LinearLayout barView;
    private LinearLayout emptyView;

    private TextView barNameText;
    private VideoPlayView vpVideoPlayer;
    private View statusView;

    private DiscoveryAdapter adapter;
    /**
     * The same list instance is handed to DiscoveryAdapter in initData. loadStoryList clears and
     * refills it in place, and row clicks index into it.
     */
    private List<StoryIndexBannerEntity> stories;
    /**
     * Set by showFeaturedBar from loaded data; the two bar labels do nothing while it is still
     * null.
     */
    private StoryIndexBannerEntity featuredEntity;

    private void loadStoryList() {
        loadingHelper.showRetry();

        // No form parameters are sent; the listener runs with a type code and either the body or a
        // message.
        MyHttpRequest.postForm("https://culture.example/newstory/storyIndexApp.do",
                null, new PostExecuteListener() {

                    @Override
                    public void onPostExecute(int type, String result) {

                        // A type of 1 means result is the response body; any other type shows result
                        // itself as the message.
                        if (1 == type) {
                            // Both branches hide the helper and end the pull-to-refresh state, so
                            // a pull never stays spinning after a reply.
                            loadingHelper.hide();
                            story_lv.onRefreshComplete();

                            // Parses the body into an ApiResponse, then decodes its result as a
                            // list of StoryIndexBannerEntity against the code "200"; isSuccess
                            // then picks the branch.
                            ApiResponse apiResponse = ResponseParser.parseJson(result);
                            apiResponse.parseResponse("200",
                                    new TypeToken<List<StoryIndexBannerEntity>>() {
                                    }.getType());

                            if (apiResponse.isSuccess()) {
                                List<StoryIndexBannerEntity> list = (List<StoryIndexBannerEntity>) apiResponse.getResult();

                                // A null or empty list returns before stories is cleared, so the
                                // rows and bar from the previous load stay on screen.
                                if (null == list || list.isEmpty()) {
                                    ToastUtils.showMessage("暂无数据");
                                    return;
                                }

                                // Items flagged isFastUnderstandJD are kept out of the list, and
                                // only the first of them becomes the featured entity. Example: [A
                                // flagged, B, C flagged, D] gives entity A and stories [B, D].
                                StoryIndexBannerEntity entity = null;
                                stories.clear();
                                for (StoryIndexBannerEntity item : list) {
                                    if (item.isFastUnderstandJD()) {
                                        if (null == entity) {
                                            entity = item;
                                        }
                                    } else {
                                        stories.add(item);
                                    }
                                }

                                // The adapter receives the list it already holds. showFeaturedBar
                                // then hides the bar when no flagged item came back.
                                adapter.setList(stories);
                                showFeaturedBar(entity);

                            } else {
                                ToastUtils.showMessage(apiResponse.getMessage());
                            }

                        } else {
                            loadingHelper.hide();
                            story_lv.onRefreshComplete();
                            ToastUtils.showMessage(result);
                        }
                    }
                });
    }

    private void initListeners() {
        // Both bar labels open E_FamilyActivity with the featured entity; they differ only in the
        // type extra, "list" or "comment".
        rootView.findViewById(R.id.e_word_bar_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != featuredEntity) {
                    Intent intent = new Intent(getActivity(), E_FamilyActivity.class);
                    intent.putExtra("type", "list");
                    intent.putExtra("barBean", featuredEntity);
                    startActivity(intent);
                }
            }
        });

        rootView.findViewById(R.id.e_comment_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != featuredEntity) {
                    Intent intent = new Intent(getActivity(), E_FamilyActivity.class);
                    intent.putExtra("type", "comment");
                    intent.putExtra("barBean", featuredEntity);
                    startActivity(intent);
                }
            }
        });

        // Only pulling down reloads the list; the pull-up callback has an empty body.
        story_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadStoryList();
            }
        });
    }

    private void showFeaturedBar(StoryIndexBannerEntity entity) {
        if (null != entity) {
            featuredEntity = entity;
            barView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // The bar spans the screen width, and its height is that width times
            // 0.6533333333333333, truncated: a 1080 px wide screen gives a 705 px tall bar.
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.6533333333333333);

            barView.setLayoutParams(params);

            bindFeaturedBar(entity);

        } else {
            barView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Every view is looked up from rootView, so this must run after inflation in onCreateView.
        RelativeLayout loadview = (RelativeLayout) rootView.findViewById(R.id.loading_view);
        emptyView = (LinearLayout) rootView.findViewById(R.id.collection_null);
        loadingHelper = new EmptyViewHelper(loadview);

        middle_tv = (TextView) rootView.findViewById(R.id.middle_tv);
        middle_tv.setText(R.string.home_fragment_square_menu_story_title);

        left_iv = (ImageView) rootView.findViewById(R.id.left_iv);
        // INVISIBLE rather than GONE keeps the left icon's space, so the title stays in place.
        left_iv.setVisibility(View.INVISIBLE);

        right_iv = (ImageView) rootView.findViewById(R.id.right_iv);
        right_iv.setImageResource(R.drawable.sh_activity_search_icon);
        right_iv.setOnClickListener(this);

        story_lv = (PullToRefreshListView) rootView.findViewById(R.id.story_lv);
        story_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Row positions run one higher than indexes into stories, so position 1 reads
                // stories[0].
                StoryIndexBannerEntity entity = stories.get(position - 1);
                // Checked in order. The first tag literal, with an empty tag id, opens
                // WonderfulSharingActivity, and the second tag literal opens WeClassListActivity.
                // Otherwise, tagUrlFlag 2 routes the entity URL to the h5 page, and any other flag
                // routes the tag id to the story list with the tag as title.
                if ("精彩共享".equals(entity.getOneTag()) && TextUtil.isEmpty2(entity.getTagId())) {
                    Intent intent = new Intent(getActivity(), WonderfulSharingActivity.class);
                    intent.putExtra("tagName", entity.getOneTag());
                    startActivity(intent);
                    return;
                } else if ("文化微课".equals(entity.getOneTag())) {
                    Intent intent = new Intent(getActivity(), WeClassListActivity.class);
                    startActivity(intent);
                    return;
                }
                if (entity.getTagUrlFlag() == 2) {
                    CTRouter.INSTANCE.routePage(getActivity(), "common/h5", entity.getUrl(), null);

                } else {
                    Map extra = new HashMap<>();
                    extra.put("title", entity.getOneTag());
                    CTRouter.INSTANCE.routePage(getActivity(), "story/list", entity.getTagId(), extra);
                }
            }
        });

        barView = (LinearLayout) rootView.findViewById(R.id.bar_view);
        barNameText = (TextView) rootView.findViewById(R.id.bar_name_tv);
        vpVideoPlayer = (VideoPlayView) rootView.findViewById(R.id.video_player);

        statusView = rootView.findViewById(R.id.status_view);
        ViewGroup.LayoutParams statusParams = statusView.getLayoutParams();
        // Sizes the status_view spacer to the status bar height, so the content below starts under
        // the bar.
        statusParams.height = StatusBarUtil.getStatusBarHeight(requireActivity());
        statusView.setLayoutParams(statusParams);

        initListeners();
    }

    private void bindFeaturedBar(StoryIndexBannerEntity entity) {
        barNameText.setText(entity.getActivityName());

        // Loads the video URL with an empty title; the thumbnail is centre-cropped and filled from
        // the icon URL by the app's image loader.
        vpVideoPlayer.setUp(entity.getActivityVideoUrl(), "", 0);
        vpVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        SampleApplicationLike.getInstance().initImageLoader().displayImage(entity.getActivityIconUrl(), vpVideoPlayer.thumbImageView, ImageLoaderConfig.defaultOptions());

        vpVideoPlayer.setVideoSize(entity.getVideoSize());
    }

    private void initData() {
        // Runs from onActivityCreated, after onCreateView has created story_lv. stories and the
        // adapter must exist before loadStoryList fills them.
        stories = new ArrayList<>();
        adapter = new DiscoveryAdapter(getActivity(), stories);
        story_lv.setAdapter(adapter);

        loadStoryList();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_iv) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            // The search screen is opened with type "story", which scopes it to this list.
            intent.putExtra("type", "story");
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's own root parameters are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_discovery, null);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // vpVideoPlayer is only assigned in initViews, hence the null check before releasing it.
        if (null != vpVideoPlayer) {
            vpVideoPlayer.releaseResources();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the transition to hidden is handled; showing the fragment again leaves the player
        // as it is.
        if (hidden && null != vpVideoPlayer) {
            vpVideoPlayer.continuePlayOnMobile();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases all playing videos through the player library and turns off the player's mobile
        // hint; onResume turns the hint back on.
        Jzvd.releaseAllVideos();

        vpVideoPlayer.setShowMobileHint(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        vpVideoPlayer.setShowMobileHint(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {

    }
}
