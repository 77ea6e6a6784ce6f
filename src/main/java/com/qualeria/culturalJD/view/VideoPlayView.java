/*
 * Extends the JzvdStd player with a mobile-data prompt and a switch to fullscreen on play. The
 * constructor restyles the progress bars and play button and registers a connectivity receiver;
 * releaseResources must be called to unregister it and dismiss the prompt. When showMobileHint is
 * set, the showWifiDialog hook and the receiver both go through checkMobileAndPlay, which records
 * the path in playState and shows a WifiTipDialog. The dialog's confirm and cancel callbacks
 * branch on that value, either starting the video or resuming it.
 */
package com.qualeria.culturalJD.view;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.galreren.culture.jiading.R;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import java.util.HashMap;
import java.util.Map;

import app.common.HttpRequester;
import app.common.ToastUtils;

import app.dialog.CancelListener;
import app.dialog.ConfirmListener;
import app.dialog.WifiTipDialog;

import app.util2.ToastUtil;

public class VideoPlayView extends JzvdStd
{
    private String videoSize;
    private boolean showMobileHint;
    private NetWorkStateReceiver networkReceiver;
    private WifiTipDialog mobileDialog;
    /**
     * 0 when the prompt came from showWifiDialog, 1 when it came from retryPlayback; read by the
     * dialog callbacks.
     */
    private int playState;
    /** False while the page that holds the player is hidden (paused). */
    private boolean pageVisible = true;
    private Context context;

    public VideoPlayView(Context context)
    {
        this(context, null);
    }

    private void registerNetworkReceiver()
    {
        // The null check keeps this to one registered receiver; releaseResources sets the field
        // back to null.
        if (this.networkReceiver == null)
        {
            this.networkReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(this.networkReceiver, filter);
        }
    }

