/*
 * Plays one video on its own screen. initContent reads the "videoUrl" and "videoIcon" intent
 * extras, hides the player when the URL is an empty string, and otherwise gives the URL to the
 * VideoPlayView and loads the cover into its thumbnail. Back presses from both the hardware key
 * and the on-screen button go to Jzvd first, and all Jzvd videos are released when the activity
 * pauses.
 */
package com.qualeria.culturalJD.activity;

import android.view.View;
import android.widget.ImageView;

import cn.galreren.culture.jiading.R;
import cn.jzvd.Jzvd;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.view.VideoPlayView;

import app.common.ImageLoaderConfig;

/**
 * e家视频播放
 */
public class StoryVideoPlayActivity extends IBaseActivity {

    // 视频播放控件
    private VideoPlayView videoPlayer;
    // 视频路径
    private String videoUrl;
    private String videoIcon;

    /**
     * 初始化返回功能
     */
    private void initBackButton() {
        View btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }


    @Override
    protected void initContent() {
        setContentView(R.layout.story_video_layout);
        compatImmersionPadding(findViewById(R.id.btn_back));
        initBackButton();
        videoPlayer = (VideoPlayView) findViewById(R.id.video_player);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoIcon = getIntent().getStringExtra("videoIcon");
        // Only an exact empty string hides the player. A missing extra is null, which is not equal
        // to "", so it still takes the player branch.
        if ("".equals(videoUrl)) {
            videoPlayer.setVisibility(View.GONE);
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            initVideoPlayer();
        }
    }

    /**
     * 初始化视频播放控件
     */
    private void initVideoPlayer() {
        // 设置视频播放的地址和标题
        videoPlayer.setUp(videoUrl, "", 0);
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 设置封面
        SampleApplicationLike.getInstance().initImageLoader().displayImage(videoIcon, videoPlayer.thumbImageView, ImageLoaderConfig.defaultOptions());
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports it handled the back press, the activity stays open; otherwise normal
        // back handling runs.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The on-screen back button goes through onBackPressed, so it gets the same Jzvd
                // handling as the hardware key.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player, not only this screen's, each time the activity pauses.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
