/*
 * Switches one RelativeLayout between a loading state, a message state (empty data or no network,
 * each with icon, text and retry button) and hidden. Each show method makes the root visible and
 * then sets the loading GIF and every message view, so a later call fully replaces the state an
 * earlier call left. A tap on the retry button passes through a click throttle before it reaches
 * the registered retry listener.
 */
package app.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;

import pl.droidsonroids.gif.GifImageView;

import app.common.ClickThrottle;

/**
 * 空视图帮助类
 */
public class EmptyViewHelper implements View.OnClickListener {
    /**
     * 重试监听器
     */
    public interface OnRetryListener {
        /**
         * 重试点击事件
         */
        void onRetry();
    }

    /**
     * 当前视图
     */
    private RelativeLayout rootView;

    /**
     * 提示图标
     */
    private ImageView nullImage;

    /**
     * 提示文字
     */
    private TextView nullText;

    /**
     * 重试按钮
     */
    private TextView nullButton;

    /**
     * 布局
     */
    private RelativeLayout nullLayout;

    /**
     * 重试监听器
     */
    private OnRetryListener retryListener;

    /**
     * 加载图标
     */
    private GifImageView loadingGif;

    /**
     * 构造方法
     */
    public EmptyViewHelper(RelativeLayout view) {
        // The layout must contain views with all five ids, because the show and hide methods use
        // these cached references without null checks.
        this.rootView = view;
        this.loadingGif = (GifImageView) view.findViewById(R.id.loading_gif);
        this.nullText = (TextView) rootView.findViewById(R.id.null_tv);
        this.nullImage = (ImageView) rootView.findViewById(R.id.null_img);
        this.nullLayout = (RelativeLayout) rootView.findViewById(R.id.null_rl);
        this.nullButton = (TextView) rootView.findViewById(R.id.null_btn);
        //默认关闭
        rootView.setVisibility(View.GONE);
    }

    /**
     * show no content
     */
    public void showNoContent() {
        // Same as showEmpty, with a fixed message text.
        showEmpty("内容还在采集,请等等再来。");
    }

    /**
     * 显示（暂无数据）视图
     */
    public void showEmpty(String msg) {
        rootView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
        nullLayout.setVisibility(View.VISIBLE);
        nullText.setVisibility(View.VISIBLE);
        nullImage.setVisibility(View.VISIBLE);
        nullButton.setVisibility(View.VISIBLE);
        // Only the icon and the text differ between the empty state and the no-network state; the
        // visibility steps are identical.
        SampleApplicationLike.loadDrawable(R.drawable.ic_empty, nullImage);
        nullText.setText(msg);
        // The listener is attached here and in showNoNetwork, so the button forwards taps only
        // after one of the message states has been shown at least once.
        nullButton.setOnClickListener(this);
    }

    /**
     * 显示无网络视图
     */
    public void showNoNetwork() {
        rootView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
        nullLayout.setVisibility(View.VISIBLE);
        nullText.setVisibility(View.VISIBLE);
        nullImage.setVisibility(View.VISIBLE);
        nullButton.setVisibility(View.VISIBLE);
        SampleApplicationLike.loadDrawable(R.drawable.icon_nonet, nullImage);
        nullText.setText("你已经飞到外太空去了......");
        nullButton.setOnClickListener(this);
    }

    /**
     * 设置重试监听器
     */
    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 显示加载中视图
     */
    public void showRetry() {
        rootView.setVisibility(View.VISIBLE);
        // Only the loading GIF is visible afterwards; the button keeps any listener it already
        // has, but it cannot be tapped while hidden.
        loadingGif.setVisibility(View.VISIBLE);
        nullLayout.setVisibility(View.GONE);
        nullText.setVisibility(View.GONE);
        nullImage.setVisibility(View.GONE);
        nullButton.setVisibility(View.GONE);
    }

    /**
     * 暂未实现
     */
    public void showMessage(String msg) {

    }

    /**
     * 隐藏视图
     */
    public void hide() {
        // loadingGif is not changed here; it disappears with the hidden root, and the next show
        // call sets its visibility again.
        rootView.setVisibility(View.GONE);
        nullLayout.setVisibility(View.GONE);
        nullText.setVisibility(View.GONE);
        nullImage.setVisibility(View.GONE);
        nullButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps refused by ClickThrottle are dropped; if no listener was set, an allowed tap does
        // nothing.
        if(!ClickThrottle.allowClick()){
            return;
        }
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }
}
