/*
 * Shows a video detail screen for a story banner. It reads a serializable banner entity from the
 * intent, and finishes at once if there is none. It builds a two-page ViewPager holding a list
 * fragment and a comment fragment, both given the banner's tagId, and plays the banner's video in
 * a player sized to 16:9 of the screen width. playBanner and playStoryWord are public entry points
 * that both feed setupVideo, which hides the player when the path is blank. Selecting a page runs
 * updateTabs, which swaps the tab highlight and, for the comment page, reloads comments. The
 * lifecycle callbacks release video playback and toggle the player's mobile-data hint.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.galreren.culture.jiading.R;
import cn.jzvd.Jzvd;

import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.fragment.E_FamilyCommentFragment;
import com.qualeria.culturalJD.fragment.E_FamilyListFragment;
import com.qualeria.culturalJD.view.VideoPlayView;
import com.tortera.Entity.StoryIndexBannerEntity;
import com.tortera.Entity.StoryWordEntity;
import com.tortera.Utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoaderConfig;
import app.common.ScreenUtils;

import app.dialog.WifiTipDialog;

import app.util2.TextUtil;

/**
 * 秒懂嘉定 列表 详情
 */
public class E_FamilyActivity extends IBaseActivity implements ViewPager.OnPageChangeListener {
    private StoryIndexBannerEntity bannerEntity;
    private List fragments;
    private TextView listTv, commentTv, videoTitleTv;
    private View listLayout, commentLayout;
    private ViewPager viewPager;
    private E_FamilyCommentFragment commentFragment;
    private VideoPlayView videoPlayView;
    private WifiTipDialog wifiTipDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_e_family);
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        // The tagId and the video both come from this entity, so a missing extra ends the screen
        // before any view is looked up.
        bannerEntity = (StoryIndexBannerEntity) getIntent().getSerializableExtra("barBean");
        if (bannerEntity == null) {
            finish();
            return;
        }
        TextView titleTv = findViewById(R.id.title_content);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText("秒懂嘉定");
        listTv = findViewById(R.id.family_list_tv);
        listLayout = findViewById(R.id.family_list_l);
        videoTitleTv = findViewById(R.id.video_title_tv);
        commentTv = findViewById(R.id.family_comment_tv);
        commentLayout = findViewById(R.id.family_comment_l);
        viewPager = (ViewPager) findViewById(R.id.vp);
        fragments = new ArrayList();
        E_FamilyListFragment listFragment = new E_FamilyListFragment(E_FamilyActivity.this);
        commentFragment = new E_FamilyCommentFragment();
        // The same Bundle object is set as arguments on both fragments, so each sees the same
        // tagId.
        Bundle bundle = new Bundle();
        bundle.putString("tagId", bannerEntity.getTagId());
        listFragment.setArguments(bundle);
        commentFragment.setArguments(bundle);
        fragments.add(listFragment);
        fragments.add(commentFragment);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager()));
        // The listener is added before the initial setCurrentItem so that the tab highlight can
        // follow the starting page.
        viewPager.addOnPageChangeListener(this);
        // Any type other than "list", including a missing extra, opens the comment page at index
        // 1.
        if ("list".equals(getIntent().getStringExtra("type"))) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
        videoPlayView = (VideoPlayView) findViewById(R.id.video_player);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 按 16:9 设置视频区域高度
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        // 0.5625 is 9/16, so a 1080 px wide screen gives 1080 × 0.5625 = 607.5, cast down to a 607
        // px tall player.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(this) * 0.5625);
        videoPlayView.setLayoutParams(layoutParams);
        // This runs after videoPlayView and videoTitleTv are found, because setupVideo writes to
        // both.
        playBanner(bannerEntity);
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.family_list_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.family_comment_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }


    @Override
    public void onRetry() {

    }

    /**
     * A null entity passes a null path, which makes setupVideo hide the player.
     */
    public void playBanner(StoryIndexBannerEntity entity) {
        if (entity != null) {
            setupVideo(entity.getActivityVideoUrl(), entity.getActivityIconUrl(),
                    entity.getActivityName(), entity.getVideoSize());
        } else {
            setupVideo(null, null, null, null);
        }
    }

    /**
     * Reads the same four fields as playBanner, but from a StoryWordEntity.
     */
    public void playStoryWord(StoryWordEntity entity) {
        if (entity != null) {
            setupVideo(entity.getActivityVideoUrl(), entity.getActivityIconUrl(),
                    entity.getActivityName(), entity.getVideoSize());
        } else {
            setupVideo(null, null, null, null);
        }
    }

    /**
     * 设置视频播放源
     *
     * @param videoPath 视频路径
     * @param videoUrl  视频封面
     * @param videoName 视频标题
     */
    private void setupVideo(final String videoPath, String videoUrl, final String videoName, String videoSize) {
        // A blank or null path hides the player and returns early, leaving the previous title and
        // cover untouched.
        if (TextUtil.isBlank(videoPath)) {
            videoPlayView.setVisibility(View.GONE);
            return;
        }
        // Any exception during setup is printed and swallowed, so the screen stays open in
        // whatever state was reached.
        try {
            videoPlayView.setVisibility(View.VISIBLE);
            videoTitleTv.setText(videoName);
            videoPlayView.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // videoUrl is the cover image URL, not the stream; it is loaded into the player's
            // thumbnail view.
            ImageLoadUtils.displayImage(videoPlayView.thumbImageView, videoUrl, 750, 0, ImageLoaderConfig.errorOptions());
            videoPlayView.setUp(videoPath, "", 0);
            Jzvd.backPress();
            videoPlayView.setVideoSize(videoSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Position 0 highlights the list tab and position 1 the comment tab; any other position
     * changes nothing, since the adapter holds two pages.
     */
    private void updateTabs(int position) {
        switch (position) {
            case 0:
                listLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                listTv.setTextColor(getResources().getColor(R.color.top_background));
                commentTv.setTextColor(getResources().getColor(R.color.window_text_color));
                break;
            case 1:
                commentLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
                commentTv.setTextColor(getResources().getColor(R.color.top_background));
                listTv.setTextColor(getResources().getColor(R.color.window_text_color));
                // Comments are reloaded with the banner's activityId each time the comment page is
                // selected, not only the first time.
                commentFragment.refreshComments(bannerEntity.getActivityId());
                break;
        }
    }

    /**
     * Serves the pages from the activity's fragments list, so page indices match the order in
     * which initViews added the fragments.
     */
    class FragmentListAdapter extends FragmentPagerAdapter {
        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 101 reloads the comments with an empty id rather than the banner's
        // activityId.
        if (resultCode == 101) {
            commentFragment.refreshComments("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released whenever the screen leaves the foreground, and the mobile-data hint
        // stays off until onResume turns it back on.
        Jzvd.releaseAllVideos();
        videoPlayView.setShowMobileHint(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayView.setShowMobileHint(true);
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open; otherwise the
        // default back behaviour runs.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiTipDialog != null) {
            wifiTipDialog = null;
        }
        // The null check covers the early finish in initViews, which returns before videoPlayView
        // is assigned.
        if (videoPlayView != null) {
            videoPlayView.releaseResources();
        }
    }
}