    private void setupViews()
    {
        this.progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.layer_video_seek_progress));
        this.bottomProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.layer_video_progress));
        this.startButton.setImageResource(R.drawable.story_pic_play);
        this.registerNetworkReceiver();
    }

    private void checkMobileAndPlay(int state)
    {
        this.playState = state;
        // When showMobileHint is false no hint is shown: a tap on play (state 0) plays at once, as
        // on Wi-Fi, and nothing else happens here.
        if (!this.showMobileHint)
        {
            if (state == 0)
            {
                this.startVideo();
            }
            return;
        }
        else
        {
            // The dialog is created once and reused; its text is set after show, each time the
            // prompt appears.
            if (this.mobileDialog == null)
            {
                this.mobileDialog = new WifiTipDialog(this.context, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        VideoPlayView.this.onMobileDialogConfirm();
                    }
                }, new CancelListener(){
                    @Override
                    public void onCancel() {
                        VideoPlayView.this.onMobileDialogCancel();
                    }
                });
            }

            if (this.mobileDialog != null && !this.mobileDialog.isShowing())
            {
                this.mobileDialog.show();
            }

            if (state == 0)
            {
                this.mobileDialog.setContent("视频大小" + this.videoSize + ",您将要使用手机流量播放视频，是否仍要继续？");
            }
            else
            {
                // With state 1 the video is paused first, so it stays paused until the user
                // confirms.
                this.continuePlayOnMobile();
                this.mobileDialog.setContent("您将要使用手机流量播放视频，是否仍要继续？");
            }

        }
    }

    private void retryPlayback()
    {
        // Checks the player the library reports as current, which need not be this view; every
        // instance has its own receiver and so reacts to the same broadcast.
        if(JzvdMgr.getCurrentJzvd() != null && JzvdMgr.getCurrentJzvd().currentState == 3)
        {
            this.checkMobileAndPlay(1);
        }
    }
    private void enterFullscreen()
    {
        // Nothing happens in state 6; in screen 2 this backs out through Jzvd.backPress instead,
        // though startVideo only calls it outside screen 2.
        if (this.currentState == 6)
        {
            return;
        }

        if (this.currentScreen == 2)
        {
            Jzvd.backPress();
        }
        else
        {
            ToastUtil.logMessage("JZVD","toFullscreenActivity [" + this.hashCode() + "] ");
            this.onEvent(7);
            this.startWindowFullscreen();
        }
    }

    @Override
    public void showWifiDialog()
    {
        // With no network a toast is shown and neither the prompt nor playback starts.
        if (HttpRequester.isNetworkAvailable() == true)
        {
            this.checkMobileAndPlay(0);

        }
        else
        {
            ToastUtils.showMessage("网络不可用,请检查网络");
        }

    }

    @Override
    public void startVideo()
    {
        if (HttpRequester.isNetworkAvailable())
        {
            // The library starts playback first, then the view switches to its fullscreen window
            // unless it is already in screen 2.
            super.startVideo();

            if (this.currentScreen != 2)
            {
                this.enterFullscreen();
            }
        }
        else
        {
            ToastUtils.showMessage("网络不可用,请检查网络");
        }

    }

    public void releaseResources()
    {
        // A second call does nothing, because both fields are null after the first.
        if (this.networkReceiver != null)
        {
            this.context.unregisterReceiver(this.networkReceiver);
        }

        this.networkReceiver = null;
        if (this.mobileDialog != null)
        {
            this.mobileDialog.dismiss();
            this.mobileDialog = null;
        }
    }

    public void continuePlayOnMobile()
    {
        // Pauses playback: reports event 3, pauses the shared media manager and puts the view in
        // its pause state; an exception is printed and otherwise ignored.
        try
        {
            this.onEvent(3);
            JZMediaManager.pause();
            this.onStatePause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void onMobileDialogCancel()
    {
        // Cancelling a start prompt clears the float screen; cancelling after state 1 leaves the
        // video paused.
        if (this.playState == 0)
        {
            this.clearFloatScreen();
        }

    }

    public void onMobileDialogConfirm()
    {
        // State 0 reports event 103 and starts the video; state 1 reports event 4 and resumes the
        // media paused by continuePlayOnMobile.
        if (this.playState == 0)
        {
            this.onEvent(103);
            this.startVideo();
        }
        else
        {
            this.onEvent(4);
            JZMediaManager.start();
            this.onStatePlaying();
        }

    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        super.onProgressChanged(seekBar, progress, fromUser);
    }
    public void setShowMobileHint(boolean showMobileHint)
    {
        this.showMobileHint = showMobileHint;
    }

    /**
     * The holding page tells whether it is shown; a hidden page's player does not restart on a
     * network change.
     */
    public void setPageVisible(boolean visible)
    {
        this.pageVisible = visible;
    }

    public void setVideoSize(String videoSize)
    {
        this.videoSize = videoSize;
    }

    public VideoPlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.setupViews();
    }
    public class NetWorkStateReceiver extends BroadcastReceiver
    {
        public NetWorkStateReceiver()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            // Builds a map from network type name to connected flag over all current networks; a
            // later network with the same type name overwrites an earlier entry.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            StringBuilder builder = new StringBuilder();
            Map states = new HashMap();

            for (int i = 0; i < networks.length; ++i)
            {
                NetworkInfo info = connectivityManager.getNetworkInfo(networks[i]);
                if (info != null)
                {
                    builder.append(info.getTypeName() + " connect is " + info.isConnected());
                    // builder is never cleared, so each log line repeats all earlier entries of
                    // this broadcast.
                    ToastUtil.logMessage("videoPlay",builder.toString());
                    states.put(info.getTypeName(), info.isConnected());
                }
            }

            // Only mobile data is connected, no Wi-Fi
            if ((states.get("WIFI") == null || !(Boolean)states.get("WIFI")) &&
                    states.get("MOBILE") != null &&
                    (Boolean)states.get("MOBILE") && pageVisible)
            {
                // A broadcast with no MOBILE entry, such as one with no network at all, never
                // reaches retryPlayback.
                VideoPlayView.this.retryPlayback();
            }

        }
    }


}
