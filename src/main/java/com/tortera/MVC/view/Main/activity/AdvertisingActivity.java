/*
 * Launch splash that may show an ad image and then opens MainFragmentActivity, passing on the
 * lunchType and lunchId extras it received. initialized sends the launch-info request and starts a
 * background timer thread. loadDataSuccess saves the colour type, then either opens home at once
 * or shows the image together with the skip control. jumpToHome can be called by the timer, by a
 * tap on progressBar and by the success path; the volatile running flag, cleared by the tap, by
 * onDestroy and by the timer itself, stops the timer loop.
 */
package com.tortera.MVC.view.Main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.MainFragmentActivity;
import com.qualeria.culturalJD.view.RoundProgressBar;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.Entity.LaunchInfoBean;
import com.v4.util.PersistenceUtil;

import app.common.StringUtil;

import app.api.LaunchInfoApi;

import app.image.ImageLoader2;

import app.util2.ToastUtil;
import app.common.ScreenUtils;

/**
 * 功能：启动广告页
 */
public class AdvertisingActivity extends BaseMvcActivity {
    private LaunchInfoApi presenter;
    private ImageView adImageView;
    private RoundProgressBar progressBar;
    private TextView skipTv;
    private RelativeLayout progressLayout;
    /**
     * A timer counter stepped by 2 every 100 ms; it sets only the timing and is never drawn on
     * progressBar.
     */
    private int progress = 0;
    /**
     * Volatile so that writes on the UI thread, from the tap or onDestroy, are seen by the timer
     * thread.
     */
    private volatile boolean running = true;

    String lunchId, lunchType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertising;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        initTransparentStatusBar();

        SampleApplicationLike.getInstance().addActivity(this);
        // Needs the launching intent to carry extras; a missing key gives null, which is passed on
        // to the home screen unchanged.
        lunchId = getIntent().getExtras().getString("lunchId");
        lunchType = getIntent().getExtras().getString("lunchType");

        adImageView = findViewById(R.id.advertising_iv);
        progressBar = findViewById(R.id.roundprogressbar);
        skipTv = findViewById(R.id.cancle_tv);
        progressLayout = findViewById(R.id.roundprogressbar_rl);

        presenter = new LaunchInfoApi();
    }

    /**
     * 展示广告图片
     */
    private void showAdImage(LaunchInfoBean.DataInfo data) {
        // Asks for the image at the full screen width and height.
        ImageLoader2.load(this, adImageView, data.getPictureUrl(),
                ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this));
    }

    /**
     * 跳转到首页
     */
    private void jumpToHome() {
        ToastUtil.logMessage("打印", "跳转首页");
        Intent intent = new Intent(this, MainFragmentActivity.class);
        intent.putExtra("lunchType", lunchType);
        intent.putExtra("lunchId", lunchId);
        startActivity(intent);
        // finish() closes the splash, so pressing Back on the home screen does not come back to
        // it.
        finish();
    }

    @Override
    protected void initialized() {
        requestNetWorkData(presenter.post(), presenter.TAG);

        // The bar is set full once here and the timer never advances it.
        progressBar.setProgress(100);
        new Thread(new Runnable() { //开启一个线程
            @Override
            public void run() {
                // Trace: progress runs 2, 4, … 96 with a 100 ms sleep at each step (48 steps,
                // about 4.8 s), then reaches 98, opens home and clears running, which ends the
                // loop.
                while (progress <= 100 && running) {
                    progress = progress + 2;//进度条跳动频率
                    try {
                        if (progress >= 98) {
                            //跳转首页
                            jumpToHome();
                            running = false;
                            Thread.sleep(100);
                            // Clears the thread's interrupt status; the returned value is not
                            // used.
                            Thread.interrupted();
                        } else {
                            Thread.sleep(100);//进度条跳动频率
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop goes on while running stays
                        // true.
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        ToastUtil.logMessage("打印", "线程启动");
    }

    @Override
    public void loadDataSuccess(Object result, String tag) {
        if (tag.equals(presenter.TAG)) {
            LaunchInfoBean bean = (LaunchInfoBean) result;
            if ("200".equals(bean.getStatus())) {
                //保存皮肤类型
                PersistenceUtil.INSTANCE.putString("color_type", bean.getMap().getData1().getColorType());

                //判断是否显示广告页
                if (StringUtil.isEmpty(bean.getData().getPictureUrl())) {
                    //跳转首页
                    jumpToHome();
                } else {
                    // The skip control appears only when there is an image to skip.
                    progressLayout.setVisibility(View.VISIBLE);
                    //展示广告图片
                    showAdImage(bean.getData());
                }
            } else {
                //跳转首页
                jumpToHome();
            }
        }
    }

    /**
     * 界面销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer loop once the splash is destroyed.
        running = false;
    }

    @Override
    protected void setListeners() {
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears running before leaving so the timer loop stops.
                running = false;
                jumpToHome();
            }
        });
    }
}
